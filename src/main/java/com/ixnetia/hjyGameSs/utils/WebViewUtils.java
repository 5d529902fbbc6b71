/*
 * Configures a WebView and loads a page. It enables JavaScript, DOM storage and zoom, and on newer
 * API levels blocks mixed content and file-URL cross access. It then loads the URL with a Referer
 * header built from a server URL signed for the onOrderPay action. Relative URLs get the
 * configured server URL prefixed before loading.
 */
package com.ixnetia.hjyGameSs.utils;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class WebViewUtils {
    /**
     * url 补全
     */
    private static String formatUrl(String url) {
        // Any string starting with "http" (also "https") is kept as is; e.g. "/pay/index" becomes
        // the server URL followed by "/pay/index", with no separator added.
        if (!url.startsWith("http")) {
            url = ConfigUtils.getServerUrl() + url;
        }
        return url;
    }


    public static void initWebView(WebView webView, String url, boolean isUserWideViewPort)
            throws UnsupportedEncodingException {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        //设置支持隐藏缩放控件
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        //设置内容自适应屏幕
        webSettings.setUseWideViewPort(true);
        // This later call overrides the one above, so the wide viewport ends up set to
        // isUserWideViewPort.
        webSettings.setUseWideViewPort(isUserWideViewPort);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false); //是否允许通过file url加载的Javascript读取其他的本地文件
            webSettings.setAllowUniversalAccessFromFileURLs(false);//是否允许通过file url加载的Javascript可以访问其他的源，包括其他的文件和http，https等其他的源
        }
        Map<String, String> header;
        String serverUrl;
        String requestUrl;
        header = new HashMap<String, String>();
        // The onOrderPay action is signed into a URL by the same route as UpMessage; this URL is
        // used only as the Referer header.
        Token.getNoHeader(ConfigUtils.getServerUrl(), URLString.ORDERPAY, header);
        serverUrl = ConfigUtils.getServerUrl();
        requestUrl = HttpRequestUtil.urlJoint(serverUrl, header);

        Map<String,String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer",requestUrl);
        // For an empty or null url the settings are still applied, but nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(formatUrl(url),extraHeaders);
        }
    }
}
