/*
 * Exposes methods to the payment page's JavaScript in PaymentFragment's WebView. The page reads
 * the order JSON, the ext info and the login token, and reports the outcome through
 * onPaymentResult or closeOfficialPayWindow. Both of those finish the payment through GameSdk and
 * send a PayResult to the game callback. URL loads and window closing are posted to the WebView's
 * thread, because JavaScript interface calls arrive on a background thread.
 */
package com.torsatro.qcfx.sdk.payjs;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.sdk.info.ExtInfoProvider;
import com.torsatro.qcfx.sdk.core.GameSdk;
import com.torsatro.qcfx.sdk.data.entity.PayResultEntity;
import com.torsatro.qcfx.sdk.h5.PayJsInterface;
import com.torsatro.qcfx.sdk.ui.payment.PaymentFragment;

public class PayJsBridge implements PayJsInterface {

    public final PaymentFragment fragment;

    public PayJsBridge(PaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @JavascriptInterface
    public void evokePayment(int jumpType, final String actionUrl) {
        // Null URLs and javascript: URLs are ignored, so the page cannot run script through this
        // call.
        if (actionUrl == null || isScriptUrl(actionUrl)) {
            return;
        }
        fragment.webView.post(new Runnable() {
            @Override
            public void run() {
                fragment.webView.loadUrl(actionUrl);
            }
        });
    }

    private static boolean isScriptUrl(String url) {
        // The URL is trimmed before parsing, so " JavaScript:..." is also caught. A URL with no
        // scheme gives null and is loaded.
        String scheme = Uri.parse(url.trim()).getScheme();
        return scheme != null && scheme.trim().equalsIgnoreCase("javascript");
    }

    @Override
    @JavascriptInterface
    public String getExtInfo() {
        return ExtInfoProvider.getInstance().getExtInfo();
    }

    @Override
    @JavascriptInterface
    public String getOfficialOrderInfo() {
        // Returns the order JSON the fragment already holds.
        return fragment.paramsJson;
    }

    @Override
   @JavascriptInterface
    public String getOrderParams() {
        return null;
    }

    @Override
    @JavascriptInterface
    public void onPaymentResult(String json) {
        PayResultEntity payResultEntity = new Gson().fromJson(json, PayResultEntity.class);
        // Status "2" is success and "3" is failure; any other value, including an unknown one, is
        // reported as a cancel.
        if (payResultEntity.getStatus().equals("2")) {
            // 支付成功
            GameSdk.getInstance().callback.onPayResult(new PayResult(PayResult.Type.SUCCESS));
        } else if (payResultEntity.getStatus().equals("3")) {
            GameSdk.getInstance().callback.onPayResult(new PayResult(PayResult.Type.FAILED,"支付失败！"));
        }else{
            GameSdk.getInstance().callback.onPayResult(new PayResult(PayResult.Type.CANCEL,"支付取消！"));
        }
        // Here payment is finished after the game callback, while closeOfficialPayWindow finishes
        // it before the callback.
        GameSdk.getInstance().finishPayment();
    }

    @Override
    @JavascriptInterface
    public void closeOfficialPayWindow() {
        fragment.webView.post(new Runnable() {
            @Override
            public void run() {
                GameSdk.getInstance().finishPayment();
                GameSdk.getInstance().callback.onPayResult(new PayResult(PayResult.Type.CANCEL, "支付取消"));
            }
        });

    }

    @Override
    @JavascriptInterface
    public String getToken() {
        // Reads the token from the loginEntity cached at login.
        return GameSdk.getInstance().loginEntity.getToken();
    }
}
