package com.torsatro.qcfx.sdk.config;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.torsatro.qcfx.common.utils.FileUtils;

import java.io.IOException;

/** The SDK's settings, read from the asset qcfx_config.json by GameSdk.init. */
public class AppConfig {
    public static final String ASSET = "qcfx_config.json";
    private static AppConfig instance;

    /** Base of the SDK's web pages (agreements, policies, customer service, pay), no trailing slash. */
    @SerializedName("web_base_url")
    public String webBaseUrl;
    /** Base of the qcfx server's API, ending with a slash. */
    @SerializedName("api_base_url")
    public String apiBaseUrl;
    /** 1: a channel user not yet certified has the channel's real-name info uploaded. */
    private int cert_mode;

    public static void init(Context context) throws IOException {
        instance = new Gson().fromJson(FileUtils.readAsset(context, ASSET), AppConfig.class);
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public int getCert_mode() {
        return cert_mode;
    }
}
