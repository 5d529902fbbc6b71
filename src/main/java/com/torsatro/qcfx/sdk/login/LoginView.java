package com.torsatro.qcfx.sdk.login;

import com.torsatro.qcfx.sdk.data.entity.LoginEntity;
import com.torsatro.qcfx.sdk.mvp.ViewContract;

/** The login page, told of a login and of a sent SMS code. */
public interface LoginView extends ViewContract {
    void onLoginSuccess(LoginEntity loginEntity);

    void startCountdown();
}
