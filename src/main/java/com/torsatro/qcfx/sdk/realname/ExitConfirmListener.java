/*
 * Handles the exit button of ExitDialog by dismissing the dialog first and then asking the GameSdk
 * instance to exit the game.
 */
package com.torsatro.qcfx.sdk.realname;

import com.torsatro.qcfx.sdk.core.GameSdk;
import com.torsatro.qcfx.sdk.ui.certification.CertificationFragment;

public class ExitConfirmListener implements ExitDialog.OnExitListener {

    public final ExitDialog dialog;

    public ExitConfirmListener(CertificationFragment fragment, ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onExit() {
        dialog.dismiss();
        GameSdk.getInstance().exitGame();
    }
}
