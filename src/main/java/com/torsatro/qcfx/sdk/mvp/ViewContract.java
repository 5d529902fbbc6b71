package com.torsatro.qcfx.sdk.mvp;

/** A page a presenter reports to. */
public interface ViewContract {
}
