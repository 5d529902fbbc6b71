/*
 * Stand-in for QuickSDK's Extend: callPlugin hands data to QuickSDK's plug-ins. No plug-in is
 * installed here, so the call is only logged (tag "QuickSDK").
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public void callPlugin(Activity activity, int pluginFuncType, Object... params) {
        Log.i("QuickSDK", "callPlugin " + pluginFuncType + " " + Arrays.toString(params));
    }
}
