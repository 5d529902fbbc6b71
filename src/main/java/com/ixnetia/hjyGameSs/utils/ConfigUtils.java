/*
 * Holds the SDK's settings in static fields: init fills them from the JSON asset and the getters
 * hand them out afterwards. Until init succeeds, and for any key the JSON lacks, each getter
 * returns an empty string, since optString gives "" for a missing key. Real name, ID card and
 * orientation are not in the asset; they are set through their setters.
 */
package com.ixnetia.hjyGameSs.utils;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The SDK's settings, read from the asset {@value #CONFIG_ASSET}, and what the SDK learns at run
 * time (real name, orientation).
 */
public class ConfigUtils {
    public static final String CONFIG_ASSET = "hjy_config.json";
    /** 1: the request timestamp is "HH-mm"; otherwise Unix seconds. */
    public static final int TOKENTYPE = 0;
    public static final String Net_Token_Prefix = "hjy";
    public static final String Net_Token_Suffix = "sdk";

    /**
     * Empty rather than null, so the getters never return null before init.
     */
    private static String serverUrl = "";
    private static String gameId = "";
    private static String gameKey = "";
    private static String payKey = "";
    private static String promoteId = "";
    private static String sdkKey = "";
    private static String apiVersion = "";
    private static String realName;
    private static String idCard;
    private static boolean hjyRequestedOrientation;

    /** Reads the config asset; false when it is missing or has no server url. */
    public static boolean init(Context context) {
        // try-with-resources closes the asset stream even when parsing throws.
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding the whole byte array at once keeps multi-byte UTF-8 characters intact even
            // when a chunk boundary splits one.
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            serverUrl = json.optString("serverUrl");
            gameId = json.optString("gameId");
            gameKey = json.optString("gameKey");
            payKey = json.optString("payKey");
            promoteId = json.optString("promoteId");
            sdkKey = json.optString("sdkKey");
            apiVersion = json.optString("apiVersion");
            // Only serverUrl is required. The parse comes before every assignment, so when the
            // asset is missing or the JSON is malformed the catch returns false and all fields
            // keep their earlier values.
            return !serverUrl.isEmpty();
        } catch (Exception e) {
            KLog.e("ConfigUtils", "config: " + e);
            return false;
        }
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static String getGameId() {
        return gameId;
    }

    public static String getGameKey() {
        return gameKey;
    }

    public static String getPayKey() {
        return payKey;
    }

    public static String getPromoteId() {
        return promoteId;
    }

    public static String getSdkKey() {
        return sdkKey;
    }

    public static String getApiVersion() {
        return apiVersion;
    }

    public static void setRealName(String name) {
        realName = name;
    }

    public static void setIdCard(String card) {
        idCard = card;
    }

    /** true: SDK screens are portrait; false: landscape. */
    public static void setHjyRequestedOrientation(boolean portrait) {
        hjyRequestedOrientation = portrait;
    }

    public static boolean isHjyRequestedOrientation() {
        return hjyRequestedOrientation;
    }
}
