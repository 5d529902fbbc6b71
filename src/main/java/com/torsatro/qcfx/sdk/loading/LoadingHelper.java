/*
 * Keeps at most one progress dialog on screen, which the user cannot cancel. show builds it on the
 * given activity unless the activity is finishing or a dialog is already showing; dismiss closes
 * it.
 */
package com.torsatro.qcfx.sdk.loading;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/** The one loading dialog shown while a qcfx server call runs. */
public final class LoadingHelper {
    private static final LoadingHelper INSTANCE = new LoadingHelper();
    private Dialog dialog;

    private LoadingHelper() {
    }

    public static LoadingHelper getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(activity));
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was already gone, so a stale reference never
        // blocks a later show.
        dialog = null;
    }
}
