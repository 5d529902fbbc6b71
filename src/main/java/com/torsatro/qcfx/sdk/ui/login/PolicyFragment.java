/*
 * Shows the user agreement or privacy policy in a JavaScript-enabled WebView inside an SDK dialog,
 * choosing the page from the siteType argument. Pages call back through the "android" bridge
 * object to close the dialog or to fetch extra info. No presenter or view contract is created.
 */
package com.torsatro.qcfx.sdk.ui.login;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torsatro.qcfx.sdk.base.BaseDialogFragment;
import com.torsatro.qcfx.sdk.h5.PolicyJsInterface;
import com.torsatro.qcfx.sdk.core.GameSdk;
import com.torsatro.qcfx.sdk.info.ExtInfoProvider;
import com.torsatro.qcfx.sdk.config.AppConfig;
import com.torsatro.qcfx.sdk.api.ApiService;
import com.torsatro.qcfx.sdk.mvp.ViewContract;
import com.torsatro.qcfx.sdk.mvp.Presenter;
import com.torsatro.qcfx.sdk.mvp.Contract;

/**
 * 协议
 *
 * @ClassName: com.torsatro.qcfx.sdk.ui.login.PolicyFragment
 */
public class PolicyFragment extends BaseDialogFragment<Contract, ViewContract, Presenter<Contract, ViewContract>> {
    public WebView webView;
    public int siteType;

    @Override
    public String getLayoutName() {
        return "qcfx_policy";
    }

    @Override
    public Presenter<Contract, ViewContract> createPresenter() {
        // Both MVP factory methods return null, so this dialog has no presenter.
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

        webView = getView().findViewById(ApiService.getId(getView().getContext(), "web_view"));
        // Arguments must be set with siteType before the fragment is shown, or getArguments
        // returns null here.
        siteType = getArguments().getInt("siteType");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Remote debugging of web contents is turned on only when the app is built debuggable. The
        // setting is static and applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(
                (getView().getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // The bridge is registered before loadUrl, so scripts see the "android" object from the
        // page's first load.
        webView.addJavascriptInterface(new PolicyJsInterface() {
            @JavascriptInterface
            @Override
            public void finishFragment() {
                // Bridge methods run on a WebView background thread, so the close is posted to the
                // UI thread.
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
                return ExtInfoProvider.getInstance().getExtInfo();
            }
        }, "android");

        // Appends " qcfxAndroid" to the default user agent sent with this WebView's requests.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " qcfxAndroid");
        if (siteType == 0) {
            webView.loadUrl(AppConfig.getInstance().webBaseUrl + "/pages/standard/qc_sdk/user_agreement");
        } else {
            webView.loadUrl(AppConfig.getInstance().webBaseUrl + "/pages/standard/qc_sdk/privacy_policy");
        }
    }

    @Override
    public void onFinish() {
        // Closes the dialog the same way the bridge's finishFragment does.
        GameSdk.getInstance().closeFragment();
    }
}
