/*
 * Shows a real-name verification screen that collects a name and an ID number, checks them locally
 * and posts them with the stored uid and uToken to the server's bindRealNameV2 operation. The
 * isSkip extra on the launching Intent decides whether the skip link appears, and skipping clears
 * the stored login fields and ends the process. When the bind succeeds, the age worked out from
 * the returned ID number either opens a MinorIdentifyDialog or stores the identity in ConfigUtils,
 * reports success through the static listener in AdultUtils and closes the screen. Back presses
 * are consumed, and destroying this screen also finishes any open LoginActivity.
 */
package com.ixnetia.hjyGameSs.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetia.hjyGameSs.bean.AdultBean;
import com.ixnetia.hjyGameSs.common.log.Logger;
import com.ixnetia.hjyGameSs.ui.BaseActivity;
import com.ixnetia.hjyGameSs.ui.LoginActivity;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AdultDialog extends BaseActivity {

    private Context context;
    private EditText realName, idCard;
    private Button adultButton;
    private TextView adultSkip;
    /**
     * Hold what the user typed, captured at submit time so the request callbacks send and check
     * the same values.
     */
    private String Name, idCardNumber;
    private String uToken, uid;
    private String isSkip;

    /**
     * Points at the most recently created instance; it is set in onCreate and never cleared here.
     */
    public static AdultDialog adultDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutResIDByName(AdultDialog.this, "adult_dialog_view"));
        //设置点击外部不可关闭弹窗
        setFinishOnTouchOutside(false);

        context = this;

        adultDialog = this;

        // Stays null when the Intent carries no extra, which is the case that shows the skip link.
        isSkip = getIntent().getStringExtra("isSkip");

        mHandler = new Handler();

        init();
    }

    private void init() {
        uid = SPDataUtils.getInstance().getString("uid","");
        uToken = SPDataUtils.getInstance().getString("uToken","");

        realName = findViewById(ResourceUtil.getIdResIDByName(context, "real_name"));
        idCard = findViewById(ResourceUtil.getIdResIDByName(context, "idcard_number"));
        adultButton = findViewById(ResourceUtil.getIdResIDByName(context, "adult_button"));

        adultSkip = findViewById(ResourceUtil.getIdResIDByName(context, "adult_skip"));

        // A null flag shows the skip link and "false" hides it; any other value is only logged and
        // leaves the view as the layout inflated it.
        if (isSkip == null) {
            adultSkip.setVisibility(View.VISIBLE);
        } else if (isSkip != null && isSkip.equals("false")) {
            adultSkip.setVisibility(View.INVISIBLE);
        } else {
            Log.d("AdultDialog", "获取实名弹窗跳过信息错误 -> isSkip: " + isSkip);
        }

        adultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBindIdentify();
            }
        });

        adultSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
    }

    /**
     * Blanks each login field in SPDataUtils before System.exit(0), so the next launch starts
     * logged out; nothing after the exit call runs.
     */
    private void exit() {
        SPDataUtils.getInstance().savaString("uid", "");
        SPDataUtils.getInstance().savaString("username", "");
        SPDataUtils.getInstance().savaString("nickname","");
        SPDataUtils.getInstance().savaString("token","");
        SPDataUtils.getInstance().savaString("header", null);
        SPDataUtils.getInstance().savaString("userid", null);
        SPDataUtils.getInstance().savaString("user","");
        SPDataUtils.getInstance().savaString("password","");
        SPDataUtils.getInstance().savaString("islogin", "");
        System.exit(0);
    }

    long startTime;
    long endTime;
    private long time;

    // 倒计时结束后重新弹出不可跳过的实名弹窗
    private void doSkip() {
        // Reports success through AdultUtils' static listener, so AdultUtils.isAdult must already
        // have stored a listener in this process. Then it schedules this screen to reopen later
        // with isSkip "false".
        AdultUtils adultUtils = new AdultUtils(context);
        adultUtils.setAdultListener(true);
        finish();

        SharedPreferences sp = context.getSharedPreferences("time", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // -1000 is the sentinel for no saved countdown; any other value is the remaining delay in
        // milliseconds used for the reopen.
        time = sp.getLong("time", -1000L);

        Timer mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(context, AdultDialog.class);
                intent.putExtra("isSkip", "false");
                context.startActivity(intent);
                mTimer.cancel();
            }
        };

        Timer mTimer2 = new Timer();
        TimerTask mTimerTask2 = new TimerTask() {
            @Override
            public void run() {
                // Runs every 10 s from time 0: startTime starts at 3610000, so the first tick
                // saves 3600000, the next 3590000, and so on until a value of 0 or less stops this
                // timer.
                startTime = startTime - 10000;
                endTime = startTime;
                startTime = endTime;
                editor.putLong("time", endTime);
                editor.apply();
                if (endTime <= 0) {
                    mTimer2.cancel();
                }
            }
        };
        // With no saved countdown the reopen fires after 3600000 ms, one hour. Otherwise it fires
        // after the saved remaining delay. The reopen task cancels its own timer, so the 10 s
        // period never repeats it.
        if (time == -1000L) {
            startTime = 3600000L + 10000L;
            mTimer.schedule(mTimerTask, 3600000L, 10000);
            mTimer2.schedule(mTimerTask2, 0, 10000);
        } else {
            mTimer.schedule(mTimerTask, time, 10000);
        }
    }

    /**
     * Checks run in this order: both fields present, name passes verifyName, then either the 15-
     * or 18-digit RegexUtils check. Only input that passes all three reaches the network call.
     */
    private void doBindIdentify() {
        Name = realName.getText().toString();
        idCardNumber = idCard.getText().toString();
        if (Name.equals("") || idCardNumber.equals("")) {
            Toast.makeText(context, "请输入姓名和身份证号", Toast.LENGTH_SHORT).show();
        } else if (AdultDialog.verifyName(Name)) {
            if (RegexUtils.isIDCard15(idCardNumber) || RegexUtils.isIDCard18(idCardNumber)) {
                Toast.makeText(context, "认证中", Toast.LENGTH_SHORT).show();
                toBindIdentifyV2();
            } else {
                Toast.makeText(context, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "请输入正确的姓名", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the same form as the V2 call to the bindRealName operation. On code 200 it reports
     * success and closes without checking age.
     */
    private void toBindIdentify() {
        uid = SPDataUtils.getInstance().getString("uid","");
        uToken = SPDataUtils.getInstance().getString("uToken","");
        Map<String, String> map = new HashMap<>();
        map.put("op", "bindRealName");

        Token.getNoHeader(ConfigUtils.getServerUrl(), "user", map);

        String url = HttpRequestUtil.urlJoint(ConfigUtils.getServerUrl(), map);
        Logger.log("adultmsg:url=" + url);
        Map<String, String> map1 = new HashMap<>();
        map1.put("uid", uid);
        map1.put("uToken", uToken);
        map1.put("name", Name);
        map1.put("card", idCardNumber);

        //打印值
        for (Map.Entry<String, String> entry : map1.entrySet()) {
            // The uid alone is written to the log; uToken, name and card are left out.
            if (!"uToken".equals(entry.getKey()) && !"name".equals(entry.getKey()) && !"card".equals(entry.getKey())) {
                Logger.log("adultmsg:" + entry.getValue());
            }
        }

        HttpRequestUtil.okPostFormRequest(url, "", map1, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestFailure(String url, IOException e) {
                Toast.makeText(context, "实名认证接口请求失败" + url, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestNoConnect(String url, String res) {
                Toast.makeText(context, url, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String res) throws Exception {
                Logger.log("adultmsg:bindidentify");

                AdultBean adultBean = GsonUtils.GsonToBean(res, AdultBean.class);

                if (adultBean.getCode() != 200) {
                    Toast.makeText(context, adultBean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "认证成功", Toast.LENGTH_SHORT).show();
                    AdultUtils adultUtils = new AdultUtils(context);
                    adultUtils.setAdultListener(true);
                    finish();
                }
            }
        });
    }

    /**
     * Reloads uid and uToken from SPDataUtils on each call, so a token updated after onCreate is
     * still sent.
     */
    private void toBindIdentifyV2() {
        uid = SPDataUtils.getInstance().getString("uid","");
        uToken = SPDataUtils.getInstance().getString("uToken","");
        Map<String, String> map = new HashMap<>();
        map.put("op", "bindRealNameV2");

        Token.getNoHeader(ConfigUtils.getServerUrl(), "user", map);

        String url = HttpRequestUtil.urlJoint(ConfigUtils.getServerUrl(), map);
        Log.i("adultmsg", "adultmsg:url=" + url);
        Map<String, String> map1 = new HashMap<>();
        map1.put("uid", uid);
        map1.put("uToken", uToken);
        map1.put("name", Name);
        map1.put("card", idCardNumber);

        //打印值
        for (Map.Entry<String, String> entry : map1.entrySet()) {
            // Of the four form entries only uid passes this filter, so the ID number and name are
            // not logged.
            if (!"uToken".equals(entry.getKey()) && !"name".equals(entry.getKey()) && !"card".equals(entry.getKey())) {
                Logger.log("adultmsg:" + entry.getValue());
            }
        }

        HttpRequestUtil.okPostFormRequest(url, "", map1, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestFailure(String url, IOException e) {
                Toast.makeText(context, "实名认证接口请求失败" + url, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestNoConnect(String url, String res) {
                Toast.makeText(context, url, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String res) throws Exception {

                // Any code other than 200 shows the server's message and leaves the screen open
                // for another try.
                Log.e("晨光SDK1", "实名认证接口返回");

                AdultBean adultBean = GsonUtils.GsonToBean(res, AdultBean.class);
                if (adultBean.getCode() != 200) {
                    Toast.makeText(context, adultBean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    // The age comes from the ID number the server returns, not the one typed.
                    // Under 18 shows the minor dialog and leaves this screen open, and nothing is
                    // stored or reported.
                    if (Integer.parseInt(AdultDialog.idCardToAge(adultBean.getData().getData())) < 18) {
                        new MinorIdentifyDialog(context).show();
                    } else {
                        Toast.makeText(context, "认证成功", Toast.LENGTH_SHORT).show();
                        ConfigUtils.setRealName(adultBean.getData().getRealName());
                        ConfigUtils.setIdCard(adultBean.getData().getData());
                        AdultUtils adultUtils = new AdultUtils(context);
                        adultUtils.setAdultListener(true);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Accepts only characters in the CJK range U+4E00 to U+9FA5. If a · or • appears, exactly one
     * separator must sit between two non-empty CJK runs. A name with two separators, a leading
     * separator, Latin letters or spaces returns false.
     */
    public static boolean verifyName(String name) {
        // 是否包含·/•分隔符
        if (name.contains("·") || name.contains("•")) {
            if (name.matches("^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$")) {
                return true;
            }
        } else {
            if (name.matches("^[\\u4e00-\\u9fa5]+$")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 身份证计算年龄
     */
    public static String idCardToAge(String idCard) {
        // 根据身份证计算年龄  身份证格式 前六为地区编码 7到14为出生年月日 15到17为顺序号 18位为校验码
        Integer birthY = Integer.valueOf(idCard.substring(6, 10)); // 获 得 身 份 证 的 出 生 年
        // Reads fixed offsets 6 to 14 as yyyyMMdd, so the input must be at least 14 characters
        // long with digits there, or valueOf or substring throws.
        Integer birthM = Integer.valueOf(idCard.substring(10, 12)); // 获 得 身 份 证 的 出 生 月
        Integer birthD = Integer.valueOf(idCard.substring(12, 14)); // 获 得 身 份 证 的 出 生 日

        Calendar cal = Calendar.getInstance();
        Integer nowY = cal.get(Calendar.YEAR); // 获 得 当 前 年 度 ， 与 身 份 证 的 出 生 年 度 比 较
        Integer nowM = cal.get(Calendar.MONTH) + 1; // 获 得 月 度，与 身 份 证 出 生 月 度 比 较
        Integer nowD = cal.get(Calendar.DAY_OF_MONTH); // 获 得 日 度， 与 身 份 证 出 生 月 度 比 较

        // Starts from the year difference and subtracts one if this year's birthday is still
        // ahead. For example, a year gap of 18, birth month 6 day 15, and today month 6 day 10
        // gives 18, and the equal month with the earlier day makes it 17.
        Integer age = nowY - birthY; // 予 设 用 户 的 年 龄 为 当 前 年 度 与 其 出 生 年 度 之 差
        if (nowM < birthM) {
            age = age - 1; // 如 出 生 日 期 在 即 将 到 来 的 月 份 中 ， 则 由 于 尚 未 过 月 而 需 减 少 一 岁
        }
        if (nowM == birthM) { // 若 出 生 日 期 在 即 将 到 来 的 月 份 中 ， 则 需 要 判断出生月度的详细 日
            if (nowD < birthD) {
                age = age - 1; // 倘若出生日 期为此月中即将来到的某日 ， 则由尚未过日而尚需减 少一岁
            }
        }
        return String.valueOf(age);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        //判断登录Activity是否存在，如果存在则finish
        if (LoginActivity.loginActivity != null) {
            // Closing verification also closes the login screen, so leaving here does not return
            // the user to it.
            LoginActivity.loginActivity.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the notice instead of closing, since the screen cannot be dismissed by
        // touching outside it either.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(context, "亲爱的玩家，按照国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，您需要进行有效的身份认证，通过实名注册之后即可进行游戏", Toast.LENGTH_SHORT).show();
        }
        // Returning true for every key code consumes all key presses, not only Back.
        return true;
    }

    private Handler mHandler;
    @Override
    protected void onPause() {
        super.onPause();
    }
}
