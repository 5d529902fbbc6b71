/*
 * Full-screen dialog built from a layout with one exit button; clicking that button calls the
 * registered OnExitListener. show and dismiss check that the activity is not finishing and what
 * the dialog's current state is, so repeated calls, or calls made after the activity starts
 * finishing, do nothing.
 */
package com.torsatro.qcfx.sdk.realname;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.torsatro.qcfx.sdk.api.ApiService;

public class ExitDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    public TextView exitButton;
    public OnExitListener listener;


    public ExitDialog(Activity activity) {
        // The style, layout and view ids are looked up by resource name at runtime through
        // ApiService instead of through R constants.
        super(activity, ApiService.getStyleId(activity, "qcfx_dialog_fullscreen_transparent"));
        this.activity = activity;
        setupViews();
    }

    @Override
    public void dismiss() {
        // Dismissing while the activity is finishing or the dialog is hidden is skipped.
        if (!activity.isFinishing() && isShowing()) {
            super.dismiss();
        }
    }

    public final void setupViews() {
        View exitDialogView = View.inflate(activity, ApiService.getLayoutId(getContext(), "qcfx_reminder_tip"), null);
        setContentView(exitDialogView);
        exitButton = findViewById(ApiService.getId(getContext(), "tv_exit_game"));
        exitButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == exitButton) {
            // With no listener set, clicking the button does nothing.
            if (listener != null) {
                listener.onExit();
            }
        }
    }

    @Override
    public void show() {
        if (!activity.isFinishing() && !isShowing()) {
            super.show();
        }
    }

    public interface OnExitListener {
        void onExit();
    }
}
