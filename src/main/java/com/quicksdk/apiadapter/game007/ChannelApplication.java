/*
 * Application subclass that runs SDK007Application's onCreate first and then logs a debug line
 * under the fixed tag "channel.game007".
 */
package com.quicksdk.apiadapter.game007;

import android.util.Log;

import com.galnolix.lib.application.SDK007Application;

public class ChannelApplication extends SDK007Application {
    private static final String TAG = "channel.game007";

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "application onCreate: ");
    }

}
