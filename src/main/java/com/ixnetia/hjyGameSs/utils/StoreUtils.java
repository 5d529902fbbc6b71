/*
 * Persists login data in two SharedPreferences files. user_info holds the access, refresh and type
 * tokens plus the uid, while default_info holds the auto-login username, its type, the password
 * and the update date. Every getter reads one key with a fallback of "" (or 1 for the user type),
 * and every setter commits synchronously. Because setDefaultUserName and setDefaultUserInfo clear
 * default_info before writing, the order of calls decides which auto-login fields survive.
 */
package com.ixnetia.hjyGameSs.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import org.json.JSONObject;

/**
 * 用户信息缓存类
 */
public class StoreUtils {
	/**
	 * File name for token and uid storage; clearUserInfo wipes this whole file.
	 */
	static final String KEY_USER_INFO = "user_info";
	static final String KEY_ACCESS_TOKEN = "access_token";
	static final String KEY_TOKEN_TYPE = "token_type";
	static final String KEY_REFRESH_TOKEN = "refresh_token";
	static final String KEY_UPDATE_DATE = "update_date";

	static final String KEY_UID = "uid";

	/**
	 * File name for the auto-login fields and the update date, kept apart from user_info so that
	 * clearing one file leaves the other.
	 */
	static final String KEY_DEFAULT_INFO = "default_info";
	static final String KEY_DEFAULT_USERNAME = "username";
	static final String KEY_DEFAULT_USERNAME_TYPE = "usertype";
	static final String KEY_DEFAULT_PASSWORD = "password";
	static final String KEY_SP_DEVICES_ID = "sp_devices_id";

