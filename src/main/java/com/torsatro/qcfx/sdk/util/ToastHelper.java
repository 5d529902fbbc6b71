/*
 * Shows centred toasts using the SDK's context. The previous toast is cancelled first, so rapid
 * calls replace each other instead of queueing.
 */
package com.torsatro.qcfx.sdk.util;

import android.view.Gravity;
import android.widget.Toast;

import com.torsatro.qcfx.sdk.core.GameSdk;

public final class ToastHelper {

    public static Toast toast;

    public static void showToast(CharSequence text, int duration) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(GameSdk.getInstance().context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
