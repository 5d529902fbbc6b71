package com.galnolix.lib.utils;

import android.util.Log;

/**
 * The 007 SDK's log; i() logs under the tag "SDK007".
 */
public class Log91 {
    public static final String TAG = "SDK007";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
