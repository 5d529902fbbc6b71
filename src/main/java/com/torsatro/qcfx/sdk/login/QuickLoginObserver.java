package com.torsatro.qcfx.sdk.login;

import android.widget.Toast;

import com.torsatro.qcfx.sdk.core.GameSdk;
import com.torsatro.qcfx.sdk.net.BaseHttpResult;
import com.torsatro.qcfx.sdk.observer.HttpObserver;
import com.torsatro.qcfx.sdk.util.ToastHelper;

/** The quick login's SMS code request: once sent, the page counts down; a failure is a toast. */
public class QuickLoginObserver extends HttpObserver<Object> {
    public final LoginView view;

    public QuickLoginObserver(LoginPresenter presenter, LoginView view) {
        super(GameSdk.getInstance());
        this.view = view;
    }

    @Override
    public void onSuccess(BaseHttpResult<Object> data) {
        ToastHelper.showToast("验证码已发送", Toast.LENGTH_SHORT);
        view.startCountdown();
    }

    @Override
    public void onFailure(String errmsg, boolean needLogout) {
        ToastHelper.showToast(errmsg, Toast.LENGTH_SHORT);
    }
}
