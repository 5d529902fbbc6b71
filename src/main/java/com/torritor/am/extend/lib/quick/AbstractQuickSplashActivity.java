/*
 * Shows the app's label centred on a blue background for 1.5 seconds, then hands control to the
 * subclass through onSplashStop.
 */
package com.torritor.am.extend.lib.quick;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows a plain splash screen, then calls {@link #onSplashStop()} once.
 */
public abstract class AbstractQuickSplashActivity extends Activity {
    private static final long SPLASH_MILLIS = 1500;

    /**
     * Bound to the main looper, so the delayed callback runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView splash = new TextView(this);
        splash.setText(getApplicationInfo().loadLabel(getPackageManager()));
        splash.setGravity(Gravity.CENTER);
        splash.setTextColor(Color.WHITE);
        splash.setBackgroundColor(Color.rgb(0x20, 0x4a, 0x87));
        setContentView(splash);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopSplash();
            }
        }, SPLASH_MILLIS);
    }

    private void stopSplash() {
        // A finishing activity skips the callback, so a player who leaves during the splash is not
        // sent onward.
        if (!isFinishing()) {
            onSplashStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing every pending callback keeps onSplashStop from running on a destroyed activity,
        // as when it is rotated before 1.5 seconds pass.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public abstract void onSplashStop();
}
