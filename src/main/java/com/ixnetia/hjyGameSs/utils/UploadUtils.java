/*
 * Reports game events to the server. UpMessage counts app launches in shared preferences and posts
 * a launch record signed through Token.getNoHeader; Upload sends a player's role data as a GET
 * with action gamerole. Both fire requests through HttpRequestUtil callbacks. Only Upload passes
 * success onward, to the SDK callback listener with code 200; UpMessage ignores failures and
 * Upload only logs them.
 */
package com.ixnetia.hjyGameSs.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.ixnetia.hjyGameSs.SDKManager;
import com.ixnetia.hjyGameSs.bean.PlayerBean;
import com.ixnetia.hjyGameSs.common.log.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UploadUtils {
    /**
     * Assigned only in the static block, so the debug log in UpMessage always prints "null".
     */
    private static String androidId;

    static {
        androidId = "null";
    }

    public static void UpMessage(Context context, String uid, String GameId,
                                 String ChannelId) {
        String deviceId;
        Logger.debug("androidid:" + androidId);
        Map<String, String> header;
        String serverUrl;
        String requestUrl;
        String startingNext;
        String starting;
        Map<String, String> params;
        header = new HashMap<String, String>();
        // The signed ac/version/apiSign/timestamp map is not sent as HTTP headers; it is passed
        // with the server URL to urlJoint to build the request URL.
        Token.getNoHeader(ConfigUtils.getServerUrl(), URLString.UPMESSAGE, header);
        serverUrl = ConfigUtils.getServerUrl();
        requestUrl = HttpRequestUtil.urlJoint(serverUrl, header);
        //第一次启动时缓存为空，存入开启游戏次数
        if (SPDataUtils.getInstance().getString("starting", "").isEmpty()) {
            SPDataUtils.getInstance().savaString("starting", "1");

        } else {
            //不为空时取出开启游戏次数并加1
            startingNext = String.valueOf(Integer.parseInt(SPDataUtils.getInstance().getString("starting", "")) + 1);
            SPDataUtils.getInstance().savaString("starting", startingNext);
        }
        deviceId = PermissionUtils.getDeviceId(context);
        // The count is read back after saving, so the value sent is the one just stored.
        starting = SPDataUtils.getInstance().getString("starting", "");
        params = new HashMap<String, String>();
        params.put("source","sygame");
        params.put("uid", uid);
        params.put("gameId", GameId);
        params.put("channelId", ChannelId);
        params.put("startingTimes",starting);
        params.put("uuid", deviceId);
        // Gson serialises the map before this key is added, so content holds JSON of the six
        // fields put so far. The same values are therefore sent both as separate fields and as one
        // JSON string.
        params.put("content", new Gson().toJson(params));
        /**
         * 打开游戏上传信息
         */
        HttpRequestUtil.okPostFormRequest(requestUrl, URLString.UPMESSAGE, params, new HttpRequestUtil.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                Logger.info("数据上报成功");
            }

            @Override
            public void requestFailure(String url, IOException e) {

            }


            @Override
            public void requestNoConnect(String url, String msg) {

            }
        });
    }


    public static void Upload(PlayerBean playerBean) {
        Map<String, String> params;
        params = new HashMap<String, String>();
        // Here ac travels as an ordinary request field, not through Token signing as in UpMessage.
        params.put("ac", URLString.GAMEROLE);
        params.put("isCreateRole", playerBean.getIsCreateRole());
        params.put("gameId", playerBean.getGameId());
        params.put("roleCreateTime", playerBean.getRoleCreateTime());
        params.put("uid", playerBean.getUid());
        params.put("username", playerBean.getUsername());
        params.put("serverId", playerBean.getServerId());
        params.put("serverName", playerBean.getServerName());
        params.put("userRoleId", playerBean.getUserRoleId());
        params.put("userRoleName", playerBean.getUserRoleName());
        params.put("userRoleBalance", playerBean.getUserRoleBalance());//角色余额
        params.put("vipLevel", playerBean.getVipLevel());
        params.put("userRoleLevel", playerBean.getUserRoleLevel());
        params.put("gameRoleMoney", playerBean.getGameRoleMoney());//游戏游戏币数量
        params.put("partyId", playerBean.getPartyId());
        params.put("partyName", playerBean.getPartyName());//帮派
        params.put("gameRoleGender", playerBean.getGameRoleGender());//性别
        params.put("gameRolePower", playerBean.getGameRolePower());//战斗力
        params.put("sign", playerBean.getSign());//签名
        params.put("partyRoleId", playerBean.getPartyRoleId());
        params.put("partyRoleName", playerBean.getPartyRoleName());//帮派角色名称
        params.put("professionId", playerBean.getProfessionId());
        params.put("profession", playerBean.getProfession());
        /**
         * 上传角色信息
         */
        Logger.debug(params.toString());
        // The request goes to the bare server URL with no signature. Only success reaches the game
        // through onUploadInformation; failure and no-connection just log the URL.
        HttpRequestUtil.okGetFormRequest(ConfigUtils.getServerUrl(), URLString.GAMEROLE, params, new HttpRequestUtil.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                SDKManager.getCallBackListener().onUploadInformation(200, result);
                Logger.debug("数据上传成功" + result);
            }

            @Override
            public void requestFailure(String url, IOException e) {
                Logger.debug("数据上传" + url);
            }


            @Override
            public void requestNoConnect(String url, String msg) {
                Logger.debug("数据上传" + url);
            }
        });
    }

}