	/**
	 * 开启用户缓存并记录用户信息
	 * @param context
	 * @param obj
	 */
	public static void setUserInfo(Context context, JSONObject obj) {
		SharedPreferences sp = context.getSharedPreferences(KEY_USER_INFO,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		try {
			// Only keys present in obj are written, so older values for missing keys stay; if a
			// read throws, the keys already put are still committed below.
			if (obj.has(KEY_ACCESS_TOKEN)) {
				editor.putString(KEY_ACCESS_TOKEN,
						obj.getString(KEY_ACCESS_TOKEN));
			}
			if (obj.has(KEY_TOKEN_TYPE)) {
				editor.putString(KEY_TOKEN_TYPE, obj.getString(KEY_TOKEN_TYPE));
			}
			if (obj.has(KEY_REFRESH_TOKEN)) {
				editor.putString(KEY_REFRESH_TOKEN,
						obj.getString(KEY_REFRESH_TOKEN));
			}
		} catch (Exception e) {
		}
		// commit writes synchronously and returns only after the file is saved.
		editor.commit();
	}

	/**
	 * 获取用户记录的id
	 * @param context
	 * @return
	 */
	public static String getUid(Context context) {
		return context.getSharedPreferences(KEY_USER_INFO, Context.MODE_PRIVATE)
				.getString(KEY_UID, "");
	}

	/**
	 * 设置用户id
	 * @param context
	 * @param uid
	 */
	public static void setUid(Context context, String uid) {
		Editor editor = context.getSharedPreferences(KEY_USER_INFO,
				Context.MODE_PRIVATE).edit();
		editor.putString(KEY_UID, uid);
		editor.commit();
	}


	/**
	 * 获取用户token
	 * @param context
	 * @return
	 */
	public static String getAccessToken(Context context) {
		return context.getSharedPreferences(KEY_USER_INFO, Context.MODE_PRIVATE)
				.getString(KEY_ACCESS_TOKEN, "");
	}

	/**
	 * 获取token类型
	 * @param context
	 * @return
	 */
	public static String getTokenType(Context context) {
		return context.getSharedPreferences(KEY_USER_INFO, Context.MODE_PRIVATE)
				.getString(KEY_TOKEN_TYPE, "");
	}

	/**
	 * 获取刷新token
	 * @param context
	 * @return
	 */
	public static String getRefreshToken(Context context) {
		return context.getSharedPreferences(KEY_USER_INFO, Context.MODE_PRIVATE)
				.getString(KEY_REFRESH_TOKEN, "");
	}

	/**
	 * 获取更新时间
	 * @param context
	 * @return
	 */
	public static String getUpdateDate(Context context) {
		// Stored in default_info rather than user_info, so clearUserInfo leaves it, but either
		// default-name setter erases it.
		return context
				.getSharedPreferences(KEY_DEFAULT_INFO, Context.MODE_PRIVATE)
				.getString(KEY_UPDATE_DATE, "");
	}

	/**
	 * 设置新一轮更新时间
	 * @param context
	 * @param date
	 */
	public static void setUpdateDate(Context context, String date) {
		Editor editor = context.getSharedPreferences(KEY_DEFAULT_INFO,
				Context.MODE_PRIVATE).edit();
		editor.putString(KEY_UPDATE_DATE, date);
		editor.commit();
	}

	/**
	 * 清理用户信息的数据
	 */
	public static void clearUserInfo(Context context) {
		Editor editor = context.getSharedPreferences(KEY_USER_INFO,
				Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
		// The saved username survives this clear, while the auto-login password is blanked.
		setDefaultPassword(context, "");
	}

	/**
	 * 获取用于自动登录记录的用户名
	 * @param context
	 * @return
	 */
	public static String getDefaultUserName(Context context) {
		return context
				.getSharedPreferences(KEY_DEFAULT_INFO, Context.MODE_PRIVATE)
				.getString(KEY_DEFAULT_USERNAME, "");
	}

	/**
	 * 上一个用户登录的类型，默认为1
	 * @param context
	 * @return
	 */
	public static int getDefaultUserNameType(Context context) {
		return context
				.getSharedPreferences(KEY_DEFAULT_INFO, Context.MODE_PRIVATE)
				.getInt(KEY_DEFAULT_USERNAME_TYPE, 1);
	}

	/**
	 * 设置用于自动登录的默认用户名
	 * @param context
	 * @param username
	 * @param mType
	 */
	public static void setDefaultUserName(Context context, String username, int mType) {
		Editor editor = context.getSharedPreferences(KEY_DEFAULT_INFO,
				Context.MODE_PRIVATE).edit();
		// Clearing first removes the saved password and update date, so getDefaultPassword returns
		// "" after this call until setDefaultPassword runs.
		editor.clear();
		editor.putString(KEY_DEFAULT_USERNAME, username);
		editor.putInt(KEY_DEFAULT_USERNAME_TYPE, mType);
		editor.commit();
	}

	/**
	 * 获取用于自动登录的默认用户密码
	 * @param context
	 * @return
	 */
	public static String getDefaultPassword(Context context) {
		return context
				.getSharedPreferences(KEY_DEFAULT_INFO, Context.MODE_PRIVATE)
				.getString(KEY_DEFAULT_PASSWORD, "");
	}

	/**
	 * 设置自动登录的用户密码
	 * @param context
	 * @param password
	 */
	public static void setDefaultPassword(Context context, String password) {
		Editor editor = context.getSharedPreferences(KEY_DEFAULT_INFO,
				Context.MODE_PRIVATE).edit();
		// Writes without clearing, so the username, type and update date are kept.
		editor.putString(KEY_DEFAULT_PASSWORD, password);
		editor.commit();
	}

	/**
	 * 设置自动登录的用户名和密码
	 * @param context
	 * @param username
	 * @param password
	 */
	public static void setDefaultUserInfo(Context context, String username,
			String password) {
		Editor editor = context.getSharedPreferences(KEY_DEFAULT_INFO,
				Context.MODE_PRIVATE).edit();
		// Clearing default_info resets the user type to the default of 1 and drops the update
		// date; for example, a type 3 saved earlier reads back as 1 after this call.
		editor.clear();
		editor.putString(KEY_DEFAULT_USERNAME, username);
		editor.putString(KEY_DEFAULT_PASSWORD, password);
		editor.commit();
	}


}
