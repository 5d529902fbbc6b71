/*
 * Adapts a game SDK's Channel interface to a third-party channel SDK driven through SDKManager.
 * init reads the screen orientation from an asset, sets it, and registers one CallbackListener
 * that turns each SDK result code (200 means success) into a call on the ChannelCallBackListener
 * saved at that time. login, logout, pay and reportRoleInfo only start SDK actions, and their
 * results come back later through that listener. init must therefore run before the other calls,
 * and a successful login must come before role reporting, because onLogin sets the uid that the
 * report signs and sends.
 */
package com.torsatro.gamesdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.torsatro.qcfx.common.channel.Channel;
import com.torsatro.qcfx.common.channel.ChannelCallBackListener;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.common.utils.FileUtils;
import com.torsatro.qcfx.common.utils.GsonUtils;
import com.ixnetia.hjyGameSs.SDKInitInfo;
import com.ixnetia.hjyGameSs.SDKManager;
import com.ixnetia.hjyGameSs.bean.PayBean;
import com.ixnetia.hjyGameSs.bean.PlayerBean;
import com.ixnetia.hjyGameSs.listener.CallbackListener;
import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.ixnetia.hjyGameSs.utils.MD5Util;
import com.ixnetia.hjyGameSs.utils.SPDataUtils;

import java.util.HashMap;
import java.util.Map;

public class ShengshiChannel extends Channel {

    private static final String TAG = "ShengshiChannel";
    /**
     * Stays false if the config asset cannot be read, because init catches that exception.
     */
    private boolean isPortrait;                      //是否为竖屏
    /**
     * Set from openId in onLogin and read by reportRoleInfo. Before a successful login it is null,
     * so "null" would be concatenated into the signature string.
     */
    private String uid;
    /**
     * Listener captured in init. Every SDK callback and exit report through it, not through the
     * listener argument passed to later methods.
     */
    private ChannelCallBackListener mChannelCallBackListener;

    /**
     * Intentionally empty; all setup happens in init.
     */
    @Override
    public void initChannel(String configJson) {

    }

    @Override
    public boolean isNeedUploadRealNameInfo() {
        // This channel does not ask the framework to upload real-name information.
        return false;
    }

    public ShengshiChannel(Context context) {
        super(context);
    }

