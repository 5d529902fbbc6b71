/*
 * Holds the current share title, content, URL and image in static fields set by plain setters, and
 * reports a share to the server with the user's uid, game id and share type. isInstalled checks
 * whether a package of the given name is on the device. The static fields are shared by every
 * caller in the process, so the last setter call wins.
 */
package com.ixnetia.hjyGameSs.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareUtils {

    public static String share_title;
    public static String share_content;
    public static String share_url;
    public static String share_img;

    public static void setShare_title(String share_title) {
        ShareUtils.share_title = share_title;
    }

    public static void setShare_content(String share_content) {
        ShareUtils.share_content = share_content;
    }

    public static void setShare_url(String share_url) {
        ShareUtils.share_url = share_url;
    }

    public static void setShare_img(String share_img) {
        ShareUtils.share_img = share_img;
    }

    /** 提交分享信息 */
    public static void getShare(String url, String token, String method) {
        HashMap<String,String> map1=new HashMap<>();
        // map1 is handed to Token.getNoHeader and then joined onto url by urlJoint to build the
        // address the form is posted to.
        Token.getNoHeader(url,token,map1);
        String httpurl = HttpRequestUtil.urlJoint(url, map1);
        Map<String,String> map2=new HashMap<>();
        // uid is read from SPDataUtils, so an empty string is sent when no user is saved.
        map2.put("uid", SPDataUtils.getInstance(). getString("uid",""));
        map2.put("gameId",ConfigUtils.getGameId());
        map2.put("type",method);
        HttpRequestUtil.okPostFormRequest(httpurl, token, map2, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //发送成功
            }

            @Override
            public void requestFailure(String url, IOException e) {
                //发送失败
            }

            @Override
            public void requestNoConnect(String url, String body) {
                //网络未连接
            }
        });
    }


    public static boolean isInstalled(String packageName,Context context){

        boolean result = false;
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for(int i=0;i<pinfo.size();i++){
            // The match ignores case and the loop stops at the first hit; a null packageName
            // throws as soon as the list is non-empty.
            if(packageName.equalsIgnoreCase(pinfo.get(i).packageName)){
                result = true;
                break;
            }
        }
        return result;
    }
}
