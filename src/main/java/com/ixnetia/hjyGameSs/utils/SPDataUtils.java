package com.ixnetia.hjyGameSs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnetia.hjyGameSs.SDKManager;

/**
 * The SDK's stored values (SharedPreferences "hjy_sdk" of the context given to SDKManager.init).
 */
public class SPDataUtils {
    private static final SPDataUtils INSTANCE = new SPDataUtils();

    private SPDataUtils() {
    }

    public static SPDataUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return SDKManager.getContext().getSharedPreferences("hjy_sdk", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    /** Stores the value; null removes the key. */
    public void savaString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
