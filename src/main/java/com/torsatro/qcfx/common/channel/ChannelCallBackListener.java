/*
 * Callbacks a channel uses to report the outcome of each SDK operation back to the SDK, with one
 * method per operation.
 */
package com.torsatro.qcfx.common.channel;

import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;

/** What a channel reports back to the SDK. */
public interface ChannelCallBackListener {
    void onInitResult(boolean isSuccess, String msg);

    void onLoginResult(LoginResult loginResult);

    void onLogout();

    void onPayResult(PayResult payResult);

    /**
     * Reports success and a message, while login and pay report result objects.
     */
    void onReportRoleInfo(boolean isSuccess, String msg);

    void onExit();
}
