/*
 * Shows a blocking dialog whose only button wipes the saved login fields in SPDataUtils and then
 * ends the process. The constructor resolves the dialog style by name and calls initViews, so the
 * layout and click handler are in place as soon as the object exists.
 */
package com.ixnetia.hjyGameSs.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * 未成年实名认证弹窗
 */
public class MinorIdentifyDialog extends Dialog {

    private Context mActivity;
    private View mMainRootView;
    private Button agreeBtn;

    public MinorIdentifyDialog(Context activity) {
        super(activity, ResourceUtil.getStyleResIDByName(activity, "loginsdk_style_dialog"));
        this.mActivity = activity;
        initViews();
    }

    public void initViews(){
        mMainRootView = View.inflate(mActivity, ResourceUtil.getLayoutResIDByName(mActivity, "shengshi_minor_identify"), null);
        setContentView(mMainRootView);
        agreeBtn = findViewById(ResourceUtil.getIdResIDByName(mActivity, "btn_confirm"));
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each stored login key is blanked before exiting, so the next launch starts with
                // no saved session; header and userid get null rather than an empty string.
                SPDataUtils.getInstance().savaString("uid","");
                SPDataUtils.getInstance().savaString("username","");
                SPDataUtils.getInstance().savaString("nickname","");
                SPDataUtils.getInstance().savaString("token","");
                SPDataUtils.getInstance().savaString("header",null);
                SPDataUtils.getInstance().savaString("userid",null);
                SPDataUtils.getInstance().savaString("user","");
                SPDataUtils.getInstance().savaString("password","");
                SPDataUtils.getInstance().savaString("islogin","");
                System.exit(0);
            }
        });
        // With outside taps and the back key both disabled, the confirm button is the only way out
        // of the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

}
