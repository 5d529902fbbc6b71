/*
 * Handles the certify call's result once HttpObserver has sorted it by code: a code-200 answer
 * passes its CertificationEntity to the real-name page's onCertified, and any failure message is
 * shown as a short toast.
 */
package com.torsatro.qcfx.sdk.realname;

import android.widget.Toast;

import com.torsatro.qcfx.sdk.core.GameSdk;
import com.torsatro.qcfx.sdk.data.entity.CertificationEntity;
import com.torsatro.qcfx.sdk.net.BaseHttpResult;
import com.torsatro.qcfx.sdk.observer.HttpObserver;
import com.torsatro.qcfx.sdk.util.ToastHelper;

/** The certify call's answer: the page gets the result; a failure is shown as a toast. */
public class AuthObserver extends HttpObserver<CertificationEntity> {
    public final CertificationCallback view;

    /**
     * The presenter is accepted but not kept.
     */
    public AuthObserver(CertificationPresenter presenter, CertificationCallback view) {
        super(GameSdk.getInstance());
        this.view = view;
    }

    @Override
    public void onSuccess(BaseHttpResult<CertificationEntity> data) {
        view.onCertified(data.getData());
    }

    @Override
    public void onFailure(String errmsg, boolean needLogout) {
        // needLogout is not used, so a 401 answer is toasted like any other error.
        ToastHelper.showToast(errmsg, Toast.LENGTH_SHORT);
    }
}
