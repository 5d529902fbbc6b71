/*
 * Drives the SDK login screen, where two tabs switch between a login form and a registration form,
 * and buttons send phone-code requests, account registration, guest registration or password login
 * to the server given by ConfigUtils. Each request fills a map through Token.getNoHeader for its
 * action, joins it onto the server URL, posts form parameters and handles the reply in a callback.
 * A successful registration goes straight into getLogin. A successful login stores the profile and
 * credentials in SPDataUtils and runs an adult check before reporting onLogin to the SDK listener
 * and finishing. When saved credentials carry an "islogin" flag of "1", BindView logs in again at
 * startup, and the form stays hidden behind the "logining" panel until the reply arrives.
 */
package com.ixnetia.hjyGameSs.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixnetia.hjyGameSs.LoginManager;
import com.ixnetia.hjyGameSs.SDKManager;
import com.ixnetia.hjyGameSs.bean.DataBean;
import com.ixnetia.hjyGameSs.bean.OtherBean;
import com.ixnetia.hjyGameSs.bean.OtherLoginBean;
import com.ixnetia.hjyGameSs.bean.RegistResultBean;
import com.ixnetia.hjyGameSs.listener.AdultCheckListener;
import com.ixnetia.hjyGameSs.utils.AdultDialog;
import com.ixnetia.hjyGameSs.utils.AdultUtils;
import com.ixnetia.hjyGameSs.utils.BitmapUtil;
import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.ixnetia.hjyGameSs.utils.DialogWeb;
import com.ixnetia.hjyGameSs.utils.GsonUtils;
import com.ixnetia.hjyGameSs.utils.HttpRequestUtil;
import com.ixnetia.hjyGameSs.utils.PermissionUtils;
import com.ixnetia.hjyGameSs.utils.RegexUtils;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;
import com.ixnetia.hjyGameSs.utils.SPDataUtils;
import com.ixnetia.hjyGameSs.utils.ToastUtils;
import com.ixnetia.hjyGameSs.utils.Token;
import com.ixnetia.hjyGameSs.utils.UploadUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.security.SecureRandom;

