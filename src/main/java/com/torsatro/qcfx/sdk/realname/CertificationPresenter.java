/*
 * Presenter for the real-name page, created with a CertificationServiceImpl as its model.
 */
package com.torsatro.qcfx.sdk.realname;

import com.torsatro.qcfx.sdk.mvp.BaseCertificationService;
import com.torsatro.qcfx.sdk.mvp.Presenter;

public class CertificationPresenter extends Presenter<BaseCertificationService, CertificationCallback> {
    public CertificationPresenter() {
        super(new CertificationServiceImpl());
    }
}
