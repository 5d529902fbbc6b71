/*
 * Receives results from the platform channel and forwards them to the game callback held by the
 * GameSdk instance, adding a server check for logins. A successful channel login is sent to the
 * backend, and the answer goes back to the channel. Then one of three things happens: a
 * real-name-verified user finishes login, the channel's real-name data is uploaded first
 * (cert_mode 1), or the credentials are stored and the certification screen is shown. The shared
 * logic.loggedIn flag decides whether a later channel logout reaches the game. Init, pay, role
 * report and exit results pass through unchanged.
 */
package com.torsatro.qcfx.sdk.core;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.torsatro.qcfx.common.channel.Channel;
import com.torsatro.qcfx.common.channel.ChannelCallBackListener;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.sdk.api.ApiService;
import com.torsatro.qcfx.sdk.data.entity.ChannelLoginEntity;
import com.torsatro.qcfx.sdk.data.entity.LoginEntity;
import com.torsatro.qcfx.sdk.data.entity.UploadChannelRealNameEntity;
import com.torsatro.qcfx.sdk.net.BaseHttpResult;
import com.torsatro.qcfx.sdk.observer.HttpObserver;
import com.torsatro.qcfx.sdk.util.PrefsStore;
import com.torsatro.qcfx.sdk.util.ToastHelper;
import com.torsatro.qcfx.sdk.ui.certification.CertificationFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ChannelCallbackHandler implements ChannelCallBackListener {

    /**
     * SDK instance whose callback, channel, config and loggedIn flag the methods here read or
     * write.
     */
    public final GameSdk logic;

    public ChannelCallbackHandler(GameSdk logic) {
        this.logic = logic;
    }


    @Override
    public void onInitResult(boolean isSuccess, String msg) {
        Log.d("GameSdkLogic", "onChannelInitResult: " + msg);

        if (isSuccess) {
            // Only a successful init marks the SDK initialized, but the game is told the result
            // either way.
            GameSdk.markInitialized(logic, true);
        }

        logic.callback.onInitResult(isSuccess, msg);
    }

    @Override
    public void onLoginResult(LoginResult loginResult) {
        Log.d("GameSdkLogic", "onChannelLoginResult: ");
        // Results that are not SUCCESS skip the server round trip and go straight to the game in
        // the else branch.
        if (loginResult.getType() == LoginResult.Type.SUCCESS) {
            // The channel's login JSON is verified by the backend on an IO thread, and the
            // response is observed on the main thread, so the toasts, the fragment and the
            // callbacks below run on the UI thread.
            ApiService.getInstance().channelLogin(loginResult.getPlatformLoginJson())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpObserver<ChannelLoginEntity>(logic) {
                        @Override
                        public void onFailure(String errmsg, boolean needLogout) {
                            Channel channel = logic.channel;
                            if (channel != null) {
                                // The channel is told verification failed, with empty extra
                                // params, before the game receives the error result.
                                channel.loginVerified(false, "");
                            }
                            ToastHelper.showToast(errmsg, Toast.LENGTH_LONG);
                            logic.callback.onLoginResult(new LoginResult(errmsg));
                        }

                        @Override
                        public void onSuccess(BaseHttpResult<ChannelLoginEntity> data) {
                            // A null response ends the flow without calling either the channel or
                            // the game.
                            if (data != null) {
                                ChannelLoginEntity entity = data.getData();
                                Channel channel = logic.channel;
                                if (channel != null) {
                                    JsonObject otherParams = entity.getOtherParams();
                                    // The channel receives the server's extra params as a JSON
                                    // string, or an empty string when the server sent none.
                                    channel.loginVerified(true, otherParams != null ? otherParams.toString() : "");
                                }
                                // For a verified user, the credentials are saved and cached in
                                // loginEntity before the game callback, so code that reacts to the
                                // callback can already read them.
                                if (data.getData().isIs_real()) {
                                    PrefsStore.instance.putString("USER_ID", data.getData().getUser_id());
                                    PrefsStore.instance.putString("TOKEN", data.getData().getToken());
                                    GameSdk.getInstance().loginEntity = new LoginEntity(
                                            entity.getToken(),
                                            entity.isIs_real(),
                                            entity.getUser_id(),
                                            true
                                    );

                                    LoginResult gameResult = new LoginResult(LoginResult.Type.SUCCESS);
                                    gameResult.setToken(data.getData().getToken());
                                    gameResult.setUid(data.getData().getUser_id());
                                    logic.callback.onLoginResult(gameResult);
                                    // 已认证或不需要认证，登录完成！
                                    logic.loggedIn = true;
                                } else {
                                    // Inside this branch is_real is already false, so cert_mode
                                    // alone decides: mode 1 uploads the channel's real-name data,
                                    // and any other mode shows the SDK's own certification form.
                                    if (!data.getData().isIs_real() && logic.config.getCert_mode() == 1) {
                                        // 未认证且渠道要求上传认证信息
                                        HashMap<String, String> map = new HashMap<>(loginResult.getPlatformRealNameUploadMap());
                                        map.put("user_id", data.getData().getUser_id());
                                        map.put("token", data.getData().getToken());
                                        ApiService.getInstance().uploadChannelRealName(map)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new HttpObserver<UploadChannelRealNameEntity>(logic) {
                                                    @Override
                                                    public void onFailure(String errmsg, boolean needLogout) {
                                                        // If the upload fails, the game gets an error
                                                        // LoginResult. Nothing is saved to preferences,
                                                        // loginEntity is not set and loggedIn stays false.
                                                        logic.callback.onLoginResult(new LoginResult(errmsg));
                                                    }

                                                    @Override
                                                    public void onSuccess(BaseHttpResult<UploadChannelRealNameEntity> uploadResult) {
                                                        // This runs the same finish as the verified path,
                                                        // but only after the server accepts the upload. The
                                                        // entity and data objects are the outer login
                                                        // response, captured by this closure.
                                                        PrefsStore.instance.putString("USER_ID", data.getData().getUser_id());
                                                        PrefsStore.instance.putString("TOKEN", data.getData().getToken());

                                                        GameSdk.getInstance().loginEntity = new LoginEntity(
                                                                entity.getToken(),
                                                                entity.isIs_real(),
                                                                entity.getUser_id(),
                                                                true
                                                        );

                                                        LoginResult gameResult = new LoginResult(LoginResult.Type.SUCCESS);
                                                        gameResult.setToken(data.getData().getToken());
                                                        gameResult.setUid(data.getData().getUser_id());
                                                        logic.callback.onLoginResult(gameResult);

                                                        // 已认证或不需要认证，登录完成！
                                                        logic.loggedIn = true;
                                                    }
                                                });
                                    } else {
                                        // 登录成功，但未认证
                                        PrefsStore.instance.putString("USER_ID", data.getData().getUser_id());
                                        // The user id and token are saved, but loginEntity is not
                                        // set, the game callback is not called and loggedIn stays
                                        // false on this path.
                                        PrefsStore.instance.putString("TOKEN", data.getData().getToken());

                                        //显示认证界面
                                        logic.showFragment(new CertificationFragment(), false, false);
                                    }
                                }
                            }
                        }
                    });
        } else {
            // A failed or cancelled channel login reaches the game as the same LoginResult object.
            logic.callback.onLoginResult(loginResult);
        }
    }

    @Override
    public void onLogout() {
        Log.d("GameSdkLogic", "onChannelLogout: ");
        // A channel logout that arrives before login finished is dropped, so the game never sees a
        // logout without a prior successful login.
        if (logic.loggedIn) {
            Log.d("GameSdkLogic", "onChannelLogout: 通知上游退出登录");
            // 通知上游退出登录
            PrefsStore.instance.remove("TOKEN");
            GameSdk.getInstance().loggedIn = false;
            logic.callback.onLogout();
        }
    }

    /**
     * Pay, role report and exit events are forwarded to the game unchanged, and the role report
     * maps to onReportRoleInfoResult.
     */
    @Override
    public void onPayResult(PayResult payResult) {
        Log.d("GameSdkLogic", "onChannelPayResult: ");
        logic.callback.onPayResult(payResult);
    }

    @Override
    public void onReportRoleInfo(boolean isSuccess, String msg) {
        Log.d("GameSdkLogic", "onChannelReportRoleInfo: ");
        logic.callback.onReportRoleInfoResult(isSuccess, msg);
    }

    @Override
    public void onExit() {
        logic.callback.onExit();
    }
}
