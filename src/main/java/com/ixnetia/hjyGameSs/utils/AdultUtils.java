package com.ixnetia.hjyGameSs.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ixnetia.hjyGameSs.bean.AdultBean;
import com.ixnetia.hjyGameSs.common.log.Logger;
import com.ixnetia.hjyGameSs.listener.AdultCheckListener;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Queries and reports real-name status for the stored uid and uToken. Results reach the game
 * through a static AdultCheckListener.
 */
public class AdultUtils {

    private Context context;
    /**
     * Static, so an AdultUtils created later (as in AdultDialog) reaches the listener that isAdult
     * stored.
     */
    private static AdultCheckListener adultListener;
    private String uToken, uid;

    public AdultUtils(Context context) {
        this.context = context;
    }

    public void isAdult(AdultCheckListener listener) {
        // This is the only assignment of the listener, and it replaces any earlier one.
        adultListener = listener;

        uid = SPDataUtils.getInstance().getString("uid","");
        uToken = SPDataUtils.getInstance().getString("uToken","");

        Map<String, String> map = new HashMap<>();
        map.put("op", "getRealNameV2");
        Token.getNoHeader(ConfigUtils.getServerUrl(), "user", map);
        String url = HttpRequestUtil.urlJoint(ConfigUtils.getServerUrl(), map);
        Logger.log("adultmsg:url=" + url);
        Map<String, String> map1 = new HashMap<>();

        map1.put("uid", uid);
        map1.put("uToken", uToken);

        //打印值
        for (Map.Entry<String, String> entry : map1.entrySet()) {
            if (!"uToken".equals(entry.getKey())) {
                Logger.log("adult:" + entry.getValue());
            }
        }

        HttpRequestUtil.okPostFormRequest(url, "", map1, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestFailure(String url, IOException e) {
                Toast.makeText(context, url,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestNoConnect(String url, String res) {
                Toast.makeText(context, url,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String res) throws Exception {
                AdultBean adultBean = GsonUtils.GsonToBean(res, AdultBean.class);

                // With a null listener the response is ignored entirely, including the error
                // toasts.
                if (listener != null) {
                    switch (adultBean.getCode()) {
                        case 200:
                            Log.e("晨光SDK", "是否实名请求：" + adultBean.getCode());
                            // For code 200, no data means not verified and status "yes" leads to
                            // the age check. Any other status means not verified.
                            if (adultBean.getData() == null || "yes".equals(adultBean.getData().getStatus())) {
                                if (adultBean.getData() == null) {
                                    listener.IsAdult(false);
                                } else if (Integer.parseInt(AdultUtils.idCardToAge(adultBean.getData().getData())) < 18) {
                                    new MinorIdentifyDialog(context).show();
                                } else {
                                    // Name and ID are stored before IsAdult(true) fires.
                                    ConfigUtils.setRealName(adultBean.getData().getRealName());
                                    ConfigUtils.setIdCard(adultBean.getData().getData());
                                    listener.IsAdult(true);
                                }
                            }
                            else {
                                listener.IsAdult(false);
                            }
                            break;
                        // Code 103 asks for a fresh login; the listener is not called.
                        case 103:
                            Toast.makeText(context, adultBean.getMsg() + "请重新登录",Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(context, adultBean.getMsg(),Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Throws NullPointerException if isAdult has never run, since the field is assigned only
     * there.
     */
    public void setAdultListener(boolean isBindIdentify) {
        adultListener.BindIdentify(isBindIdentify);
    }

    //上报cp的实名注册信息
    public void upLoadCpRealInfo() {
        uid = SPDataUtils.getInstance().getString("uid","");
        uToken = SPDataUtils.getInstance().getString("uToken","");

        Map<String, String> map = new HashMap<>();
        map.put("op", "upLoadCpRealInfo");
        Token.getNoHeader(ConfigUtils.getServerUrl(), "user", map);
        String url = HttpRequestUtil.urlJoint(ConfigUtils.getServerUrl(), map);
        Logger.log("adultmsg:url=" + url);
        Map<String, String> map1 = new HashMap<>();

        map1.put("uid", uid);
        map1.put("uToken", uToken);
        map1.put("gameId", ConfigUtils.getGameId());

        //打印值
        for (Map.Entry<String, String> entry : map1.entrySet()) {
            if (!"uToken".equals(entry.getKey())) {
                Logger.log("adult:" + entry.getValue());
            }
        }

        // Fire-and-forget: a success is only logged and failures just toast the code.
        HttpRequestUtil.okPostFormRequest(url, "", map1, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestFailure(String url, IOException e) {
                Toast.makeText(context, url, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestNoConnect(String url, String res) {
                Toast.makeText(context, url, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String res) throws Exception {
                Log.e("晨光SDK", "请求上报CpRealInfo: " + res);
            }
        });
    }

    //上报实名注册信息
    public void uploadChangKuRealName() {
        uid = SPDataUtils.getInstance().getString("uid","");
        uToken = SPDataUtils.getInstance().getString("uToken","");

        Map<String, String> map = new HashMap<>();
        map.put("op", "uploadChangKuRealName");
        Token.getNoHeader(ConfigUtils.getServerUrl(), "user", map);
        String url = HttpRequestUtil.urlJoint(ConfigUtils.getServerUrl(), map);
        Logger.log("adultmsg:url=" + url);
        Map<String, String> map1 = new HashMap<>();

        map1.put("uid", uid);
        map1.put("uToken", uToken);

        //打印值
        for (Map.Entry<String, String> entry : map1.entrySet()) {
            if (!"uToken".equals(entry.getKey())) {
                Logger.log("adult:" + entry.getValue());
            }
        }

        // The success body is discarded.
        HttpRequestUtil.okPostFormRequest(url, "", map1, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestFailure(String url, IOException e) {
                Toast.makeText(context, url, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestNoConnect(String url, String res) {
                Toast.makeText(context, url,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String res) throws Exception {
            }
        });
    }

    /**
     * 身份证计算年龄
     */
    public static String idCardToAge(String idCard) {
        // 根据身份证计算年龄  身份证格式 前六为地区编码 7到14为出生年月日 15到17为顺序号 18位为校验码
        Integer birthY = Integer.valueOf(idCard.substring(6, 10)); // 获 得 身 份 证 的 出 生 年
        // Same parsing as AdultDialog.idCardToAge. Indexes 6–13 must be yyyyMMdd digits, or
        // substring and valueOf throw.
        Integer birthM = Integer.valueOf(idCard.substring(10, 12)); // 获 得 身 份 证 的 出 生 月
        Integer birthD = Integer.valueOf(idCard.substring(12, 14)); // 获 得 身 份 证 的 出 生 日

        Calendar cal = Calendar.getInstance();
        Integer nowY = cal.get(Calendar.YEAR); // 获 得 当 前 年 度 ， 与 身 份 证 的 出 生 年 度 比 较
        Integer nowM = cal.get(Calendar.MONTH) + 1; // 获 得 月 度，与 身 份 证 出 生 月 度 比 较
        Integer nowD = cal.get(Calendar.DAY_OF_MONTH); // 获 得 日 度， 与 身 份 证 出 生 月 度 比 较

        Integer age = nowY - birthY; // 予 设 用 户 的 年 龄 为 当 前 年 度 与 其 出 生 年 度 之 差
        if (nowM < birthM) {
            age = age - 1; // 如 出 生 日 期 在 即 将 到 来 的 月 份 中 ， 则 由 于 尚 未 过 月 而 需 减 少 一 岁
        }
        // Integer == compares references. This works for months only because Integer.valueOf
        // caches -128..127.
        if (nowM == birthM) { // 若 出 生 日 期 在 即 将 到 来 的 月 份 中 ， 则 需 要 判断出生月度的详细 日
            if (nowD < birthD) {
                age = age - 1; // 倘若出生日 期为此月中即将来到的某日 ， 则由尚未过日而尚需减 少一岁
            }
        }
        return String.valueOf(age);
    }
}
