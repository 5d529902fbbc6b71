package com.torsatro.qcfx.common.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.HashMap;

/**
 * A channel's SDK behind GameSdk. GameSdk creates the class the game config names with this
 * constructor and hands every call, and the game Activity's lifecycle, to it.
 */
public abstract class Channel {
    public Channel(Context context) {
    }

    /** Receives the game config's JSON before init. */
    public abstract void initChannel(String configJson);

    public abstract boolean isNeedUploadRealNameInfo();

    public abstract void init(Activity activity, HashMap<String, Object> params, ChannelCallBackListener listener);

    public abstract void login(Activity activity, HashMap<String, Object> params, ChannelCallBackListener listener);

    public abstract void logout(Activity activity, ChannelCallBackListener listener);

    public abstract void pay(Activity activity, String orderJson, ChannelCallBackListener listener);

    public abstract void reportRoleInfo(Activity activity, String roleInfoJson, ChannelCallBackListener listener);

    public abstract void exit(Activity activity, int flag, KeyEvent event, ChannelCallBackListener listener);

    public abstract String getSdkPlatform(Context context);

    /** The qcfx server's answer to the channel's login: verified or not, with its other params. */
    public void loginVerified(boolean verified, String otherParams) {
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
