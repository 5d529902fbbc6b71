/*
 * When the Quick splash screen reports it has stopped, MainActivity is opened and the splash
 * finishes so Back does not return to it.
 */
package com.torritor.h5.demo.am.quick;

import android.content.Intent;

import com.torritor.am.extend.lib.quick.AbstractQuickSplashActivity;
import com.torritor.h5.core.MainActivity;

public class H5QuickSplashActivity extends AbstractQuickSplashActivity {
    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
