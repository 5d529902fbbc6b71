/*
 * Builds a dialog in code: a white FrameLayout holding a WebView that fills it and a close label
 * pinned to the top end corner. The window is then sized from the display, and the page loads last
 * unless the caller chose to load it itself.
 */
package com.ixnetia.hjyGameSs.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A dialog showing a web page with a close button.
 */
public class DialogWeb extends Dialog {
    /** The page's view; callers may set their own clients on it. */
    public WebView webView;

    /**
     * Type 0 gives the 90% size; the page loads at once.
     */
    public DialogWeb(Activity activity, String url) {
        this(activity, url, 0, true);
    }

    /** type 1 fills the screen; any other type is a dialog of 90% of the screen. */
    public DialogWeb(Activity activity, String url, int type) {
        this(activity, url, type, true);
    }

    /** load false leaves loading the url to the caller. */
    public DialogWeb(Activity activity, String url, int type, boolean load) {
        // The style id is found by name and is 0 when the app has no such style.
        super(activity, ResourceUtil.getStyleResIDByName(activity, "loginsdk_style_dialog"));
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.WHITE);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links loading inside this WebView instead of
        // opening a browser.
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Added after the WebView so it is drawn on top of the page.
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            // Example: a 1080x1920 display gives a 972x1728 window for any type but 1.
            window.setLayout(type == 1 ? WindowManager.LayoutParams.MATCH_PARENT : width * 9 / 10,
                    type == 1 ? WindowManager.LayoutParams.MATCH_PARENT : height * 9 / 10);
        }
        // With load false, callers can set their clients on webView before calling loadUrl
        // themselves.
        if (load) {
            webView.loadUrl(url);
        }
    }
}
