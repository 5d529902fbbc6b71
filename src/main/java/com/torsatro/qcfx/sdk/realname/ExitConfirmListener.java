package com.torsatro.qcfx.sdk.realname;

import android.app.Activity;

import com.torsatro.qcfx.sdk.core.GameSdk;
import com.torsatro.qcfx.sdk.ui.certification.CertificationFragment;

public class ExitConfirmListener implements ExitDialog.OnExitListener2 {

    public final ExitDialog dialog;

    public ExitConfirmListener(CertificationFragment f, ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onExit() {
        dialog.dismiss();
        GameSdk sdk = GameSdk.getInstance();
        Activity activity = GameSdk.getInstance().activity;
        sdk.exitGame();
    }
}
