package com.galnolix.lib.app;

import android.content.Context;

import java.io.File;

/**
 * Where the 007 SDK keeps its plug-in files in the app's files dir.
 */
public class HeZiPluginPath {

    /**
     * The plug-in resource APK: files/sdk007/res.
     */
    public static File getApkPluginRes(Context context) {
        return new File(context.getFilesDir(), "sdk007/res");
    }
}
