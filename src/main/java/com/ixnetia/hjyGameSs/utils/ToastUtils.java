/*
 * Shows short or long toasts on the context SDKManager holds.
 */
package com.ixnetia.hjyGameSs.utils;

import android.widget.Toast;

import com.ixnetia.hjyGameSs.SDKManager;

/**
 * Toasts on the context given to SDKManager.init.
 */
public class ToastUtils {
    public static void showShort(String msg) {
        // Toast.show must run on a thread with a Looper, normally the main thread.
        Toast.makeText(SDKManager.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(SDKManager.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
