package com.torsatro.qcfx.sdk.login;

import android.os.Handler;
import android.os.Looper;

import com.torsatro.qcfx.sdk.ui.login.LoginFragment;

import java.util.TimerTask;

/**
 * One tick a second of the SMS code's wait: the get-code text shows the seconds left and takes no
 * click; at 0 it is back to normal and the task ends. Ticks come on the Timer's thread and touch
 * the view on the main thread.
 */
public class CountdownTask extends TimerTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public final LoginFragment fragment;

    public CountdownTask(LoginFragment fragment) {
        this.fragment = fragment;
        fragment.countdownSeconds = 60;
    }

    @Override
    public void run() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                fragment.countdownSeconds--;
                if (fragment.countdownSeconds > 0) {
                    fragment.getCodeText.setEnabled(false);
                    fragment.getCodeText.setText(fragment.countdownSeconds + "s");
                } else {
                    cancel();
                    fragment.countdownSeconds = 60;
                    fragment.getCodeText.setEnabled(true);
                    fragment.getCodeText.setText("获取验证码");
                }
            }
        });
    }
}
