/*
 * Empty screen that only runs BaseActivity's onCreate and sets no layout.
 */
package com.ixnetia.hjyGameSs.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class PersonalActivity extends BaseActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
