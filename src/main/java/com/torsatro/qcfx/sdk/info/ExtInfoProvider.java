/*
 * Builds the JSON that the SDK's web pages receive as extra info, reading GameSdk's current state
 * on every call.
 */
package com.torsatro.qcfx.sdk.info;

import android.os.Build;

import com.torsatro.qcfx.common.utils.GsonUtils;
import com.torsatro.qcfx.sdk.core.GameSdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** What the SDK's web pages learn of the game and device, as JSON. */
public final class ExtInfoProvider {
    private static final ExtInfoProvider INSTANCE = new ExtInfoProvider();

    private ExtInfoProvider() {
    }

    public static ExtInfoProvider getInstance() {
        return INSTANCE;
    }

    public String getExtInfo() {
        GameSdk sdk = GameSdk.getInstance();
        // A LinkedHashMap keeps the JSON keys in insertion order.
        Map<String, String> info = new LinkedHashMap<>();
        // The value is null before the game config loads; userId is likewise null before login.
        // Gson leaves null map entries out of the JSON by default.
        info.put("gameId", sdk.gameConfig != null ? sdk.gameConfig.gameId : null);
        info.put("sdkPlatform", sdk.sdkPlatform);
        info.put("userId", sdk.loginEntity != null ? sdk.loginEntity.getUser_id() : null);
        info.put("device", Build.MODEL);
        info.put("osVersion", Build.VERSION.RELEASE);
        return GsonUtils.toJson(info);
    }
}
