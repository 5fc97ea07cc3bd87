/*
 * Reads and writes a few string and boolean settings in one private SharedPreferences file. Each
 * method first calls getSharedPreferences, which opens the file on first use and keeps it in a
 * static field, then works on that cached instance. Most writes use apply. remove, removeAll and
 * clearUserInfo use commit.
 */
package com.zalrofen.scong.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class CommonPreference {
    /**
     * Set by the first call and reused for the life of the process, whatever Context later callers
     * pass in.
     */
    private static SharedPreferences mMainSharedPreference;

    public static final String SHAREDPREFERENCES_NAME = "scong";

    private static final SharedPreferences getSharedPreferences(Context context) {
        // Only the first Context passed in is used to open the file; every later call returns the
        // cached instance.
        if(mMainSharedPreference == null) {
            mMainSharedPreference = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        }

        return mMainSharedPreference;
    }

    private static final String USER_TOKEN = "user_token";
    public static void saveToken(Context context, String token) {
        getSharedPreferences(context);
        // apply updates memory at once and writes to disk in the background, so a getter called
        // right after sees the new value even before the file is saved.
        mMainSharedPreference.edit().putString(USER_TOKEN, token).apply();
    }

    public static String getUserToken(Context context) {
        getSharedPreferences(context);
        return mMainSharedPreference.getString(USER_TOKEN, "");
    }

    private static final String UUID = "uuid";
    public static void saveUUID(Context context, String uuid) {
        getSharedPreferences(context);
        mMainSharedPreference.edit().putString(UUID, uuid).apply();
    }

    public static String getUUID(Context context) {
        getSharedPreferences(context);
        return mMainSharedPreference.getString(UUID, "");
    }

    private static final String USER_NAME = "user_name";
    public static void saveUserName(Context context, String userName) {
        getSharedPreferences(context);
        mMainSharedPreference.edit().putString(USER_NAME, userName).apply();
    }

    public static String getUserName(Context context) {
        getSharedPreferences(context);
        return mMainSharedPreference.getString(USER_NAME, "");
    }

    public static void saveUserLockPwd(Context context, String userName, String pwd) {
        // TextUtils.isEmpty treats both null and a zero-length name as empty, so either one
        // returns at once.
        if (TextUtils.isEmpty(userName)) return;
        getSharedPreferences(context);
    }

    private static final String IS_ONLINE = "is_online";
    public static void setOnlineState(Context context, boolean online) {
        getSharedPreferences(context);
        mMainSharedPreference.edit().putBoolean(IS_ONLINE, online).apply();
    }
    public static boolean getOnlineState(Context context) {
        getSharedPreferences(context);
        // Returns false when the flag was never written.
        return mMainSharedPreference.getBoolean(IS_ONLINE, false);
    }

    public static void remove(Context context, String key) {
        getSharedPreferences(context);
        // commit writes synchronously and returns whether it worked, and that result is dropped
        // here. Any key may be passed, not only the ones defined in this class.
        mMainSharedPreference.edit().remove(key).commit();
    }

    public static void removeAll(Context context){
        getSharedPreferences(context);
        // Removes every key in the file: token, UUID, user name, online flag and IMEI alike.
        mMainSharedPreference.edit().clear().commit();
    }

    private static final String IMEI = "imei";
    public static void setIMEI(Context context, String imei) {
        getSharedPreferences(context);
        mMainSharedPreference.edit().putString(IMEI, imei).apply();
    }
    public static String getIMEI(Context context) {
        getSharedPreferences(context);
        return mMainSharedPreference.getString(IMEI, "");
    }
    /******************************              Data Clear             ******************************/

    /**
     * 清除登录或用户信息
     */
    public static void clearUserInfo(Context context){
        // Does the same as removeAll: the whole file is cleared, not only the user fields.
        getSharedPreferences(context);
        SharedPreferences.Editor editor = mMainSharedPreference.edit();
        editor.clear();
        editor.commit();
    }
}
