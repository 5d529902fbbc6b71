/*
 * Static helpers for parsing numbers with a fallback and for filling empty role fields with a
 * default. The parsers catch any parse exception, log it and return the caller's default.
 * checkRoleInfo edits the GameRoleInfo it is given in place and returns that same object, so
 * callers may use either reference.
 */
package com.quicksdk.apiadapter.game007;

import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

public class Utiles {
    private final static String TAG = ActivityAdapter.tag;

    /**
     * Long.valueOf throws on null, non-numeric text or a value outside the long range, and any of
     * these leaves defaultValue. Example: "42" gives 42, while "4x" gives the default.
     */
    public static long stringToLong(String s, long defaultValue) {
        long value = defaultValue;
        try {
            value = Long.valueOf(s);
        } catch (Exception e) {
            Log.d(TAG, "stringToLong: " + e.toString());
        }
        return value;
    }

    /**
     * Same fallback for int. Example: "123" gives 123, but "3000000000" exceeds the int range and
     * returns defaultValue.
     */
    public static int stringToInt(String s, int defaultValue) {
        int value = defaultValue;
        try {
            value = Integer.valueOf(s);
        } catch (Exception e) {
            Log.d(TAG, "stringToLong: " + e.toString());
        }
        return value;
    }

    /**
     * Each field that TextUtils.isEmpty reports as null or empty is logged and set to
     * defaultValue; fields that already hold text are kept. Example with defaultValue "0": an
     * empty server ID becomes "0", while a server name of "S1" stays. gameRoleInfo itself must not
     * be null, since its getters are called directly.
     */
    public static GameRoleInfo checkRoleInfo(GameRoleInfo gameRoleInfo, String defaultValue) {
        Log.d(TAG, "checkRoleInfo: ");
        // 为空的字段填入默认值
        if (TextUtils.isEmpty(gameRoleInfo.getServerID())) {
            Log.e(TAG, "checkRoleInfo: getServerID is " + gameRoleInfo.getServerID());
            gameRoleInfo.setServerID(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getServerName())) {
            Log.e(TAG, "checkRoleInfo: getServerName is " + gameRoleInfo.getServerName());
            gameRoleInfo.setServerName(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameRoleName())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleName is " + gameRoleInfo.getGameRoleName());
            gameRoleInfo.setGameRoleName(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameRoleID())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleID is " + gameRoleInfo.getGameRoleID());
            gameRoleInfo.setGameRoleID(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameBalance())) {
            Log.e(TAG, "checkRoleInfo: getGameBalance is " + gameRoleInfo.getGameBalance());
            gameRoleInfo.setGameBalance(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getVipLevel())) {
            Log.e(TAG, "checkRoleInfo: getVipLevel is " + gameRoleInfo.getVipLevel());
            gameRoleInfo.setVipLevel(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameRoleLevel())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleLevel is " + gameRoleInfo.getGameRoleLevel());
            gameRoleInfo.setGameUserLevel(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getPartyName())) {
            Log.e(TAG, "checkRoleInfo: getPartyName is " + gameRoleInfo.getPartyName());
            gameRoleInfo.setPartyName(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getRoleCreateTime())) {
            Log.e(TAG, "checkRoleInfo: getRoleCreateTime is " + gameRoleInfo.getRoleCreateTime());
            gameRoleInfo.setRoleCreateTime(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getPartyId())) {
            Log.e(TAG, "checkRoleInfo: getPartyId is " + gameRoleInfo.getPartyId());
            gameRoleInfo.setPartyId(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameRoleGender())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleGender is " + gameRoleInfo.getGameRoleGender());
            gameRoleInfo.setGameRoleGender(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameRolePower())) {
            Log.e(TAG, "checkRoleInfo: getGameRolePower is " + gameRoleInfo.getGameRolePower());
            gameRoleInfo.setGameRolePower(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getPartyRoleId())) {
            Log.e(TAG, "checkRoleInfo: getPartyRoleId is " + gameRoleInfo.getPartyRoleId());
            gameRoleInfo.setPartyRoleId(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getPartyRoleName())) {
            Log.e(TAG, "checkRoleInfo: RoleCreateTime is " + gameRoleInfo.getPartyRoleName());
            gameRoleInfo.setPartyRoleName(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getProfession())) {
            Log.e(TAG, "checkRoleInfo: getProfession is " + gameRoleInfo.getProfession());
            gameRoleInfo.setProfession(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getProfessionId())) {
            Log.e(TAG, "checkRoleInfo: getProfessionId is " + gameRoleInfo.getProfessionId());
            gameRoleInfo.setProfessionId(defaultValue);
        }

        // The friend list is the one field not given defaultValue. An empty list becomes "{}", an
        // empty JSON object, whatever default was passed.
        if (TextUtils.isEmpty(gameRoleInfo.getFriendlist())) {
            Log.e(TAG, "checkRoleInfo: getFriendlist is " + gameRoleInfo.getFriendlist());
            gameRoleInfo.setFriendlist("{}");
        }

        return gameRoleInfo;
    }

}
