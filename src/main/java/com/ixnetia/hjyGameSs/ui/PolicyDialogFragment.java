/*
 * Shows the privacy-policy dialog: body text with two tappable agreement titles that each open
 * their page in a DialogWeb, plus agree and disagree buttons. onViewCreated finds the views by
 * name, fills the text from buildPolicyContent and wires the buttons. Agreeing calls the listener
 * given to setOnAgreeListener and then dismisses; disagreeing ends the activity and the process.
 */
package com.ixnetia.hjyGameSs.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnetia.hjyGameSs.utils.BaseDialogFragment;
import com.ixnetia.hjyGameSs.utils.DialogWeb;

public class PolicyDialogFragment extends BaseDialogFragment {

    /**
     * Optional, and set from outside through setOnAgreeListener; when it is null, agreeing only
     * dismisses the dialog.
     */
    private OnAgreeListener mOnAgreeListener;

    @Override
    protected String getLayoutName() {
        return "ssys_policy";
    }

    private SpannableString buildPolicyContent() {
        String policyText="感谢您信任并使用示例公司！我们深知个人信息对您的重要性，我们将按法律法规要求,采取相应安全保护措施，尽力保护您的个人信息安全可靠。我们致力于维持您对我们的信任，恪守以下原则，保护您的个人信息：权责一致原则、目的明确原则、选择同意原则、最少够用原则、确保安全原则、主体参与原则、公开透明原则等。请注意，示例公司可能适时对本协议进行修改与更新，您同意将随时留意查看本协议的最新版本。请在使用我们的产品（或服务）前，仔细阅读并了解《用户协议》和《隐私协议》，以确保对《用户协议》和《隐私协议》的最新版本始终保持了解。";
        final SpannableString content = new SpannableString(policyText);
        // Each span range comes from indexOf, so the marker must appear in policyText exactly as
        // written, or the -1 start makes setSpan throw. The text names each agreement twice, but
        // only the first occurrence becomes a link.
        content.setSpan(new MyClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Each tap creates and shows a new DialogWeb over the host activity.
                new DialogWeb(getActivity(),"http://wap.demo.example/doc/register_agreement.html",1).show();
            }
        }, policyText.indexOf("《用户协议》"), policyText.indexOf("《用户协议》")
                + "《用户协议》".length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        content.setSpan(new MyClickableSpan() {

            @Override
            public void onClick(View widget) {
                new DialogWeb(getActivity(),"http://wap.demo.example/doc/privacy_agreement.html",1).show();
            }
        }, policyText.indexOf("《隐私协议》"), policyText.indexOf("《隐私协议》")
                + "《隐私协议》".length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return content;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvPolicyContent = (TextView) findViewById("tv_policy_content");
        Button btnAgree =
                (Button) findViewById("btn_agree");
        Button btnDisagree =
                (Button) findViewById("btn_disagree");

        SpannableString content = buildPolicyContent();

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so the
        // agreement titles would not open.
        tvPolicyContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvPolicyContent.setText(content);

        btnDisagree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes the activity and then calls System.exit(0), which ends the whole
                // process rather than only this screen.
                getActivity().finish();
                // 退出APP
                  System.exit(0);
            }
        });

        btnAgree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the dialog is still attached.
                if (mOnAgreeListener != null) {
                    mOnAgreeListener.onAgree();
                }
                dismiss();
            }
        });
    }

    public void setOnAgreeListener(OnAgreeListener listener) {
        mOnAgreeListener = listener;
    }

    public interface OnAgreeListener {
        void onAgree();
    }
    /**
     * Overrides updateDrawState without calling super, so link text gets this fixed blue and none
     * of ClickableSpan's default link colour or underline.
     */
    abstract class MyClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xFF4AA3F1);
        }
    }
}
