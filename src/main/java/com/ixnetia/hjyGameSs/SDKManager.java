/*
 * Static entry point the game calls. init stores the listener and the application context in
 * static fields that later calls share, so init must run before logout, getCallBackListener or
 * getContext return usable values. Login and payment each open their own activity. logout clears
 * the saved session keys in SPDataUtils. destroy finishes the SDK screens tracked by
 * ActivityUtils.
 */
package com.ixnetia.hjyGameSs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixnetia.hjyGameSs.bean.PayBean;
import com.ixnetia.hjyGameSs.bean.PlayerBean;
import com.ixnetia.hjyGameSs.listener.CallbackListener;
import com.ixnetia.hjyGameSs.ui.LoginActivity;
import com.ixnetia.hjyGameSs.ui.PayActivity;
import com.ixnetia.hjyGameSs.ui.PolicyDialogFragment;
import com.ixnetia.hjyGameSs.utils.ActivityUtils;
import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.ixnetia.hjyGameSs.utils.SPDataUtils;
import com.ixnetia.hjyGameSs.utils.UploadUtils;

/**
 * The game's entry to the hjy SDK.
 */
public class SDKManager {
    /**
     * A stored value of "1" records that the policy was agreed; any other value, or none, shows
     * the dialog again.
     */
    private static final String KEY_POLICY = "policy_agreed";
    private static CallbackListener callbackListener;
    private static Context context;

    private SDKManager() {
    }

    /**
     * Reads the config asset, then shows the policy dialog until it has been agreed once, and
     * answers onInitSDK(200) (201 when the config cannot be read).
     */
    public static void init(Activity activity, SDKInitInfo info, final CallbackListener listener) {
        callbackListener = listener;
        // Stores the application context rather than the activity, so this static field does not
        // keep the calling screen alive.
        context = activity.getApplicationContext();
        // When the config cannot be read, init answers 201 at once and the policy dialog never
        // appears.
        if (!ConfigUtils.init(activity)) {
            listener.onInitSDK(201, "配置读取失败");
            return;
        }
        if ("1".equals(SPDataUtils.getInstance().getString(KEY_POLICY, ""))) {
            listener.onInitSDK(200, "初始化成功");
            return;
        }
        PolicyDialogFragment policy = new PolicyDialogFragment();
        // The 200 answer waits until the player agrees; if the dialog closes any other way, no
        // init answer is sent from here.
        policy.setOnAgreeListener(new PolicyDialogFragment.OnAgreeListener() {
            @Override
            public void onAgree() {
                SPDataUtils.getInstance().savaString(KEY_POLICY, "1");
                listener.onInitSDK(200, "初始化成功");
            }
        });
        policy.show(activity.getFragmentManager(), "policy");
    }

    public static void showLoginUI(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /** Forgets the logged-in player (no auto login next time) and answers onLogout(200). */
    public static void logout(Activity activity) {
        // Empties every stored session field, including islogin.
        SPDataUtils.getInstance().savaString("uid", "");
        SPDataUtils.getInstance().savaString("username", "");
        SPDataUtils.getInstance().savaString("nickname", "");
        SPDataUtils.getInstance().savaString("uToken", "");
        SPDataUtils.getInstance().savaString("password", "");
        SPDataUtils.getInstance().savaString("islogin", "");
        LoginManager.getInstance().setLogined(false);
        // callbackListener is set only by init, so calling logout before init throws a
        // NullPointerException.
        callbackListener.onLogout(200);
    }

    public static void showPayUI(Activity activity, PayBean payBean) {
        Intent intent = new Intent(activity, PayActivity.class);
        // PayActivity reads the PayBean from the intent under the key "paybean", so both sides
        // must use that key.
        intent.putExtra("paybean", payBean);
        activity.startActivity(intent);
    }

    public static void Upload(PlayerBean playerBean) {
        UploadUtils.Upload(playerBean);
    }

    public static void onCreate() {
    }

    /** Closes the SDK screens still open. */
    public static void destroy() {
        ActivityUtils.getInstance().finishAll();
    }

    public static CallbackListener getCallBackListener() {
        return callbackListener;
    }

    /** The application context given at init. */
    public static Context getContext() {
        return context;
    }
}
