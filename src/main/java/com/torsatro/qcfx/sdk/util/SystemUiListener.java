/*
 * Hides the system bars on the given view again whenever the system reports them as visible,
 * through ApiService.hideSystemUi.
 */
package com.torsatro.qcfx.sdk.util;

import android.view.View;

import com.torsatro.qcfx.sdk.api.ApiService;

// 传一个 View 进来，在 onSystemUiVisibilityChange 方法中 设置 View 全屏
public final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {

    public final View view;
    public SystemUiListener(View view) {
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Only a visibility of exactly SYSTEM_UI_FLAG_VISIBLE (0) triggers hiding; any other flag
        // combination is ignored.
        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
            ApiService.hideSystemUi(view);
        }
    }
}
