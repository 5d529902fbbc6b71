/*
 * Handles the account login's result after HttpObserver has sorted it by code: a code-200 answer
 * hands its LoginEntity to the login page, and any failure message becomes a short toast.
 */
package com.torsatro.qcfx.sdk.login;

import android.widget.Toast;

import com.torsatro.qcfx.sdk.core.GameSdk;
import com.torsatro.qcfx.sdk.data.entity.LoginEntity;
import com.torsatro.qcfx.sdk.net.BaseHttpResult;
import com.torsatro.qcfx.sdk.observer.HttpObserver;
import com.torsatro.qcfx.sdk.util.ToastHelper;

/** The account login's answer: the page gets the user; a failure is shown as a toast. */
public class AccountLoginObserver extends HttpObserver<LoginEntity> {
    public final LoginView view;

    /**
     * The presenter is accepted but not kept; only the page and the GameSdk singleton are used.
     */
    public AccountLoginObserver(LoginPresenter presenter, LoginView view) {
        super(GameSdk.getInstance());
        this.view = view;
    }

    @Override
    public void onSuccess(BaseHttpResult<LoginEntity> data) {
        view.onLoginSuccess(data.getData());
    }

    @Override
    public void onFailure(String errmsg, boolean needLogout) {
        // needLogout is ignored here, so a 401 answer is toasted like any other failure.
        ToastHelper.showToast(errmsg, Toast.LENGTH_SHORT);
    }
}
