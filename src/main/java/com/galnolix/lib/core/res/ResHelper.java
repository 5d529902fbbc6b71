/*
 * Builds a Resources object on a new AssetManager that holds both the host APK's own resource path
 * and an external plugin resource file, so lookups can reach resources from either. getInstance
 * creates the single instance on its first call and runs init with that context. baseApkPath
 * supplies the host path, and HeZiPluginPath supplies the plugin path. If any reflective step
 * fails, the exception is printed and both getters return null.
 */
package com.galnolix.lib.core.res;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.galnolix.lib.app.HeZiPluginPath;
import com.galnolix.lib.utils.Log91;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * 资源管理类
 */

public class ResHelper {

    private static ResHelper instance;

    private AssetManager mAssetManager;

    private Resources mResources ;

    private ResHelper(Context context){
        init(context);

    }

    /**
     * The context from the first call fixes the display metrics and configuration for good;
     * contexts passed on later calls are ignored.
     */
    public static ResHelper getInstance(Context context){
        if (instance == null)
            instance = new ResHelper(context);
        return instance;
    }


    private void init(Context context){

        try {

            AssetManager assetManager = AssetManager.class.newInstance();

            // addAssetPath is not public API, so it is looked up by reflection and invoked once
            // per path.
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            //添加第三方资源
            String pluginResPath = HeZiPluginPath.getApkPluginRes(context).getAbsolutePath();

            Log91.i("res的路径--->"+pluginResPath);

            String addAssetOriginPath = baseApkPath(context);
            // The host path is added before the plugin path, so the new AssetManager still
            // resolves the app's own resources alongside the plugin's.
            if (!TextUtils.isEmpty(addAssetOriginPath)) {
                //先重新设置原生资源path
                Log91.i("重设原生资源--->"+addAssetOriginPath);
                addAssetPath.invoke(assetManager, addAssetOriginPath);//重设原生资源path
            }
            //设置第三方外置的资源
            Log91.i("设置外置资源resFilePath--->"+pluginResPath);
            addAssetPath.invoke(assetManager, pluginResPath);
            // The host context's display metrics and configuration are reused, so density and
            // locale qualifiers resolve the same way as in the app.
            mResources = new Resources(assetManager, context.getResources().getDisplayMetrics(), context.getResources().getConfiguration());
            mAssetManager = mResources.getAssets();

        } catch (Exception e) {
            // On failure mResources and mAssetManager stay null, and callers must handle that.
            e.printStackTrace();
        }
    }


    public  String baseApkPath(Context context){
        try {
            String path = context.getApplicationContext().getPackageResourcePath();
            if (path == null) {
                Process process = Runtime.getRuntime().exec("pm path " + context.getPackageName());
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                path = reader.readLine();
            }
            // The text from the first slash onward is kept, so "package:/data/app/x/base.apk" from
            // pm becomes "/data/app/x/base.apk", while an already absolute path is unchanged.
            path = path.substring(path.indexOf("/"));
            return path;
        }catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }

    public AssetManager getAssetManager() {
        return mAssetManager;
    }

    public Resources getResources() {
        return mResources;
    }
}
