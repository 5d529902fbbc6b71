/*
 * Wraps Android runtime permission checks: getDeniedPermissions filters the requested names down
 * to those still denied, and isPermissionsGranted asks the system for just those. The answer
 * arrives later through the activity's permission callback with the given request code, and
 * verifyPermissions takes a grant array of that kind. startAppSettings opens this app's system
 * details page under SETTING_REQUEST_CODE, so its return can be recognized in onActivityResult.
 */
package com.ixnetia.hjyGameSs.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限
 */
public class PermissionUtils {
    /**
     * Request code carried by the settings intent and handed back to onActivityResult when the
     * user leaves that page.
     */
    public static final int SETTING_REQUEST_CODE = 1111;

    /**
     * 检测权限是否已授权
     * 返回没有授权的权限
     * @param context
     * @param permissions
     * @return
     */
    public static List<String> getDeniedPermissions( Context context, String... permissions){
        // Order follows the input, and an empty argument list yields an empty, non-null list.
        List<String> deniedPermissionList = new ArrayList<>();
        for (String permission : permissions){
            if(ContextCompat.checkSelfPermission(context,permission) == PackageManager.PERMISSION_DENIED){
                deniedPermissionList.add(permission);
            }
        }
        return deniedPermissionList;
    }

    /**
     * get phone deviceId
     *
     * @return DEVICE_ID
     */
    public static String getDeviceId(Context context) {
        String id = DeviceIdUtil.getDeviceId(context);
        // Falls back to the system ANDROID_ID only when DeviceIdUtil returns null; an empty string
        // from it is kept as is.
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    /**
     * 验证权限
     * 全部为拒绝时返回true
     * @param grantResults
     * @return
     */
    public static boolean verifyPermissions (int[] grantResults) {
        for(int i = 0;i < grantResults.length;i++){
            // Returns false at the first entry that is not DENIED, so {DENIED, GRANTED} gives
            // false; an empty array gives true.
            if(grantResults[i] != PackageManager.PERMISSION_DENIED){
                return false;
            }
        }
        return true;
    }

    /**
     * 检查并申请未授权的权限
     * @param activity
     * @param requestCode
     * @param params
     * @return
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isPermissionsGranted(Activity activity ,int requestCode,String... params){
        //Get the permission has not deal with the collection
        List deniedPermissions = getDeniedPermissions(activity,params);
        //if the collection is not empty ,request
        if(null != deniedPermissions && deniedPermissions.size() >0){
            // Only the still-denied names are requested, and the answer comes back asynchronously,
            // so false here means a request is pending, not that it was refused.
            activity.requestPermissions((String[])deniedPermissions.toArray(new String[deniedPermissions.size()]),
                    requestCode);
            return false;
        }
        return true;
    }

    /**
     * 没有权限
     * no pemission
     * @param activity
     */
    public static void showTipsDialog(final Activity activity) {
        DialogUtils.showPermissionTipsDialog(activity);
    }
    /**
     * 启动程序设置
     * 详情
     * @param activity
     */
    public static void startAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent,SETTING_REQUEST_CODE);
    }
}
