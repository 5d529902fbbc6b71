package com.torsatro.qcfx.sdk.login;

/** The phone login's answer, handled as the account login's is. */
public class PhoneLoginObserver extends AccountLoginObserver {
    public PhoneLoginObserver(LoginPresenter presenter, LoginView view) {
        super(presenter, view);
    }
}
