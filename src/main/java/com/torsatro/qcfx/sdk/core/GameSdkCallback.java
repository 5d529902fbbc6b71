/*
 * Callbacks the game implements to receive the results of GameSdk's init, login, logout, pay, role
 * report and exit requests.
 */
package com.torsatro.qcfx.sdk.core;

import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;

/** What the game hears from GameSdk. */
public interface GameSdkCallback {
    void onInitResult(boolean isSuccess, String msg);

    void onLoginResult(LoginResult loginResult);

    void onLogout();

    void onPayResult(PayResult payResult);

    void onReportRoleInfoResult(boolean isSuccess, String msg);

    void onExit();
}
