package com.torsatro.qcfx.sdk.h5;

/** What a policy or customer-service page's scripts call as window.android. */
public interface PolicyJsInterface {
    void finishFragment();

    String getExtInfo();
}
