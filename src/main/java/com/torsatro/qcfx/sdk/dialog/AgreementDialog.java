/*
 * A full-screen dialog with two buttons, tv_back and tv_exit, whose style, layout and view ids are
 * looked up by name at runtime. Each button dismisses the dialog and then calls dialogListener. By
 * default onBack does nothing and onExit ends the game, and a caller can replace the listener to
 * change either. The window's system bars are hidden when the dialog is built, and a
 * SystemUiListener is attached to its decor view.
 */
package com.torsatro.qcfx.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.torsatro.qcfx.sdk.api.ApiService;
import com.torsatro.qcfx.sdk.core.GameSdk;
import com.torsatro.qcfx.sdk.util.SystemUiListener;

/**
 * Shown when an agreement is declined: the game cannot go on without it. tv_back returns to the
 * agreement, tv_exit leaves the game.
 */
public class AgreementDialog extends Dialog {
    /**
     * The default is an anonymous listener that keeps both default methods, so the buttons work
     * even if no listener is set.
     */
    public DialogListener dialogListener = new DialogListener() {
    };

    public AgreementDialog(Activity activity) {
        super(activity, ApiService.getStyleId(activity, "qcfx_dialog_fullscreen_transparent"));
        setContentView(View.inflate(activity, ApiService.getLayoutId(activity, "qcfx_agreement_tip"), null));
        findViewById(ApiService.getId(activity, "tv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the listener, so the dialog is already closing when onBack
                // or onExit runs.
                dismiss();
                dialogListener.onBack();
            }
        });
        findViewById(ApiService.getId(activity, "tv_exit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                dialogListener.onExit();
            }
        });
        View decor = getWindow().getDecorView();
        ApiService.hideSystemUi(decor);
        decor.setOnSystemUiVisibilityChangeListener(new SystemUiListener(decor));
    }

    /** What the buttons do besides closing the dialog. */
    public interface DialogListener {
        default void onBack() {
        }

        /**
         * Through GameSdk.exitGame, this finishes the current Activity if there is one and then
         * calls System.exit(0).
         */
        default void onExit() {
            GameSdk.getInstance().exitGame();
        }
    }
}
