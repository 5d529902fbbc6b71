/*
 * Stand-in for QuickSDK's ExCollector: collects the channel's errors; here it logs them (tag "QuickSDK").
 */
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {
    public static void reportError(Throwable error, ExNode node) {
        Log.e("QuickSDK", "error at " + node, error);
    }
}
