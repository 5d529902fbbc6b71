package com.torsatro.qcfx.sdk.ui.payment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torsatro.qcfx.sdk.api.ApiService;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.sdk.base.BaseDialogFragment;
import com.torsatro.qcfx.sdk.config.AppConfig;
import com.torsatro.qcfx.sdk.core.GameSdk;
import com.torsatro.qcfx.sdk.mvp.Contract;
import com.torsatro.qcfx.sdk.mvp.Presenter;
import com.torsatro.qcfx.sdk.mvp.ViewContract;
import com.torsatro.qcfx.sdk.payjs.PayJsBridge;

/**
 * The official H5 pay page: it loads the pay page, whose scripts read the game's order
 * (paramsJson) and report the result through PayJsBridge (window.android).
 */
public class PaymentFragment extends BaseDialogFragment<Contract, ViewContract, Presenter<Contract, ViewContract>> {
    public WebView webView;
    /** The game's order JSON, as passed to GameSdk.pay. */
    public String paramsJson;

    @Override
    public String getLayoutName() {
        return "qcfx_payment";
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
        webView = view.findViewById(ApiService.getId(view.getContext(), "web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new PayJsBridge(this), "android");
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " qcfxAndroid");
        webView.loadUrl(AppConfig.getInstance().webBaseUrl + "/pages/standard/qc_sdk/pay");
    }

    /** The back key leaves the payment, as the page's own close does. */
    @Override
    public void onFinish() {
        GameSdk.getInstance().finishPayment();
        GameSdk.getInstance().callback.onPayResult(new PayResult(PayResult.Type.CANCEL, "支付取消"));
    }
}
