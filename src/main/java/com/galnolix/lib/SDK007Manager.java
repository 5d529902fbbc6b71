/*
 * Every server call goes through post. It builds a form from GameConfig007's static ids, the
 * current session and the call's params, then sends it asynchronously with one shared OkHttp
 * client. deliver hands the parsed code, message and data to an Answer on the main looper. Login
 * and logout answers set and clear the userId and token that later posts attach, so those fields
 * only change on the main thread. initSDK must run first, because it stores the activity that
 * deviceId and exit use. Each answer treats code 1 as success; any other code, including -1 for
 * network or parse errors, takes the failure path.
 */
package com.galnolix.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.galnolix.lib.cp.LogoutResult;
import com.galnolix.lib.cp.UserResult;
import com.galnolix.lib.hezi.ApiConstant;
import com.galnolix.lib.hezi.GameConfig007;
import com.galnolix.lib.listener.OnExitListener;
import com.galnolix.lib.listener.OnInitListener;
import com.galnolix.lib.listener.OnLoginListener;
import com.galnolix.lib.listener.OnLogoutListener;
import com.galnolix.lib.listener.PayCallback;
import com.galnolix.lib.utils.Log91;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The 007 SDK: init from jsq007_config.json, then a guest login, role reports, orders and logout
 * on the 007 server at ApiConstant.SDK007_HOST_BASE, and the exit confirm dialog. Every answer
 * reaches its listener on the main thread.
 */
public class SDK007Manager {

    /**
     * Created lazily by getInstance; all callers share this one instance and its session.
     */
    private static SDK007Manager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity activity;
    /**
     * Optional; logout reports only when one has been set.
     */
    private OnLogoutListener logoutListener;
    /**
     * Set together with token by a successful login and cleared by a successful logout.
     */
    private String userId;
    private String token;

    /** What the 007 server answered: its code, message and data (null when there is none). */
    private interface Answer {
        void on(int code, String msg, JSONObject data);
    }

    public static synchronized SDK007Manager getInstance() {
        if (instance == null) {
            instance = new SDK007Manager();
        }
        return instance;
    }

    public void initSDK(Activity activity, OnInitListener listener) {
        this.activity = activity;
        GameConfig007.initGameConfig(activity, listener);
    }

    public void setOnLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    /** A guest login for this device. */
    public void login(final OnLoginListener listener) {
        // The device id acts as the guest account's identity, so the same stored id is sent on
        // every login from this app.
        post("user/guest_login", Collections.singletonMap("device_id", deviceId()), new Answer() {
            @Override
            public void on(int code, String msg, JSONObject data) {
                // On success the ids are kept for later posts before the listener hears them. On
                // failure the listener gets the code and message with null ids, and the old
                // session is left as it was.
                if (code == 1) {
                    userId = data.optString("user_id");
                    token = data.optString("token");
                    listener.onFinish(new UserResult(1, userId, token, msg));
                } else {
                    listener.onFinish(new UserResult(code, null, null, msg));
                }
            }
        });
    }

    /** Ends the session on the 007 server and reports the result to the logout listener. */
    public void logout() {
        // No params of its own: the form carries only the config ids and, if logged in, the
        // session.
        post("user/logout", Collections.<String, String>emptyMap(), new Answer() {
            @Override
            public void on(int code, String msg, JSONObject data) {
                // The session is kept when the server refuses the logout, but the listener hears
                // the result either way.
                if (code == 1) {
                    userId = null;
                    token = null;
                }
                if (logoutListener != null) {
                    logoutListener.onLogoutResult(new LogoutResult(code, msg));
                }
            }
        });
    }

    public void setRoleInfo(HashMap<String, String> roleInfo) {
        post("role/report", roleInfo, new Answer() {
            @Override
            public void on(int code, String msg, JSONObject data) {
                // The role report's answer is only logged; no caller hears it.
                Log91.i("role report: " + code + " " + msg);
            }
        });
    }

    /** Places the order on the 007 server; money is in fen. Only a paid order is a success. */
    public void pay(Map<String, String> payInfos, final PayCallback callback) {
        post("order/create", payInfos, new Answer() {
            @Override
            public void on(int code, String msg, JSONObject data) {
                // The bundle carries only the server's order_id; any other code goes to onFailure
                // with the server's code and message.
                if (code == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", data.optString("order_id"));
                    callback.onSuccess(bundle);
                } else {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    /** Asks the player to confirm leaving the game. */
    public void exit(final OnExitListener listener) {
        // The dialog is not cancelable, so back or an outside tap cannot dismiss it. Only the 退出
        // button reaches onSuccess, and only 取消 reaches onFail.
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSuccess();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onFail("取消退出");
                    }
                })
                .show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only logged.
        Log91.i("onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    }

    /** The guest account's device id, made once and kept in the app's preferences. */
    private String deviceId() {
        SharedPreferences preferences = activity.getSharedPreferences("sdk007", Activity.MODE_PRIVATE);
        String id = preferences.getString("device_id", null);
        // The first call makes a random UUID and stores it; later calls return the stored one.
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** Posts the game's config, the session and the params as a form to the 007 server. */
    private void post(String path, Map<String, String> params, final Answer answer) {
        // These four config fields go into every request, with app_version turned into its decimal
        // string.
        FormBody.Builder form = new FormBody.Builder()
                .add("app_id", GameConfig007.appId)
                .add("agent_id", GameConfig007.agentId)
                .add("channel_id", GameConfig007.channelId)
                .add("app_version", String.valueOf(GameConfig007.app_version));
        // The session is attached only after a login has set the token, and dropped again once
        // logout clears it.
        if (token != null) {
            form.add("user_id", userId).add("token", token);
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Params with null values are left out of the form.
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        // The path is appended directly to the base, e.g. "user/guest_login" right after the base
        // URL.
        Request request = new Request.Builder().url(ApiConstant.SDK007_HOST_BASE + path).post(form.build()).build();
        // enqueue returns at once and runs the callbacks on OkHttp's own threads, which is why
        // results go through deliver.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is reported as code -1 with the exception message and no data.
                deliver(answer, -1, "网络错误: " + e.getMessage(), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    // A missing code reads as -1 and a missing msg as an empty string. data is
                    // null when absent or not an object.
                    deliver(answer, json.optInt("code", -1), json.optString("msg"), json.optJSONObject("data"));
                } catch (JSONException e) {
                    // A body that is not JSON becomes code -1 with the HTTP status in the message.
                    deliver(answer, -1, "服务器返回错误: " + response.code(), null);
                }
            }
        });
    }

    private void deliver(final Answer answer, final int code, final String msg, final JSONObject data) {
        // Posting to the main looper makes every Answer, and the session fields it changes, run on
        // the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                answer.on(code, msg, data);
            }
        });
    }
}