/**
 * The activity is the click listener for every control bound in BindView, and onClick dispatches
 * on the view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    /**
     * Set to the current instance in onCreate. onDestroy clears it only while it still points at
     * this instance, so destroying an older screen does not wipe a newer screen's reference.
     */
    public static LoginActivity loginActivity;
    private String register_number, login_number;
    private String register_pwd, login_pwd;
    private Dialog webUserAgrDialog;
    /**
     * Stays empty unless a phone code was typed while codeSent was true. getRegister uses its
     * emptiness to choose between phone registration (tellregister "true" plus phoneCode) and
     * plain account registration.
     */
    private String register_code = "";
    /**
     * Guest account name built in the guest branch of onClick, made of "jy" followed by six random
     * digits.
     */
    private String login_you  = "";
    private String channelId = "";
    /**
     * True while the registration tab is shown. Verification reads it to decide which form's
     * fields to check and copy.
     */
    private boolean view_register = false;
    /**
     * Toggled by the register_check image. The register button refuses to proceed while it is
     * false, and the guest button registers without reading it.
     */
    private boolean agreeToTheUserAgreement;
    /**
     * Set true by a 200 reply to getPhoneCode and reset to false when the code button is pressed
     * with a non-mobile account. It switches Verification between the code-based check and the
     * password-confirmation check.
     */
    private boolean codeSent = false;
    /**
     * Kept so onDestroy can cancel a running countdown, and each successful code request creates a
     * new timer here.
     */
    private CountDownTimer downTimer;
    TextView tv_login, tv_register, register, reset_password, login, youke, tv_phone_code;
    ImageView other_login_qq, other_login_wechat, other_login_you;
    LinearLayout login_view, register_view, logining, loginlayout;
    EditText et_register_phone, et_register_password, et_phone_code, et_login_phone, et_login_pwd;
    /**
     * Holds this activity from onCreate and the application context after onDestroy. Login
     * callbacks use it to create AdultUtils, call UploadUtils and start AdultDialog.
     */
    private static Context context;
    ImageView register_check;
    TextView user_agreement;

    /**
     * Views are looked up by name through ResourceUtil instead of generated R ids, so the
     * ssyx_login layout must define every name used here. After lookup the method registers the
     * click listener and picks the starting panel.
     */
    private void BindView(){
        tv_login = findViewById(ResourceUtil.getIdResIDByName(this, "tv_login"));
        tv_register = findViewById(ResourceUtil.getIdResIDByName(this, "tv_register"));


        login_view = findViewById(ResourceUtil.getIdResIDByName(this, "login_view"));
        register_view = findViewById(ResourceUtil.getIdResIDByName(this, "register_view"));

        tv_phone_code = findViewById(ResourceUtil.getIdResIDByName(this, "tv_phone_code"));

        et_register_phone = findViewById(ResourceUtil.getIdResIDByName(this, "et_register_phone"));
        et_register_password = findViewById(ResourceUtil.getIdResIDByName(this, "et_register_password"));
        et_phone_code = findViewById(ResourceUtil.getIdResIDByName(this, "et_phone_code"));

        et_login_phone = findViewById(ResourceUtil.getIdResIDByName(this, "et_login_phone"));
        et_login_pwd = findViewById(ResourceUtil.getIdResIDByName(this, "et_login_pwd"));

        register = findViewById(ResourceUtil.getIdResIDByName(this, "register"));
        reset_password = findViewById(ResourceUtil.getIdResIDByName(this, "reset_password"));
        login = findViewById(ResourceUtil.getIdResIDByName(this, "login"));
        youke = findViewById(ResourceUtil.getIdResIDByName(this, "youke"));

        other_login_qq = findViewById(ResourceUtil.getIdResIDByName(this, "other_login_qq"));
        other_login_wechat = findViewById(ResourceUtil.getIdResIDByName(this, "other_login_wechat"));
        other_login_you = findViewById(ResourceUtil.getIdResIDByName(this, "other_login_you"));
        logining = findViewById(ResourceUtil.getIdResIDByName(this, "logining"));
        loginlayout = findViewById(ResourceUtil.getIdResIDByName(this, "login_layout"));

        user_agreement = findViewById(ResourceUtil.getIdResIDByName(this, "user_agreement_tv"));
        register_check = findViewById(ResourceUtil.getIdResIDByName(this, "register_check"));

        // 用户协议
        user_agreement.setOnClickListener(this);
        register_check.setOnClickListener(this);

        tv_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);

        reset_password.setOnClickListener(this);
        tv_phone_code.setOnClickListener(this);

        register.setOnClickListener(this);
        login.setOnClickListener(this);
        youke.setOnClickListener(this);

        other_login_qq.setOnClickListener(this);
        other_login_wechat.setOnClickListener(this);
        other_login_you.setOnClickListener(this);

        // With a saved "islogin" of "1", the stored phone and password are sent again at once and
        // the form is swapped for the logining panel. Every failure path in getLogin swaps the
        // form back.
        if (SPDataUtils.getInstance().getString("islogin", "").equals("1")){
            getLogin(SPDataUtils.getInstance().getString("phone", ""),SPDataUtils.getInstance().getString("password", ""));
            logining.setVisibility(View.VISIBLE);
            loginlayout.setVisibility(View.GONE);
        } else {
            logining.setVisibility(View.GONE);
            loginlayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from getCode's success branch. The timer lasts 60000 ms with a 1000 ms tick, and each
     * tick disables the button and shows the whole seconds left, e.g. 42300 ms left gives 42300 /
     * 1000 = 42 and the text 42秒. onFinish re-enables the button with a retry label.
     */
    private void DownTimer() {
        ToastUtils.showShort("发送验证码成功");
        //参数1:总时间毫秒值 2 间隔时间  两个时间间隔结束后执行下面倒计时类里面的方法
        downTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_phone_code.setEnabled(false);//让按钮不可以点
                tv_phone_code.setText((millisUntilFinished / 1000) + "秒");//显示间隔剩余时间
            }

            @Override
            public void onFinish() {
                tv_phone_code.setEnabled(true);//让按钮可以点
                tv_phone_code.setText("重新获取验证码");//设置显示文本
            }
        };
        downTimer.start();//开启倒计时
    }

    /**
     * Copies the visible form's inputs into the fields the request methods read: register_number,
     * register_pwd and register_code for registration, or login_number and login_pwd for login. It
     * toasts and returns false at the first failed check, so fields checked later keep their old
     * values.
     */
    private boolean Verification() {
        if (view_register) {
            if (et_register_phone.getText().toString().isEmpty()) {
                ToastUtils.showShort("账号不能为空");
                return false;
            } else {
                register_number = et_register_phone.getText().toString();
            }

            // Without a sent code, the code field serves as a password confirmation and must equal
            // the password text exactly. No length rule applies in this branch, and two empty
            // fields compare equal and pass.
            if (!codeSent) {
                if (!et_phone_code.getText().toString().equals(et_register_password.getText().toString())) {
                    ToastUtils.showShort("两次密码不一致");
                    return false;
                } else {
                    register_pwd = et_register_password.getText().toString();
                }
            } else {
                // With a sent code, an empty code field is accepted and register_code keeps its
                // previous value. The password needs more than 5 characters, so 6 characters pass
                // and 5 are rejected.
                if (!et_phone_code.getText().toString().isEmpty()) {
                    register_code = et_phone_code.getText().toString();
                }
                if (!et_register_password.getText().toString().isEmpty() && et_register_password.getText().toString().length() > 5) {
                    register_pwd = et_register_password.getText().toString();
                } else {
                    ToastUtils.showShort("密码长度不正确");
                    return false;
                }
            }
        } else {
            if (et_login_phone.getText().toString().isEmpty()) {
                ToastUtils.showShort("账号不能为空");
                return false;
            } else {
                login_number = et_login_phone.getText().toString();
            }

            if (!et_login_pwd.getText().toString().isEmpty()) {
                login_pwd = et_login_pwd.getText().toString();
            } else {
                ToastUtils.showShort("密码不能为空");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference is set before BindView, because BindView may already start an
        // auto-login request.
        loginActivity = this;
        setContentView(ResourceUtil.getLayoutResIDByName(this, "ssyx_login"));
        BindView();
        // Touches outside the window do not finish the activity. Together with onKeyDown
        // swallowing Back, this means neither an outside touch nor the Back key closes the screen.
        setFinishOnTouchOutside(false);
        context = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled so its ticks stop updating the button once the activity is
        // destroyed.
        if (downTimer != null) {
            downTimer.cancel();
        }
        // The check covers the case where a newer instance has already replaced the static
        // reference. Callbacks that arrive after destruction then use the application context
        // instead of this instance.
        if (loginActivity == this) {
            loginActivity = null;
            context = getApplicationContext();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result carrying PermissionUtils.SETTING_REQUEST_CODE starts a fresh permission check,
        // and other request codes are ignored here.
        if (requestCode == PermissionUtils.SETTING_REQUEST_CODE) {
            getPermissions();
        }
    }

    private void getPermissions() {
        // Checks storage and phone-state permissions through PermissionUtils under request code
        // 2001. onRequestPermissionsResult in this class only forwards to the superclass.
        PermissionUtils.isPermissionsGranted(this, 2001,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        );
    }

    private void onPermissionsDenied() {
        PermissionUtils.showTipsDialog(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //获取返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false for Back without calling super skips the default handling, which
            // would otherwise finish the activity.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // 获取验证码
    private void getCode() {
            // Token.getNoHeader fills the map for the getPhoneCode action, and urlJoint turns it
            // into the request URL. The body sends register_number with type "reg", so
            // register_number must be set before the call, as the code-button branch of onClick
            // does.
            HashMap<String, String> Header = new HashMap<>();
            Token.getNoHeader(ConfigUtils.getServerUrl(), "getPhoneCode", Header);
            String url = HttpRequestUtil.urlJoint(ConfigUtils.getServerUrl(), Header);
            Map<String, String> Params = new HashMap<>();
            Params.put("username", register_number);
            Params.put("type", "reg");
            HttpRequestUtil.okPostFormRequest(url, "getPhoneCode", Params, new HttpRequestUtil.DataCallBack() {
                @Override
                public void requestSuccess(String result) throws Exception {
                    DataBean bean = GsonUtils.GsonToBean(result, DataBean.class);
                    ToastUtils.showLong(bean.getMsg());
                    // The server message is toasted in every parsed reply. Only code 200 marks the
                    // code as sent and starts the resend countdown, and other codes just log the
                    // raw reply.
                    if (bean.getCode() == 200) {
                        codeSent = true;
                        DownTimer();
                    } else {
                        Log.d(TAG, "requestSuccess: " + result);
                    }
                }

                @Override
                public void requestFailure(String url, IOException exception) {
                    exception.printStackTrace();
                }

                @Override
                public void requestNoConnect(String url, String msg) {
                    Log.d(TAG, "requestNoConnect: " + url + " " + msg);
                }
            });
    }

    // 第三方登录回调
    private void getOtherLogin(String type, String userInfo, String accessToken, String openId) {
        // Wraps the access token and open id in an OtherBean serialized to JSON, which is attached
        // as "param" only when type is "qq". Unlike the other requests, this is a GET whose
        // signing values from Token.getNoHeader go straight into the query map alongside type and
        // userinfo.
        OtherBean otherBean = new OtherBean();
        OtherBean.AuthResultBean authResult = new OtherBean.AuthResultBean();
        authResult.setAccess_token(accessToken);
        authResult.setOpenid(openId);
        otherBean.setAuthResult(authResult);
        String param = new Gson().toJson(otherBean);
        HashMap<String, String> Params = new HashMap<>();
        Token.getNoHeader(ConfigUtils.getServerUrl(), "appCallback", Params);
        Params.put("type", type);
        Params.put("userinfo", userInfo);
        if (type.equals("qq")) {
            Params.put("param", param);
        }
        HttpRequestUtil.okGetFormRequest(ConfigUtils.getServerUrl(), "appCallback", Params, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                OtherLoginBean otherLogin = GsonUtils.GsonToBean(result, OtherLoginBean.class);
                if (otherLogin.getCode() != 200) {
                    ToastUtils.showShort(otherLogin.getMsg());
                } else {
                    // On success the profile fields are stored, and uid, username and header are
                    // then read back from SPDataUtils. An avatar that is empty or the text "null"
                    // is not fetched through BitmapUtil. The SDK listener receives the raw reply
                    // JSON before the screen finishes.
                    SPDataUtils.getInstance().savaString("uid", otherLogin.getData().getUid());
                    SPDataUtils.getInstance().savaString("username", otherLogin.getData().getUserName());
                    SPDataUtils.getInstance().savaString("nickname", otherLogin.getData().getNickname());
                    SPDataUtils.getInstance().savaString("header", otherLogin.getData().getAvatar());
                    SPDataUtils.getInstance().savaString("userid", otherLogin.getData().getUToken());
                    String uid = SPDataUtils.getInstance().getString("uid", "");
                    String username = SPDataUtils.getInstance().getString("username", "");
                    String header = SPDataUtils.getInstance().getString("header", "");
                    if (!header.isEmpty() && !header.equals("null")) {
                        BitmapUtil.returnBitMap(header);
                    }
                    SDKManager.getCallBackListener().onLogin(200, result, uid, username);
                    LoginManager.getInstance().setLogined(true);//设置登录状态为登录成功
                    finish();
                }
            }

            @Override
            public void requestFailure(String url, IOException exception) {
            }

            @Override
            public void requestNoConnect(String url, String msg) {
            }
        });
    }

    // 注册接口
    private void getRegister() {
            // Used by both the register button and the guest button. It sends register_number and
            // register_pwd, adds channelId only when a promote id is configured, and always sends
            // type "reg" with regSource "sygame".
            HashMap<String, String> Header = new HashMap<>();
            Token.getNoHeader(ConfigUtils.getServerUrl(), "userReg", Header);
            String url = HttpRequestUtil.urlJoint(ConfigUtils.getServerUrl(), Header);
            Map<String, String> Params = new HashMap<>();
            Params.put("username", register_number);
            Params.put("password", register_pwd);
            if (!ConfigUtils.getPromoteId().isEmpty())
                Params.put("channelId", ConfigUtils.getPromoteId());
            if (!register_code.isEmpty()) {
                Params.put("tellregister", "true");
                Params.put("phoneCode", register_code);
            } else {
                Params.put("tellregister", "false");
            }
            Params.put("type", "reg");
            Params.put("regSource", "sygame");
            HttpRequestUtil.okPostFormRequest(url, "userReg", Params, new HttpRequestUtil.DataCallBack() {
                @Override
                public void requestSuccess(String result) throws Exception {
                    RegistResultBean bean = GsonUtils.GsonToBean(result, RegistResultBean.class);
                    if (bean.getCode() == 200) {
                        // A 200 reply logs in at once with the same credentials, so the session,
                        // stored profile and onLogin callback all come from getLogin, not from the
                        // registration reply.
                        getLogin(register_number,register_pwd);
                    } else {
                        Log.d(TAG, "requestSuccess: " + result);
                        ToastUtils.showShort(bean.getMsg());
                    }
                }

                @Override
                public void requestFailure(String url, IOException exception) {
                    exception.printStackTrace();
                }

                @Override
                public void requestNoConnect(String url, String msg) {
                    Log.d(TAG, "requestNoConnect: " + url + " " + msg);
                }
            });
    }

    // 登录接口
    public void getLogin(String phone, String password) {
            HashMap<String, String> Header = new HashMap<>();
            Token.getNoHeader(ConfigUtils.getServerUrl(), "userLogin", Header);
            String url = HttpRequestUtil.urlJoint(ConfigUtils.getServerUrl(), Header);
            Map<String, String> Params = new HashMap<>();
            Params.put("username", phone);
            Params.put("password", password);
            Params.put("gameId", ConfigUtils.getGameId());
            HttpRequestUtil.okPostFormRequest(url, "userLogin", Params, new HttpRequestUtil.DataCallBack() {
                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.d(TAG, "requestSuccess");
                    OtherLoginBean loginResult = GsonUtils.GsonToBean(result, OtherLoginBean.class);
                    if (loginResult.getCode() != 200) {
                        ToastUtils.showShort(loginResult.getMsg());
                        saveLogin("","","");
                        logining.setVisibility(View.GONE);
                        loginlayout.setVisibility(View.VISIBLE);
                    } else {
                        SPDataUtils.getInstance().savaString("uid", loginResult.getData().getUid());//保存用户的id
                        SPDataUtils.getInstance().savaString("username", loginResult.getData().getUserName());//保存名字
                        SPDataUtils.getInstance().savaString("nickname", loginResult.getData().getNickname());//保存昵称

                        // The same uToken value is stored under three keys: uToken, access_token
                        // and, further down, userid.
                        SPDataUtils.getInstance().savaString("uToken", loginResult.getData().getUToken());//保存用户的用户凭证
                        SPDataUtils.getInstance().savaString("access_token", loginResult.getData().getUToken());//界面跳转统一对外参数保存
                        // An empty avatar is stored as the text "null", and getOtherLogin's avatar
                        // check also treats that text as no avatar.
                        if (loginResult.getData().getAvatar().isEmpty()) {
                            SPDataUtils.getInstance().savaString("header", "null");
                        } else {
                            SPDataUtils.getInstance().savaString("header", loginResult.getData().getAvatar());//保存头像
                        }
                        SPDataUtils.getInstance().savaString("userid", loginResult.getData().getUToken());//保存用户id
                        // Credentials and islogin "1" are saved before the adult check, so the
                        // next start logs in automatically even when this login ends in
                        // AdultDialog.
                        saveLogin(phone, password, "1");
                        // Both success branches below report onLogin with the raw reply, mark
                        // LoginManager as logged in, call UploadUtils.UpMessage, schedule
                        // upLoadCpRealInfo and finish. A non-adult result starts AdultDialog and
                        // leaves this screen open, and BindIdentify(false) does nothing here.
                        new AdultUtils(context).isAdult(new AdultCheckListener() {
                            @Override
                            public void IsAdult(boolean adult) {
                                if (adult) {
                                    //先回调登录成功
                                    SDKManager.getCallBackListener().onLogin(200, result, loginResult.getData().getUid(), loginResult.getData().getUserName());
                                    LoginManager.getInstance().setLogined(true);//设置登录状态为登录成功
                                    UploadUtils.UpMessage(context, loginResult.getData().getUid(), ConfigUtils.getGameId(), ConfigUtils.getPromoteId());
                                    //延迟一秒进行本地数据上报
                                    loginActivity.getWindow().getDecorView().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.e(TAG, "通知服务器进行实名信息上报");
                                            new AdultUtils(context).upLoadCpRealInfo();
                                        }
                                    }, 1000);
                                    finish();
                                } else {
                                    Intent intent = new Intent(context, AdultDialog.class);
                                    context.startActivity(intent);
                                }
                            }

                            @Override
                            public void BindIdentify(boolean b) {
                                if (b) {
                                    //先回调登录成功
                                    SDKManager.getCallBackListener().onLogin(200, result, loginResult.getData().getUid(), loginResult.getData().getUserName());
                                    LoginManager.getInstance().setLogined(true);//设置登录状态为登录成功
                                    UploadUtils.UpMessage(context, loginResult.getData().getUid(), ConfigUtils.getGameId(), ConfigUtils.getPromoteId());
                                    //延迟一秒进行本地数据上报
                                    loginActivity.getWindow().getDecorView().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            new AdultUtils(context).upLoadCpRealInfo();
                                        }
                                    }, 1000);
                                    finish();
                                }
                            }
                        });
                    }
                }

                @Override
                public void requestFailure(String url, IOException exception) {
                    // A transport failure or a missing connection brings the form back from the
                    // logining panel, so the user can retry by hand after a failed auto-login.
                    exception.printStackTrace();
                    logining.setVisibility(View.GONE);
                    loginlayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void requestNoConnect(String url, String msg) {
                    Log.d(TAG, "requestNoConnect: " + url);
                    logining.setVisibility(View.GONE);
                    loginlayout.setVisibility(View.VISIBLE);
                }
            });
    }

    /**
     * Stores the phone and password last used for login together with the islogin flag that
     * BindView reads. Passing empty strings turns auto-login off.
     */
    private void saveLogin(String phone, String password, String cl) {
        SPDataUtils.getInstance().savaString("phone", phone);
        SPDataUtils.getInstance().savaString("password", password);
        SPDataUtils.getInstance().savaString("islogin", cl);
    }

    @Override
    public void onClick(View view) {
        // Each branch compares the clicked view's id with an id resolved by name at click time,
        // one branch for each control bound in BindView.
        if (view.getId() == ResourceUtil.getIdResIDByName(this, "tv_login")) {
            // Switching tabs swaps the text colors and the left and right backgrounds of the two
            // tabs, shows one form, and flips view_register so Verification checks that form.
            view_register = false;
            tv_login.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_white")));
            tv_login.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "theme_login_left"));
            tv_register.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_black")));
            tv_register.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "white_login_right"));

            login_view.setVisibility(View.VISIBLE);
            register_view.setVisibility(View.GONE);
        } else if (view.getId() == ResourceUtil.getIdResIDByName(this, "tv_register")) {
            view_register = true;
            tv_login.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_black")));
            tv_login.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "white_login_left"));
            tv_register.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_white")));
            tv_register.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "theme_login_right"));

            login_view.setVisibility(View.GONE);
            register_view.setVisibility(View.VISIBLE);
        } else if (view.getId() == ResourceUtil.getIdResIDByName(this, "reset_password")) {
            startActivity(new Intent(this, ChangePwdActivity.class));
        } else if (view.getId() == ResourceUtil.getIdResIDByName(this, "tv_phone_code")) {
            // Only an account that RegexUtils.isMobileSimple accepts gets a code request. Any
            // other account counts as a plain account, so codeSent is reset and Verification falls
            // back to the confirmation check.
            if (et_register_phone.getText().toString().isEmpty()) {
                ToastUtils.showLong("输入手机号/账号");
            } else {
                if (RegexUtils.isMobileSimple(et_register_phone.getText().toString())) {
                    register_number = et_register_phone.getText().toString();
                    getCode();
                    // The code field is switched to numeric input once a code has been requested.
                    et_phone_code.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    codeSent = false;
                    ToastUtils.showLong("普通账号注册无需验证码");
                }
            }
        } else if (view.getId() == ResourceUtil.getIdResIDByName(this, "register")) {
            // Register validates the form first and then requires the agreement checkbox, while
            // login needs only validation.
            if (Verification()) {
                if (agreeToTheUserAgreement) {
                    getRegister();
                } else {
                    ToastUtils.showShort("请阅读并同意用户协议");
                }
            }
        } else if (view.getId() == ResourceUtil.getIdResIDByName(this, "login")) {
            if (Verification()) {
                Log.d(TAG, "onClick: 点击了登录按钮");
                getLogin(login_number, login_pwd);
            }
        } else if (view.getId() == ResourceUtil.getIdResIDByName(this, "youke")) {
            // login_you is reset first so repeated presses do not pile up digits. Six random
            // digits, e.g. 0 4 7 1 9 3, give the account "jy047193" with leading zeros kept, and
            // another six digits form the password. Both go into register_number and register_pwd
            // for getRegister, which then logs in.
            login_you = "";
            SecureRandom rand = new SecureRandom();
            for (int i = 0; i < 6; i++) {
                login_you += rand.nextInt(10);
            }
            register_number = login_you = "jy" + login_you;
            StringBuilder guestPwd = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                guestPwd.append(rand.nextInt(10));
            }
            register_pwd = guestPwd.toString();
            getRegister();
        } else if (view.getId() == ResourceUtil.getIdResIDByName(this, "register_check")) {
            // Each tap flips the agreement flag and swaps the checkbox image between the unchecked
            // and checked drawables.
            if (agreeToTheUserAgreement) {
                register_check.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_check_n"));
                agreeToTheUserAgreement = false;
            } else {
                register_check.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_check_y"));
                agreeToTheUserAgreement = true;
            }
        } else if (view.getId() == ResourceUtil.getIdResIDByName(this, "user_agreement_tv")) {
            // The agreement dialog is created on the first tap, and later taps show the same
            // instance again.
            if (webUserAgrDialog == null) {
                String url = "http://wap.agreement.example/doc/register_agreement.html";
                webUserAgrDialog = new DialogWeb(this, url);
            }
            webUserAgrDialog.show();
        }
    }
}
