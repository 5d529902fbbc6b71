/*
 * Exposes one extension function, code 105 (real-name and anti-addiction), to QuickSDK. Adult
 * status and age are pushed in through setAdultChannel and setAgeChannel and stay false and -1
 * until then. All three call entry points route 105 to getVerifiedInfo and ignore other codes.
 * getVerifiedInfo builds a JSON summary, hands it to the callback when one is given, writes
 * real-name and age onto the current user info and passes that user info to plugin call 10086.
 */
package com.quicksdk.apiadapter.game007;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.apiadapter.IExtendAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAdapter implements IExtendAdapter {
    /**
     * Copied when the singleton is built; empty if that happens before
     * ActivityAdapter.onApplicationInit.
     */
    private final String tag = ActivityAdapter.tag;

    private boolean adultChannel = false;
    /**
     * -1 stands for no age reported yet.
     */
    private int ageChannel = -1;



    public void setAdultChannel(boolean isAdult) {
        adultChannel = isAdult;
        Log.d(tag, "adultChannel=======" + isAdult);
    }

    public void setAgeChannel(int age) {
        ageChannel = age;
        Log.d(tag, "ageChannel=======" + age);
    }


    @Override
    public boolean isFunctionSupported(int funcType) {
        Log.d(tag, "isSupportedFunc&&&&&&&&&&&&&&&&" + "funcType===" + funcType);
        switch (funcType) {
            case 105: // 实名认证，防沉迷
                return true;
            default:
                return false;
        }
    }


    @Override
    public String callFunction(final Activity activity, final int funcType) {
        Log.d(tag, "callFunction&&&&&&&&&&&&&&&&" + "you use funcType===" + funcType);
        switch (funcType) {
            case 105:
                // 实名认证
                getVerifiedInfo(activity, null);
                break;
        }
        // Returns an empty string for every code, including 105.
        return "";
    }


    @Override
    public void callFunctionWithParams(Activity activity, int funcType, Object... params) {
        Log.d(tag, "callFunctionWithParams&&&&&&&&&&&&&&&&" + "you use funcType===" + funcType);
        switch (funcType) {
            case 105:
                // 实名认证
                getVerifiedInfo(activity, null);
                break;
        }
    }



    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack, Object... params) {
        Log.d(tag, "callFunctionWithParamsCallBack&&&&&&&&&&&&&&&&" + "you use funcType===" + funcType);
        switch (funcType) {
            case 105:
                // 实名认证
                getVerifiedInfo(activity, callBack);
                break;
        }
    }


    private static class AdapterHolder {
        private static ExtendAdapter adapter = new ExtendAdapter();
    }

    public static ExtendAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    /**
     * getUserInfo's result is dereferenced on every use, so a user info object must already exist;
     * the NullPointerException this would throw is not caught by the JSONException handler.
     */
    private void getVerifiedInfo(Activity activity, BaseCallBack verifiedInfoCallBack) {
        JSONObject verifiedInfoParams = new JSONObject();
        boolean resumeGame = true;
        boolean realName = adultChannel;
        int age = ageChannel;

        try {
            verifiedInfoParams.put("uid", UserAdapter.getInstance().getUserInfo(activity).getUID());  // 渠道的UID
            verifiedInfoParams.put("age", age);                                         // 实际年龄,type as int
            verifiedInfoParams.put("realName", realName);                    // 是否实名, type as boolean
            verifiedInfoParams.put("resumeGame", resumeGame);                // 该动作是否使游戏恢复, type as boolean
            verifiedInfoParams.put("other", "");
        } catch (JSONException e) {
        }

        String info = verifiedInfoParams.toString();
        if (verifiedInfoCallBack != null) {
            Log.d(tag, info);
            // The callback receives the JSONObject itself, not the logged string.
            verifiedInfoCallBack.onSuccess(verifiedInfoParams);
        }

        // With adult true and age 20 this stores "1" and "20"; with the defaults it stores "0" and
        // "-1".
        UserAdapter.getInstance().getUserInfo(activity).setRealName(realName ? "1" : "0");
        UserAdapter.getInstance().getUserInfo(activity).setAge("" + age);
        Extend.getInstance().callPlugin(activity, 10086, UserAdapter.getInstance().getUserInfo(activity));
    }
}
