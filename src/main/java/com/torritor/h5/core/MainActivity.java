/*
 * Shows the app's label as a plain text screen built in code, with no layout resource.
 */
package com.torritor.h5.core;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The H5 core's main screen.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        // The label is taken from the manifest's application entry.
        title.setText(getApplicationInfo().loadLabel(getPackageManager()));
        setContentView(title);
    }
}
