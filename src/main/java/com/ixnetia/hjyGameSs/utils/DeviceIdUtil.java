/*
 * Gives a per-installation id kept in the private SharedPreferences file hjy_device.
 */
package com.ixnetia.hjyGameSs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceIdUtil {
    /** An id made once for this installation and kept. */
    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("hjy_device", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            // A random UUID without dashes, 32 hex characters; apply writes in the background
            // while later reads see it at once.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
