/*
 * Presenter for the login page, built with a new LoginApi as its model.
 */
package com.torsatro.qcfx.sdk.login;

import com.torsatro.qcfx.sdk.mvp.Contract;
import com.torsatro.qcfx.sdk.mvp.Presenter;

public class LoginPresenter extends Presenter<Contract, LoginView> {
    public LoginPresenter() {
        super(new LoginApi());
    }
}
