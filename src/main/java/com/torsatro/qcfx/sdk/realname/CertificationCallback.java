package com.torsatro.qcfx.sdk.realname;

import com.torsatro.qcfx.sdk.data.entity.CertificationEntity;
import com.torsatro.qcfx.sdk.mvp.ViewContract;

/** The real-name page, told of a successful certification. */
public interface CertificationCallback extends ViewContract {
    void onCertified(CertificationEntity data);
}
