/*
 * Password-recovery screen where the user enters a phone number, requests an SMS code, then
 * submits the code with a new password typed twice. Every click goes through Verification, whose
 * checks widen once codeSent becomes true. The code-request callback sets that flag and starts a
 * 60-second countdown on the request button. After that, the reset button sends the reset request
 * instead of requesting a code.
 */
package com.ixnetia.hjyGameSs.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetia.hjyGameSs.bean.ChangePwdBean;
import com.ixnetia.hjyGameSs.bean.DataBean;
import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.ixnetia.hjyGameSs.utils.GsonUtils;
import com.ixnetia.hjyGameSs.utils.HttpRequestUtil;
import com.ixnetia.hjyGameSs.utils.KLog;
import com.ixnetia.hjyGameSs.utils.RegexUtils;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;
import com.ixnetia.hjyGameSs.utils.ToastUtils;
import com.ixnetia.hjyGameSs.utils.Token;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Set only after the server answers a code request with code 200. It makes Verification also
	 * check the code and passwords, and makes the reset button submit instead of requesting a
	 * code.
	 */
	private boolean codeSent = false;//验证码是否请求
	/**
	 * phone, code, pwd and cpwd are filled by Verification and read by the request methods, so
	 * they hold the last validated input.
	 */
	private String phone;
	private String code;
	private String pwd;
	private String cpwd;
	EditText change_phone;
	EditText change_code;
	EditText change_password;
	EditText second_password;
	TextView tv_getCode;
	ImageView goback;
	TextView reset_password;
	/**
	 * Kept so onDestroy can cancel it; otherwise a running timer would keep updating tv_getCode
	 * after the screen is gone.
	 */
	CountDownTimer downTimer;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(ChangePwdActivity.this, "changepwd"));
		BindView();
	}

	private void BindView() {
		change_phone = findViewById(ResourceUtil.getIdResIDByName(ChangePwdActivity.this, "change_phone"));
		change_code = findViewById(ResourceUtil.getIdResIDByName(ChangePwdActivity.this, "change_code"));
		change_password = findViewById(ResourceUtil.getIdResIDByName(ChangePwdActivity.this, "change_password"));
		second_password = findViewById(ResourceUtil.getIdResIDByName(ChangePwdActivity.this, "second_password"));
		tv_getCode = findViewById(ResourceUtil.getIdResIDByName(ChangePwdActivity.this, "tv_getCode"));
		goback = findViewById(ResourceUtil.getIdResIDByName(ChangePwdActivity.this, "goback"));
		reset_password = findViewById(ResourceUtil.getIdResIDByName(ChangePwdActivity.this, "reset_password"));
		goback.setOnClickListener(this);
		tv_getCode.setOnClickListener(this);
		reset_password.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getIdResIDByName(ChangePwdActivity.this, "goback")) {
			goBackMainUI();
		} else if (v.getId() == ResourceUtil.getIdResIDByName(ChangePwdActivity.this, "tv_getCode")) {
			// Before a code is sent, Verification checks only the phone number.
			if (Verification()) {
				getCode();
			}
		} else if (v.getId() == ResourceUtil.getIdResIDByName(ChangePwdActivity.this, "reset_password")) {
			if (Verification()) {
				// Until a code has been sent, the reset button requests one instead.
				if (codeSent) {
					resetPassword();
				} else {
					getCode();
				}
			}
		}
	}

	private void goBackMainUI() {
		onBackPressed();
	}

	private void DownTimer() {
		ToastUtils.showShort("发送验证码成功");
		// Counts down 60000 ms in 1000 ms steps and disables the button on each tick. Integer
		// division shows the whole seconds, e.g. 59999 ms shows 59秒. When it finishes, the button
		// is enabled again.
		downTimer = new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				tv_getCode.setEnabled(false);
				tv_getCode.setText(millisUntilFinished / 1000 + "秒");
			}

			public void onFinish() {
				tv_getCode.setEnabled(true);
				tv_getCode.setText("重新获取验证码");
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (downTimer != null) {
			downTimer.cancel();
		}
	}

	private boolean Verification() {
		// The phone number must pass RegexUtils.isMobileExact, and the empty case is rejected
		// first.
		if (!change_phone.getText().toString().isEmpty() && RegexUtils.isMobileExact(change_phone.getText().toString())) {
			phone = change_phone.getText().toString();
		} else {
			ToastUtils.showShort("手机号码不正确");
			return false;
		}
		// Before codeSent, success returns right here, so the code and passwords are neither
		// checked nor stored.
		if (codeSent) {
			if (!change_code.getText().toString().isEmpty()) {
				code = change_code.getText().toString();
			} else {
				ToastUtils.showShort("验证码不能为空");
				return false;
			}

		} else {
			return true;
		}

		// Both password fields need more than 5 characters: 'abc123' passes and 'abc12' fails. The
		// two must then be equal.
		if (!change_password.getText().toString().isEmpty() && change_password.getText().toString().length() > 5) {
			pwd = change_password.getText().toString();
		} else {
			ToastUtils.showShort("密码长度不正确");
			return false;
		}
		if (!second_password.getText().toString().isEmpty() && second_password.getText().toString().length() > 5) {
			cpwd = second_password.getText().toString();
		} else {
			ToastUtils.showShort("密码长度不正确");
			return false;
		}

		if (!pwd.equals(cpwd)) {
			ToastUtils.showShort("两次密码不一致");
			return false;
		}
		return true;
	}

	//获取验证码
	private void getCode() {
		// Token.getNoHeader fills header for the getPhoneCode action, then urlJoint combines the
		// server URL with those entries.
		HashMap<String, String> header = new HashMap<>();
		Token.getNoHeader(ConfigUtils.getServerUrl(), "getPhoneCode", header);
		final String url = HttpRequestUtil.urlJoint(ConfigUtils.getServerUrl(), header);

		Map<String, String> params = new HashMap<>();
		params.put("username", phone);
		params.put("type", "lostPasswd");
		// The same type value is sent again with the reset request.
		HttpRequestUtil.okPostFormRequest(url, "getPhoneCode", params, new HttpRequestUtil.DataCallBack() {

			@Override
			public void requestSuccess(String result) throws Exception {
				DataBean bean = GsonUtils.GsonToBean(result, DataBean.class);
				// Any non-200 code shows the server message and leaves codeSent false, so the next
				// reset click asks for a code again.
				if (bean.getCode() != 200) {
					ToastUtils.showShort(bean.getMsg());
					return;
				}
				codeSent = true;
				DownTimer();
			}

			@Override
			public void requestFailure(String url, IOException e) {
				ToastUtils.showShort("发送验证码失败");
			}

			@Override
			public void requestNoConnect(String url, String msg) {
				ToastUtils.showShort("发送验证码失败");
			}
		});
	}

	// 重置密码
	private void resetPassword() {

		// Builds the URL the same way as getCode, but for the userLostPwd action.
		HashMap<String, String> header = new HashMap<>();
		Token.getNoHeader(ConfigUtils.getServerUrl(), "userLostPwd", header);
		final String url = HttpRequestUtil.urlJoint(ConfigUtils.getServerUrl(), header);

		Map<String, String> params = new HashMap<>();
		params.put("username", phone);
		params.put("password", pwd);
		params.put("repassword", cpwd);
		// code holds the value Verification read after codeSent became true.
		params.put("phoneCode", code);
		params.put("type", "lostPasswd");
		HttpRequestUtil.okPostFormRequest(url, "userLostPwd", params, new HttpRequestUtil.DataCallBack() {

			@Override
			public void requestSuccess(String result) throws Exception {
				ChangePwdBean changePwdBean = GsonUtils.GsonToBean(result, ChangePwdBean.class);
				// Only code 200 counts as success; any other response shows its message.
				if (changePwdBean.getCode() == 200) {

					ToastUtils.showShort(changePwdBean.getMsg());

					// The dialog's OK button dismisses it and leaves through onBackPressed, which
					// finishes the activity.
					new AlertDialog.Builder(ChangePwdActivity.this)
							.setTitle("温馨提示")
							.setMessage("亲爱的用户您好，您的密码修改成功后，请务必重新登录进入游戏，新密码方可生效！")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									goBackMainUI();
								}
							}).show();


				}else {
					// Logs the raw response before showing its message.
					KLog.e("change",result);
					ToastUtils.showShort(changePwdBean.getMsg());
				}

			}

			@Override
			public void requestFailure(String url, IOException e) {
				ToastUtils.showShort("重置密码失败");
			}

			@Override
			public void requestNoConnect(String url, String msg) {
				ToastUtils.showShort("重置密码失败");
			}
		});
	}

}
