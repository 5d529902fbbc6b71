/*
 * Loads SDK settings from the asset jsq007_config.json into static fields and reports the result
 * through an OnInitListener, synchronously on the caller's thread. The fields start with built-in
 * defaults and are overwritten by the values read from the file. A non-empty baseUrl also replaces
 * ApiConstant.SDK007_HOST_BASE. Success needs non-empty appId and agentId, and every failure path
 * calls onFail with a message.
 */
package com.galnolix.lib.hezi;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.galnolix.lib.listener.OnInitListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取接口配置信息
 */

public class GameConfig007 {

    /**
     * These defaults apply only until initGameConfig reads the file.
     */
    public static String appId ="12893";

    public static String agentId = "0";

    public static String channelId = "7001";

    public static int app_version = 0;




    public static void initGameConfig(Context context, OnInitListener initCallback) {

        getGameInfo(context,initCallback);
    }
    /**
     * 获取接口配置信息
     */
    private static void getGameInfo(Context context, final OnInitListener initCallback) {


        AssetManager assetManager = context.getAssets();
        if (assetManager == null) {
            if (initCallback != null) {
                initCallback.onFail("获取assets失败");
            }
            return;
        }
        try {
            // A missing asset makes open throw, and that exception reaches the outer catch rather
            // than the null check below.
            InputStream is = assetManager.open("jsq007_config.json");
            if(is == null){
                if (initCallback != null) {
                    initCallback.onFail("jsq007_config.json文件不存在");
                }
                return;
            }
            BufferedReader bf = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line = null;
            // Lines are joined with no separator, which keeps valid JSON intact because line
            // breaks between tokens are only whitespace.
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
            bf.close();
            String jsonConfig = builder.toString();

            if (!TextUtils.isEmpty(jsonConfig)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonConfig);
                    // optString returns "" for an absent key, so a missing appId or agentId
                    // replaces the default and then fails the check below; optInt gives 0 for a
                    // missing app_version.
                    appId = jsonObject.optString("appId");
                    agentId = jsonObject.optString("agentId");
                    channelId = jsonObject.optString("channelId");
                    String baseUrl = jsonObject.optString("baseUrl");
                    app_version = jsonObject.optInt("app_version");
                    // An empty or absent baseUrl leaves the current host unchanged.
                    if(!TextUtils.isEmpty(baseUrl)){
                        ApiConstant.SDK007_HOST_BASE = baseUrl;
                    }
                    // channelId is read but not required for success.
                    if (!TextUtils.isEmpty(appId)
                            && !TextUtils.isEmpty(agentId)) {
                        initCallback.onSuccess();
                    } else {
                        initCallback.onFail("参数文件错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (initCallback != null) {
                        initCallback.onFail("jsq007_config.json配置错误");
                    }
                }
            } else {
                initCallback.onFail("初始化失败");
            }

        } catch (Exception e) {
            // Any other failure, such as an IO error while reading, reports the same message as a
            // JSON error.
            if (initCallback != null) {
                initCallback.onFail("jsq007_config.json配置错误");
            }
        }
    }
}
