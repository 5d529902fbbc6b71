/*
 * Swaps an activity's resources for the combined ones built by ResHelper. injectResource walks the
 * activity's class hierarchy to find the nearest declared mResources and mTheme fields. It then
 * writes ResHelper's Resources into the activity and into its ContextImpl, read from mBase, and
 * clears both cached themes. The swap runs only when ResHelper built its resources and mTheme was
 * found; otherwise it only logs which of the two was missing. The ClassLoader argument is used
 * only to load ContextImpl.
 */
package com.galnolix.lib.core.res;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.galnolix.lib.core.Smith;
import com.galnolix.lib.utils.Log91;

import java.lang.reflect.Field;

/**
 * 资源管理类
 */

public class ResourceUtils {

    private static ResourceUtils instance;

    private ResourceUtils() {
    }

    public static ResourceUtils getInstance() {

        if (instance == null) {
            instance = new ResourceUtils();
        }
        return instance;
    }

    /**
     * 替换Resource
     */
    public void injectResource(Activity activity, ClassLoader classLoader) {

        // A null activity makes the call a no-op.
        if (activity == null) {
            return;
        }

        Field mResourcesField = null;
        Class<?> currentClazz = activity.getClass();
        // getDeclaredField sees only fields declared by that exact class, so the loop climbs
        // superclasses, and each class without the field prints a stack trace.
        while (currentClazz != null) {
            try {
                Field field = currentClazz.getDeclaredField("mResources");
                field.setAccessible(true);
                mResourcesField = field;
                break;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // finally also runs on break, but currentClazz is reset before the next search, so
                // that extra step has no effect.
                currentClazz = currentClazz.getSuperclass();
            }
        }
        Field mThemeField = null;
        currentClazz = activity.getClass();
        while (currentClazz != null) {
            try {
                Field field = currentClazz.getDeclaredField("mTheme");
                field.setAccessible(true);
                mThemeField = field;
                break;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                currentClazz = currentClazz.getSuperclass();
            }
        }
        // If this is the first use of ResHelper, this activity becomes the context its resources
        // are built from.
        ResHelper resHelper = ResHelper.getInstance(activity);
        Resources externalResources = resHelper.getResources();
        // A missing activity mResources field does not block the swap; only the ContextImpl and
        // theme fields are then updated.
        if (externalResources != null && mThemeField != null) {
            try {
                Class<?> clazz_contextimpl = classLoader.loadClass("android.app.ContextImpl");
                Field mResources = clazz_contextimpl.getDeclaredField("mResources");
                Field mTheme = clazz_contextimpl.getDeclaredField("mTheme");
                mResources.setAccessible(true);
                mTheme.setAccessible(true);
                // The activity's base context is read through Smith from the field named mBase.
                Context contextimpl = new Smith<Context>(activity, "mBase").get();
                //替换掉ContextImpl原生的mResources，换成外部的Resources
                mResources.set(contextimpl, externalResources);
                //替换掉Activity的mResources,，换成外部的Resources
                if (mResourcesField != null) {
                    mResourcesField.set(activity, externalResources);
                }
                //系统对mTheme进行了缓存,每次new Resources，都需要重新生成一个Resources.Theme对象
                mThemeField.set(activity, null);
                // Both the activity and its ContextImpl hold their own cached Theme, so each one
                // is cleared.
                mTheme.set(contextimpl, null);
                Log91.e("devtag", "设置外置资源成功");
            } catch (IllegalAccessException e) {
                // The catches only print, so fields set before the failure keep their new values;
                // for example, ContextImpl may already hold the new Resources while the activity
                // does not.
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        } else {
            Log91.e("externalRes ==", " null-->" + (externalResources == null));
            Log91.e("themeField == "
                    , "null-->" + (mThemeField == null));
        }
    }
}
