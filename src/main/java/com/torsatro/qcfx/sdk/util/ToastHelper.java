package com.torsatro.qcfx.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.torsatro.qcfx.sdk.core.GameSdk;

public final class ToastHelper {

    public static Toast toast;

    static {
        new Handler(Looper.getMainLooper());
    }

    public static void showToast(CharSequence text, int duration) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(GameSdk.getInstance().context, text, duration);
        View view = toast.getView();
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
