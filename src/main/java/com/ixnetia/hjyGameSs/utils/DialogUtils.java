/*
 * Shows a system AlertDialog asking the player to grant a missing permission.
 */
package com.ixnetia.hjyGameSs.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUtils {
    /** Tells the player a permission is missing and offers the app's settings. */
    public static void showPermissionTipsDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("缺少必要权限，请在设置中打开")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The captured activity opens its own settings page; the cancel button,
                        // with a null listener, only dismisses the dialog.
                        PermissionUtils.startAppSettings(activity);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
