/*
 * Looks up resource ids by name and type in the app's own package through getIdentifier.
 */
package com.ixnetia.hjyGameSs.utils;

import android.content.Context;

/**
 * Finds the app's resources by name (0 when there is none).
 */
public class ResourceUtil {
    private static int get(Context context, String name, String type) {
        // getIdentifier returns 0 when no such resource exists, so callers get 0 rather than an
        // exception; each call searches again, with no caching here.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdResIDByName(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getLayoutResIDByName(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getDrawableResIDByName(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int getColorResIDByName(Context context, String name) {
        return get(context, name, "color");
    }

    public static int getStyleResIDByName(Context context, String name) {
        return get(context, name, "style");
    }
}
