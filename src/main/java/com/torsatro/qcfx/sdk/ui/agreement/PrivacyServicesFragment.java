/*
 * Shows a privacy or service agreement page in a WebView, chosen by the "agreementType" argument:
 * 0 means privacy and any other value means service. Agreeing to privacy stores IS_AGREED_PRIVACY
 * and adds a second instance of type 1 through GameSdk.addFragment. That instance forwards its
 * result to this fragment's listener. Agreeing to the service agreement stores IS_AGREED_SERVICES,
 * hides the floating view and reports true. The two screens therefore run in order, and the caller
 * needs to set the listener only on the first one. Disagreeing opens a non-cancelable
 * AgreementDialog whose listener overrides nothing.
 */
package com.torsatro.qcfx.sdk.ui.agreement;

import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.torsatro.qcfx.sdk.base.BaseDialogFragment;
import com.torsatro.qcfx.sdk.config.AppConfig;
import com.torsatro.qcfx.sdk.core.GameSdk;
import com.torsatro.qcfx.sdk.dialog.AgreementDialog;
import com.torsatro.qcfx.sdk.mvp.BaseCertificationService;
import com.torsatro.qcfx.sdk.mvp.Presenter;
import com.torsatro.qcfx.sdk.mvp.ViewContract;
import com.torsatro.qcfx.sdk.util.PrefsStore;
import com.torsatro.qcfx.sdk.api.ApiService;
import com.torsatro.qcfx.sdk.web.AgreementWebViewClient;

public class PrivacyServicesFragment extends BaseDialogFragment<BaseCertificationService, ViewContract, Presenter<BaseCertificationService, ViewContract>> {
    public TextView disagreeView;
    public TextView agreeView;
    public TextView titleView;
    public WebView webView;
    public AgreementListener listener;
    /**
     * Each instance starts from AppConfig's webBaseUrl and this path ending in "?". onViewCreated
     * appends the query to this same field.
     */
    public String url = AppConfig.getInstance().webBaseUrl + "/pages/standard/qc_public_file/agreement_v2?";
    /**
     * Only 0 selects the privacy page; any other value, including 1 from the privacy chain,
     * selects the service page.
     */
    public int agreementType = 0;

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments must be non-null, so instances should come from newInstance. That method
        // stores the int boxed with putSerializable, and getInt reads it back.
        agreementType = getArguments().getInt("agreementType");
        disagreeView = getView().findViewById(ApiService.getId(getView().getContext(),"tv_disagree"));
        agreeView = getView().findViewById(ApiService.getId(getView().getContext(),"tv_agree"));
        titleView = getView().findViewById(ApiService.getId(getView().getContext(),"tv_title"));
        webView = getView().findViewById(ApiService.getId(getView().getContext(),"web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new AgreementWebViewClient(getActivity()));
        //开启dom缓存
        webView.getSettings().setDomStorageEnabled(true);
        //去除水平滚动条
        webView.setHorizontalScrollBarEnabled(false);
        //去除垂直滚动条
        webView.setVerticalScrollBarEnabled(false);
        // 设置webview背景透明
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Besides the transparent colour, the background drawable's alpha is set to 0 when one
        // exists, so the dialog behind shows through.
        Drawable background = webView.getBackground();
        if (background != null) {
            background.setAlpha(0);
        }
        //启用内核调试
        // Debuggable builds alone turn it on.
        WebView.setWebContentsDebuggingEnabled(
                (getView().getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        String gameId = GameSdk.getInstance().gameConfig.gameId;
        String sdkPlatform = GameSdk.getInstance().sdkPlatform;
        // For example, type 0 with gameId "g1" and platform "p" turns the url into the base
        // followed by "gameId=g1&sdkPlatform=p&type=privacy".
        if (agreementType ==  0){
            titleView.setText("隐私协议引导");
            url += "gameId="+gameId+"&sdkPlatform="+sdkPlatform+"&type=privacy";
        }else {
            titleView.setText("服务协议引导");
            url += "gameId="+gameId+"&sdkPlatform="+sdkPlatform+"&type=service";
        }
        Log.d("PrivacyServicesFragment", "onViewCreated: h5协议地址："+url);
        webView.loadUrl(url);
        disagreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementDialog dialog = new AgreementDialog(getActivity());
                dialog.setCancelable(false);
                // The empty anonymous listener compiles only because DialogListener declares no
                // abstract methods, so the dialog's default behaviour applies.
                dialog.dialogListener = new AgreementDialog.DialogListener() {};
                dialog.show();
            }
        });

        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreementType == 0){
                    // commit writes the flag synchronously before the service screen is added.
                    PrefsStore.editor.putBoolean("IS_AGREED_PRIVACY", true).commit();
                    // The chained service screen has no listener of its own until this anonymous
                    // one is set. It passes the result back through
                    // PrivacyServicesFragment.this.listener.
                    PrivacyServicesFragment fragment = newInstance(1);
                    fragment.listener = new AgreementListener() {
                        @Override
                        public void onResult(boolean result) {
                            PrivacyServicesFragment.this.listener.onResult(result);
                        }
                    };
                    GameSdk.getInstance().addFragment(fragment,false,false);
                }else {
                    PrefsStore.editor.putBoolean("IS_AGREED_SERVICES", true).commit();
                    GameSdk.getInstance().hideFloating();
                    // The result goes to whatever listener was set on this instance. For a type-1
                    // screen made by the privacy step, that is the forwarder to the first screen's
                    // listener.
                    listener.onResult(true);
                }
            }
        });
    }

    /**
     * The only shown factory: it packs agreementType into the arguments read in onViewCreated.
     */
    public static PrivacyServicesFragment newInstance(int agreementType) {
        PrivacyServicesFragment agreementFragment = new PrivacyServicesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("agreementType",agreementType);
        agreementFragment.setArguments(bundle);
        return agreementFragment;
    }

    @Override
    public ViewContract getViewContract() {
        return null;
    }


    @Override
    public String getLayoutName() {
        return "qcfx_privacy_and_services";
    }

    @Override
    public Presenter<BaseCertificationService, ViewContract> createPresenter() {
        return null;
    }


    /**
     * Receives true once the service agreement is accepted; no false path is reported from this
     * fragment.
     */
    public interface AgreementListener{
        void onResult(boolean isAgreed);
    }


}
