/*
 * Shows a login dialog that switches between account-and-password login and
 * phone-plus-verification-code login, and checks the inputs before sending anything. Each request
 * is taken from the presenter's model, run on an IO thread, observed on the main thread, and
 * handed to an observer built from the presenter and its view. The click handlers and
 * onLoginSuccess share two fields: isAccountLogin, which picks the inputs shown and checked, and
 * lastLoginAccount, which is saved as the user name after success. A successful login stores the
 * session, then reports SUCCESS, forces an exit, or opens real-name certification.
 */
package com.torsatro.qcfx.sdk.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.sdk.core.GameSdk;
import com.torsatro.qcfx.sdk.util.PrefsStore;
import com.torsatro.qcfx.sdk.util.ToastHelper;
import com.torsatro.qcfx.sdk.realname.ExitDialog;
import com.torsatro.qcfx.sdk.base.BaseDialogFragment;
import com.torsatro.qcfx.sdk.data.entity.LoginEntity;
import com.torsatro.qcfx.sdk.loading.LoadingHelper;
import com.torsatro.qcfx.sdk.api.ApiService;
import com.torsatro.qcfx.sdk.login.AccountLoginObserver;
import com.torsatro.qcfx.sdk.login.CountdownTask;
import com.torsatro.qcfx.sdk.login.LoginApi;
import com.torsatro.qcfx.sdk.login.LoginPresenter;
import com.torsatro.qcfx.sdk.login.LoginView;
import com.torsatro.qcfx.sdk.login.PhoneLoginObserver;
import com.torsatro.qcfx.sdk.login.QuickLoginObserver;
import com.torsatro.qcfx.sdk.mvp.Presenter;
import com.torsatro.qcfx.sdk.mvp.ViewContract;
import com.torsatro.qcfx.sdk.ui.certification.CertificationFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录页面
 *
 * @ClassName: com.torsatro.qcfx.sdk.ui.login.LoginFragment
 */
public class LoginFragment extends BaseDialogFragment implements LoginView {

    /**
     * View fields stay null until onViewCreated binds them.
     */
    public TextView getCodeText;
    public TextView switchLoginTypeText;
    public TextView loginButton;
    public TextView userAgreementText;
    public TextView privacyPolicyText;
    public TextView topTipText;
    public EditText accountInput;
    public EditText passwordInput;
    public LinearLayout verificationCodeLayout;
    public EditText phoneNumberInput;
    public EditText verificationCodeInput;
    public ImageView customerServiceIcon;
    public LinearLayout bottomLayout;
    public CheckBox agreementCheckBox;

    /**
     * Only one countdown task and its timer are kept; startCountdown cancels the previous ones
     * before scheduling a new one, and onDestroy cancels the timer.
     */
    public TimerTask countdownTask;
    public Timer countdownTimer;
    /**
     * Only initialized here and never changed by this class; the CountdownTask built in
     * startCountdown receives this fragment.
     */
    public int countdownSeconds = 60;
    /**
     * Holds the typed account in account mode or the phone number in phone mode, captured when the
     * request is sent.
     */
    public String lastLoginAccount;

    /**
     * Defaults to false, meaning phone-and-code mode. Only the switch handler toggles it, and it
     * decides which branch the login button validates.
     */
    public boolean isAccountLogin;

    @Override
    public String getLayoutName() {
        return "qcfx_login";
    }


    @Override
    public Presenter createPresenter() {
        // The click handlers cast the presenter field to LoginPresenter, so this must return one.
        return new LoginPresenter();
    }

