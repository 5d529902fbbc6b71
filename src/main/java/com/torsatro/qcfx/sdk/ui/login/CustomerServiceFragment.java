/*
 * Shows the customer-service web page in a dialog fragment that has no presenter and no view
 * contract. onViewCreated finds the WebView by resource name and turns on JavaScript and DOM
 * storage. It then exposes a bridge as window.android, tags the user agent and loads the page
 * under the configured web base URL. The page closes itself through the bridge's finishFragment,
 * and the back key closes it through onFinish; both paths end in GameSdk.closeFragment.
 */
package com.torsatro.qcfx.sdk.ui.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torsatro.qcfx.sdk.api.ApiService;
import com.torsatro.qcfx.sdk.base.BaseDialogFragment;
import com.torsatro.qcfx.sdk.config.AppConfig;
import com.torsatro.qcfx.sdk.core.GameSdk;
import com.torsatro.qcfx.sdk.h5.PolicyJsInterface;
import com.torsatro.qcfx.sdk.info.ExtInfoProvider;
import com.torsatro.qcfx.sdk.mvp.Contract;
import com.torsatro.qcfx.sdk.mvp.Presenter;
import com.torsatro.qcfx.sdk.mvp.ViewContract;

/** 客服: the customer-service web page, opened over the login page; it closes like PolicyFragment. */
public class CustomerServiceFragment extends BaseDialogFragment<Contract, ViewContract, Presenter<Contract, ViewContract>> {
    public WebView webView;

    @Override
    public String getLayoutName() {
        return "qcfx_customer_service";
    }

    @Override
    public Presenter<Contract, ViewContract> createPresenter() {
        return null;
    }

    @Override
    public ViewContract getViewContract() {
        return null;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The id is looked up by its name through ApiService.getId, as in the other SDK pages.
        webView = view.findViewById(ApiService.getId(view.getContext(), "web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new PolicyJsInterface() {
            @JavascriptInterface
            @Override
            public void finishFragment() {
                // JavaScript bridge methods run on a WebView background thread, so the close is
                // posted to the view's own thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        GameSdk.getInstance().closeFragment();
                    }
                });
            }

            @JavascriptInterface
            @Override
            public String getExtInfo() {
                // Returns the string that ExtInfoProvider builds, without changing it.
                return ExtInfoProvider.getInstance().getExtInfo();
            }
        }, "android");
        // The qcfxAndroid marker is appended to the default agent, so every request from the page
        // carries it.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " qcfxAndroid");
        webView.loadUrl(AppConfig.getInstance().webBaseUrl + "/pages/standard/qc_sdk/customer_service");
    }

    @Override
    public void onFinish() {
        GameSdk.getInstance().closeFragment();
    }
}
