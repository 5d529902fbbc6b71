/*
 * Static logging under one tag: log and debug both write at debug level, info at info level.
 */
package com.ixnetia.hjyGameSs.common.log;

import android.util.Log;

/**
 * The SDK's log (tag "hjySdk").
 */
public class Logger {
    private static final String TAG = "hjySdk";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