    @Override
    public ViewContract getViewContract() {
        // The fragment acts as its own LoginView.
        return this;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each id is resolved by name through ApiService.getId. Every lookup must find its view,
        // since the listeners below use these fields without null checks.
        getCodeText = getView().findViewById(ApiService.getId(getView().getContext(), "tv_get_verification_code"));
        switchLoginTypeText = getView().findViewById(ApiService.getId(getView().getContext(), "tv_switch_login_type"));
        loginButton = getView().findViewById(ApiService.getId(getView().getContext(), "tv_login"));
        topTipText = getView().findViewById(ApiService.getId(getView().getContext(), "tv_top_tip"));
        accountInput = getView().findViewById(ApiService.getId(getView().getContext(), "et_account_number"));
        passwordInput = getView().findViewById(ApiService.getId(getView().getContext(), "et_account_password"));
        verificationCodeLayout = getView().findViewById(ApiService.getId(getView().getContext(), "ll_verification_code"));
        phoneNumberInput = getView().findViewById(ApiService.getId(getView().getContext(), "et_phone_number"));
        userAgreementText = getView().findViewById(ApiService.getId(getView().getContext(), "tv_user_agreement"));
        privacyPolicyText = getView().findViewById(ApiService.getId(getView().getContext(), "tv_privacy_policy"));
        customerServiceIcon = getView().findViewById(ApiService.getId(getView().getContext(), "iv_customer_service"));
        verificationCodeInput = getView().findViewById(ApiService.getId(getView().getContext(), "et_verification_code"));
        bottomLayout = getView().findViewById(ApiService.getId(getView().getContext(), "ll_bottom"));

        agreementCheckBox = getView().findViewById(ApiService.getId(getView().getContext(), "checkBox"));

        // Checks run in order: empty, then length not exactly 11, then ApiService.isValidPhone.
        // Only the first failure shows a toast and nothing is sent. For example, a 10-digit number
        // gets the length message before the format check runs.
        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = phoneNumberInput.getText().toString();
                if (phoneNumber.length() == 0) {
                    ToastHelper.showToast("请输入手机号", Toast.LENGTH_SHORT);
                } else if (phoneNumber.length() != 11) {
                    ToastHelper.showToast("手机号位数错误", Toast.LENGTH_SHORT);
                } else if (!ApiService.isValidPhone(phoneNumber)) {
                    ToastHelper.showToast("手机号异常", Toast.LENGTH_SHORT);
                } else {
                    // Requests a code for the "sdk_quick_login" purpose. This handler neither
                    // starts the countdown nor disables the button itself; QuickLoginObserver
                    // receives the result.
                    LoginPresenter loginPresenter = (LoginPresenter) LoginFragment.this.presenter;
                    ((LoginApi) loginPresenter.model).sendVerificationCode(phoneNumber, "sdk_quick_login")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new QuickLoginObserver(loginPresenter, loginPresenter.view));
                }
            }
        });

        switchLoginTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch is picked by the current mode, and the flag is flipped afterwards. In
                // account mode it shows phone, code and bottom views and hides account and
                // password; otherwise it does the reverse.
                if (isAccountLogin) {
                    topTipText.setText("* 未注册用户登录直接注册成账号");
                    switchLoginTypeText.setText("使用账号登录");
                    accountInput.setVisibility(View.GONE);
                    passwordInput.setVisibility(View.GONE);
                    verificationCodeLayout.setVisibility(View.VISIBLE);
                    phoneNumberInput.setVisibility(View.VISIBLE);
                    // bottomLayout is visible only in phone mode. That matches the agreement
                    // checkbox, which only the phone branch of the login button checks.
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    topTipText.setText("* 忘记密码请联系管理员修改");
                    switchLoginTypeText.setText("使用快捷登录");
                    accountInput.setVisibility(View.VISIBLE);
                    passwordInput.setVisibility(View.VISIBLE);
                    verificationCodeLayout.setVisibility(View.GONE);
                    phoneNumberInput.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }
                // Flipped after the views change, so the flag names the mode now on screen.
                isAccountLogin = !isAccountLogin;
            }
        });

        // 用户协议
        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PolicyFragment policyFragment = new PolicyFragment();
                Bundle bundle = new Bundle();
                // siteType 0 makes PolicyFragment load the user agreement page.
                bundle.putInt("siteType", 0);
                policyFragment.setArguments(bundle);

                GameSdk.getInstance().showFragment(policyFragment, false, true);
            }
        });

        // 隐私协议
        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PolicyFragment policyFragment = new PolicyFragment();
                Bundle bundle = new Bundle();
                // Any siteType other than 0 makes PolicyFragment load the privacy policy.
                bundle.putInt("siteType", 1);
                policyFragment.setArguments(bundle);
                GameSdk.getInstance().showFragment(policyFragment, false, true);
            }
        });

        // 客服
        customerServiceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameSdk.getInstance().showFragment(new CustomerServiceFragment(), false, true);
            }
        });


        // 登录
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four inputs are read in both modes, but only those of the current mode are
                // checked.
                String account = accountInput.getText().toString();
                String password = passwordInput.getText().toString();
                String phone = phoneNumberInput.getText().toString();
                String code = verificationCodeInput.getText().toString();
                if (isAccountLogin) {
                    // Account mode only requires both fields to be non-empty; the agreement
                    // checkbox is not read on this path.
                    if (account.length() == 0) {
                        ToastHelper.showToast("请输入账号", Toast.LENGTH_SHORT);
                    } else if (password.length() == 0) {
                        ToastHelper.showToast("请输入密码", Toast.LENGTH_SHORT);
                    } else {

                        // Recorded before the request so that onLoginSuccess can store it as
                        // USER_NAME.
                        lastLoginAccount = account;
                        LoginPresenter loginPresenter = (LoginPresenter) LoginFragment.this.presenter;
                        ((LoginApi) loginPresenter.model).accountLogin(account, password)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new AccountLoginObserver(loginPresenter, loginPresenter.view));

                    }
                } else {
                    // Uses the same phone checks as the get-code button, then requires a non-empty
                    // code, then the ticked agreement box. The first failure shows its toast and
                    // stops the request.
                    if (phone.length() == 0) {
                        ToastHelper.showToast("请输入手机号", Toast.LENGTH_SHORT);
                    } else if (phone.length() != 11) {
                        ToastHelper.showToast("手机号位数错误", Toast.LENGTH_SHORT);
                    } else if (!ApiService.isValidPhone(phone)) {
                        ToastHelper.showToast("手机号异常", Toast.LENGTH_SHORT);
                    } else if (code.length() == 0) {
                        ToastHelper.showToast("请输入验证码", Toast.LENGTH_SHORT);
                    } else if (!agreementCheckBox.isChecked()) {
                        ToastHelper.showToast("请先同意《用户协议》与《隐私政策》", Toast.LENGTH_SHORT);
                    } else {
                        lastLoginAccount = phone;
                        LoginPresenter loginPresenter = (LoginPresenter) LoginFragment.this.presenter;
                        // Sends the USER_ID stored by an earlier onLoginSuccess, if any.
                        String userId = PrefsStore.instance.getString("USER_ID");
                        ((LoginApi) loginPresenter.model).phoneLogin(phone, code, userId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new PhoneLoginObserver(loginPresenter, loginPresenter.view));
                    }
                }
            }
        });


    }

    @Override
    public void onLoginSuccess(LoginEntity loginEntity) {
        // Token, user id and user name are written before any branch. They therefore persist on
        // every path, except TOKEN, which the age-failure path removes again.
        PrefsStore.instance.putString("TOKEN", loginEntity.getToken());
        PrefsStore.instance.putString("USER_ID", loginEntity.getUser_id());
        PrefsStore.instance.putString("USER_NAME", lastLoginAccount);
        // The GameSdk session state is set for all outcomes; only the age-failure branch resets
        // loggedIn.
        GameSdk.getInstance().loginEntity = loginEntity;
        GameSdk.getInstance().loggedIn = true;

        // Hides the loading indicator before any follow-up UI is shown.
        LoadingHelper.getInstance().dismiss();

        // There are three outcomes. If real-name and age checks pass, callback gets SUCCESS.
        // If real-name passes but the age check fails, the game exits. Without real-name, the
        // certification page opens. Only the first reports to callback here.
        if (loginEntity.isIs_real()) {
            if (loginEntity.isIs_age()) {
                // Closes the login dialog before reporting, so the game's callback runs with this
                // dialog already closed.
                GameSdk.getInstance().closeCurrentDialog();
                LoginResult loginResult = new LoginResult(LoginResult.Type.SUCCESS);
                loginResult.setToken(loginEntity.getToken());
                loginResult.setUid(loginEntity.getUser_id());
                GameSdk.getInstance().callback.onLoginResult(loginResult);
            } else {
                // Undoes the session by removing TOKEN and clearing loggedIn, while USER_ID and
                // USER_NAME stay stored.
                GameSdk.getInstance().closeCurrentDialog();
                PrefsStore.instance.remove("TOKEN");
                GameSdk.getInstance().loggedIn = false;
                ExitDialog exitDialog = new ExitDialog(getActivity());
                // Not cancelable, so the back key or an outside touch cannot dismiss it; the
                // listener dismisses it and then exits the game.
                exitDialog.setCancelable(false);
                exitDialog.listener = new ExitDialog.OnExitListener() {
                    @Override
                    public void onExit() {
                        exitDialog.dismiss();
                        GameSdk.getInstance().exitGame();
                    }
                };
                exitDialog.show();
            }

        } else {
            // The login dialog is not closed here and the callback is not invoked; certification
            // is shown on top.
            GameSdk.getInstance().showFragment(new CertificationFragment(), false, false);
        }
    }


    @Override
    public void startCountdown() {
        // Task and timer are always assigned together below, so a non-null task implies a non-null
        // timer to cancel.
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTimer.cancel();
        }
        countdownTask = new CountdownTask(this);
        // A cancelled java.util.Timer cannot schedule again, so each start needs a new Timer.
        countdownTimer = new Timer();
        // First tick after 100 ms, then every 1000 ms, on the Timer's background thread rather
        // than the main thread.
        countdownTimer.schedule(countdownTask, 100, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if no countdown was ever started. Cancelling stops further ticks once the fragment
        // is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }
}
