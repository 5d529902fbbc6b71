package com.galnolix.lib.application;

import android.app.Application;

import com.galnolix.lib.utils.Log91;

/**
 * The 007 SDK's application; a channel's application extends it.
 */
public class SDK007Application extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log91.i("SDK007Application onCreate: " + getPackageName());
    }
}
