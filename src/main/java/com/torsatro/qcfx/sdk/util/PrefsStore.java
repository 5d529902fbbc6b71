/*
 * Static wrapper around the private "QCFX" SharedPreferences file. init must run before instance
 * is used, because instance stays null until then.
 */
package com.torsatro.qcfx.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    public static PrefsStore instance;

    public static void init(Context context) {
        // Double-checked init, so later calls, even with another context, keep the first
        // preferences.
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore();
                    prefs = context.getSharedPreferences("QCFX", Context.MODE_PRIVATE);
                    editor = prefs.edit();
                }
            }
        }
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String val) {
        // commit writes to disk synchronously, so each put or remove blocks the calling thread
        // until the write ends.
        editor.putString(key, val).commit();
    }

    public void remove(String key) {
        editor.remove(key).commit();
    }
}
