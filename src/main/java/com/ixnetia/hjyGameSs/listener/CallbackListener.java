package com.ixnetia.hjyGameSs.listener;

/**
 * The game's callbacks from the SDK. Code 200 means success.
 */
public interface CallbackListener {
    void onInitSDK(int code, Object obj);

    void onLogin(int code, Object obj, String uid, String username);

    void onUploadInformation(int code, Object obj);

    void onLogout(int code);

    void onRegister(int code, Object obj);

    void onPay(int code);

    void onExit(int code);
}