    @Override
    public void init(Activity activity, HashMap<String, Object> params, ChannelCallBackListener listener) {
        this.mChannelCallBackListener = listener;

        try {
            // The exception is caught so that a missing or malformed Parameter_config.json leaves
            // isPortrait false instead of aborting init.
            isPortrait = FileUtils.readAssetAsJson(activity, "Parameter_config.json").getBoolean("is_portrait");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置屏幕横竖屏方向
        ConfigUtils.setHjyRequestedOrientation(isPortrait);

        // 初始化SDK
        SDKManager.init(activity, new SDKInitInfo(), new CallbackListener() {
            @Override
            public void onInitSDK(int code, Object obj) {
                Log.d(TAG, "onInitSDK: "+code);
                // 200 is the only success code; any other value is reported as a failure.
                if (code == 200) {//初始化成功
                    // 渠道初始化成功后，通知游戏
                    mChannelCallBackListener.onInitResult(true, "");
                } else {//初始化失败
                    mChannelCallBackListener.onInitResult(false, "初始化失败");
                }
            }

            @Override
            public void onLogin(int code, Object obj, String openId, String token) {
                Log.d(TAG, "onLogin: "+code);
                if (code == 200) {//成功
                    // 渠道用户验证成功后，通知游戏
                    Map<String, String> info = new HashMap<>();
                    Map<String, String> data = new HashMap<>();
                    // Stored for reportRoleInfo, which needs the same uid in both the signature
                    // and the PlayerBean.
                    uid=openId;
                    data.put("uid", openId);
                    // The "name" field carries the SDK token, so the JSON becomes
                    // {"uid":openId,"name":token}.
                    data.put("name", token);


                    // The fixed type and value entries go to LoginResult as a separate map beside
                    // the JSON data.
                    info.put("type", "3");
                    info.put("value", "10");
                    mChannelCallBackListener.onLoginResult(new LoginResult(GsonUtils.toJson(data), info));

                } else {//失败
                    mChannelCallBackListener.onLoginResult(new LoginResult("登陆失败"));
                }
            }

            @Override
            public void onUploadInformation(int code, Object obj) {
                Log.d(TAG, "onUploadInformation: "+code);
                if (code == 200) {//成功
                    mChannelCallBackListener.onReportRoleInfo(true, "");
                } else {//失败
                    mChannelCallBackListener.onReportRoleInfo(false, "上报失败");
                }
            }

            @Override
            public void onLogout(int code) {
                Log.d(TAG, "onLogout: "+code);
                // Logout is forwarded whatever the code is.
                mChannelCallBackListener.onLogout();
            }

            @Override
            public void onRegister(int code, Object obj) {
                // Register results are only logged and never reach the game.
                Log.d(TAG, "onRegister: "+code);
            }

            @Override
            public void onPay(int code) {
                Log.d(TAG, "onPay: "+code);
                if (code == 200) {//成功
                    mChannelCallBackListener.onPayResult(new PayResult(PayResult.Type.SUCCESS));
                } else {
                    mChannelCallBackListener.onPayResult(new PayResult(PayResult.Type.FAILED));
                }
            }

            @Override
            public void onExit(int code) {
                Log.d(TAG, "onExit: "+code);
                // Exit is forwarded whatever the code is.
                mChannelCallBackListener.onExit();
            }
        });
    }

    @Override
    public void login(Activity activity, HashMap<String, Object> params, ChannelCallBackListener listener) {

        // 登录
        SDKManager.showLoginUI(activity);
    }

    @Override
    public void logout(Activity activity, ChannelCallBackListener listener) {
        SDKManager.logout(activity);
    }

    @Override
    public void pay(Activity activity, String orderJson, ChannelCallBackListener listener) {
        OrderJsonBean orderInfo = new Gson().fromJson(orderJson, OrderJsonBean.class);

        // 支付：区服名为空或为"0"时改用区服ID
        String serverName = orderInfo.getServerName();

        // Falls back to the server id when the name is null, empty or "0". For example, a name of
        // "0" with id "12" sends "12".
        if (serverName == null||serverName.length()==0||serverName.equals("0")
        ){
            serverName=orderInfo.getServerId();
        }

        // Money is divided by 100 before being turned into a string. When getMoney returns an
        // integer type, 600 becomes "6" and 650 also becomes "6". The outcome arrives through
        // onPay.
        SDKManager.showPayUI(activity, new PayBean(ConfigUtils.getGameId(),
                serverName,
                orderInfo.getRoleName(),
                orderInfo.getProductId(),
                orderInfo.getProductName(),
                orderInfo.getMoney()/100+"",
                orderInfo.getOrderNumber(),
                orderInfo.getExtInfo())
        );


    }

    @Override
    public void reportRoleInfo(Activity activity, String roleInfoJson, ChannelCallBackListener listener) {
        RoleInfoJsonBean roleInfo = new Gson().fromJson(roleInfoJson, RoleInfoJsonBean.class);

        // 上传角色信息

        String userName=SPDataUtils.getInstance().getString("username","");

        String serverName=roleInfo.getServerName();

        // Applies the same name-to-id fallback as pay, so the signature and the upload use the
        // same server name.
        if (serverName==null||serverName.length()==0||serverName.equals("0")){
            serverName=roleInfo.getServerId();
        }


        // 上报签名：参数拼接后附加游戏 key 做 MD5
        String signStr="gameId="+ConfigUtils.getGameId()+"&gameRoleGender=no&gameRoleMoney=&gameRolePower="
                +roleInfo.getFightingCapacity()+"&partyId=&partyName="+roleInfo.getPartyName()
                +"&roleCreateTime="+roleInfo.getRoleCTime()+"&serverId="+roleInfo.getServerId()+"&serverName="+serverName+
                "&uid="+uid+"&userRoleBalance="+roleInfo.getBalance()+"&userRoleId="+roleInfo.getRoleId()+
                "&userRoleLevel="+roleInfo.getRoleLevel()+"&userRoleName="+roleInfo.getRoleName()+
                "&vipLevel="+roleInfo.getRoleVip()+"&key="+ConfigUtils.getGameKey();

        // The fields appear in a fixed order with the game key last. serverId is used raw, while
        // serverName is the resolved name. Gender "no" and the empty money and party id fields
        // match the literals passed in PlayerBean below, so a change on one side must be made on
        // the other as well.
        String sign= MD5Util.getMD5(signStr);

        String createRole="false";

        // Only an upload type exactly equal to "CREATE" marks a role creation; every other type
        // sends "false".
        if (roleInfo.getUploadType().equals("CREATE")){
            createRole="true";
        }

        // Arguments are positional. The empty strings fill fields this channel leaves blank, and
        // the upload result arrives through onUploadInformation.
        SDKManager.Upload(new PlayerBean(createRole, ConfigUtils.getGameId(),
                roleInfo.getRoleCTime(),uid,
                userName,
                roleInfo.getServerId(),
                serverName,
                roleInfo.getRoleId(),
                roleInfo.getRoleName(),
                roleInfo.getBalance(),
                roleInfo.getRoleVip(),
                roleInfo.getRoleLevel(),
                "",
                "",
                roleInfo.getPartyName(),
                "no",
                roleInfo.getFightingCapacity(),
                sign,"","","","")
        );

    }

    @Override
    public void exit(Activity activity, int flag, KeyEvent event, ChannelCallBackListener listener) {
        // Reports exit straight to the stored listener without calling the SDK, and ignores flag,
        // event and the listener argument.
        mChannelCallBackListener.onExit();
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // The SDK's create hook runs after the base class has handled onCreate.
        SDKManager.onCreate();
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);

        // The SDK is released after the base class's onDestroy.
        SDKManager.destroy();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public String getSdkPlatform(Context context) {
        // Constant platform identifier for this channel.
        return "shengshigame";
    }
}
