/*
 * Builds request authentication values from a time string and configured secrets. getNoHeader
 * writes ac, version, an MD5 apiSign and a timestamp into a caller's map, and getTokenHaveId adds
 * the same four values as OkHttp headers. getToken adds a double-MD5 token built from the start of
 * the current hour and the URL's last path segment. Each method reads the clock itself, so the
 * timestamp it sends always matches the one it signed.
 */
package com.ixnetia.hjyGameSs.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import okhttp3.Request;

public class Token {
    //header 无id
    public static void getNoHeader(String Url, String ac, Map<String, String> header) {
        String apiSign;
        String sdkKey = ConfigUtils.getSdkKey();
        Date date = new Date();
        String time;
        // When TOKENTYPE is 1 the time is a minute-resolution clock string such as "14-05"; any
        // other value gives whole seconds since the epoch, e.g. 1234567 ms becomes "1234".
        if (ConfigUtils.TOKENTYPE == 1) {
            time = new SimpleDateFormat("HH-mm").format(date);
        } else {
            time = String.valueOf(date.getTime() / 1000);
        }
        // The launch-statistics action "stat&op=onLaunch" is signed as just "stat", while the full
        // string still goes into the ac entry.
        if (ac.equals(URLString.UPMESSAGE)){
            apiSign = "stat" + time + sdkKey;
        }else {
            apiSign =  ac + time + sdkKey;
        }
        header.put("ac", ac);
        header.put("version", ConfigUtils.getApiVersion());
        header.put("apiSign", MD5Util.getMD5(apiSign));
        header.put("timestamp", time);
    }

    //header token
    public static void getToken(String Url, Request.Builder builder) {
        Date date = new Date();
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd-HH");
        String time;
        if (ConfigUtils.TOKENTYPE == 1) {
            time = new SimpleDateFormat("HH-mm").format(date);
        } else {
            time = String.valueOf(date.getTime() / 1000);
        }

        String Prefix = ConfigUtils.Net_Token_Prefix;
        try {
            // Formatting and then parsing with "yyyy-MM-dd-HH" truncates the time to the start of
            // its hour in the default zone, so the token stays the same for the whole hour; on
            // ParseException the prefix is used without the time.
            Prefix += dft.parse(dft.format(date)).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only the text after the last "/" enters the hash, e.g. ".../api/userLogin" contributes
        // "userLogin"; a URL with no slash contributes the whole string.
        String Content = Prefix + ConfigUtils.Net_Token_Suffix + Url.substring(Url.lastIndexOf("/") + 1);
        builder.addHeader("token", MD5Util.getMD5(MD5Util.getMD5(Content)));
        builder.addHeader("times", time);
        builder.addHeader("version", ConfigUtils.getApiVersion());
    }
    //header 带id
    public static void getTokenHaveId(String Url, String ac, Request.Builder builder) {
        String apiSign;
        String sdkKey = ConfigUtils.getSdkKey();
        Date date = new Date();
        String time;
        if (ConfigUtils.TOKENTYPE == 1) {
            time = new SimpleDateFormat("HH-mm").format(date);
        } else {
            time = String.valueOf(date.getTime() / 1000);
        }

            // Unlike getNoHeader, no action name is rewritten before signing.
            apiSign =  ac + time + sdkKey;

        builder.addHeader("ac", ac);
        builder.addHeader("version", ConfigUtils.getApiVersion());
        builder.addHeader("apiSign", MD5Util.getMD5(apiSign));
        builder.addHeader("timestamp", time);
    }

}
