/*
 * Android lifecycle hooks of a QuickSDK channel adapter. Most hooks only log under a tag built
 * from the configured channel name, and activity results are passed on to SDK007Manager. A static
 * context is set in onApplicationInit and cleared in onDestroy, and getResId works only while it
 * is set.
 */
package com.quicksdk.apiadapter.game007;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;
import com.galnolix.lib.SDK007Manager;

public class ActivityAdapter implements IActivityAdapter {

    @Override
    public void onApplicationInit(Context context) {
        // Kept in a static field so the static getResId can reach the app's resources; getResId
        // throws NullPointerException if called before this runs.
        mContext = context;
        String channelName = AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        // For a channel name of "game007" the tag becomes "channel.game007". ExtendAdapter and
        // PayAdapter copy this field when their singletons are built, so they keep whatever value
        // it had at that moment.
        tag = "channel." + channelName;
        Log.i(tag, "onApplicationInit");
    }

    @Override
    public void onCreate(Activity activity) {
        Log.i(tag, "onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(tag, "onStart");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(tag, "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(tag, "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(tag, "onStop");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public ClassLoader getClassLoader() {
        return null;
    }

    @Override
    public Resources getResources() {
        return null;
    }

    @Override
    public void startActivity(Intent intent) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(tag, "onRestart");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(tag, "onDestroy");
        // From here on getResId dereferences null and throws.
        mContext = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(tag, "onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(tag, "onActivityResult");
        // Request code, result code and intent are handed to SDK007Manager unchanged.
        SDK007Manager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty until onApplicationInit assigns it.
     */
    public static String tag = "";
    private static Context mContext = null;

    /**
     * Holder idiom: the singleton is created on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class AdapterHolder {
        private static ActivityAdapter adapter = new ActivityAdapter();
    }

    public static ActivityAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    /**
     * Resources.getIdentifier returns 0 when nothing matches, so getResId("app_name", "string")
     * yields a real id only if that resource exists in this package.
     */
    public static int getResId(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }
}
