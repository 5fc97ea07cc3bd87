/*
 * Stores and reads the app's saved user settings through one Android SharedPreferences file opened
 * in private mode. Each accessor first calls getSharedPreferences, which opens the file once and
 * caches it in a static field, then reads or writes a single key through that field. Writes use
 * apply, so memory updates at once and disk follows in the background; removeAll uses commit
 * instead. Readers return a fixed default for a missing key: mostly the empty string, true for
 * boolean flags, zero for the open date and Const values for the two domains. Some keys are built
 * by joining a prefix with caller-supplied ids.
 */
package com.zalrofen.scong.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrofen.scong.http.Const;

import java.util.HashSet;
import java.util.Set;

/**
 * sharedPreferences 接口封装
 */
public class PreferenceUtil {

    /**
     * Cached handle shared by every method; null until the first accessor call, then reused
     * whatever Context is passed later.
     */
    private static SharedPreferences mMainSharedPreference;
    /**
     * File name for the store; changing it would open a different file, so every stored value
     * would read as its default.
     */
    public final static String SHAREDPREFERENCES_NAME = "jinba";
    public final static String first_come = "first_come";
    public final static String USER_ID = "user_id";
    public final static String PHONE_NUM = "phone_num";
    public final static String SANFANG_TYPE = "SanFangType";
    public final static String USER_NICKNAME = "user_nickname";
    public final static String USER_HEADIMGURL = "user_headimgurl";
    public final static String USER_HEAD_TAG = "user_head_tag";
    public final static String USER_PIC_HEADIMGURL = "user_pic_headimgurl";
    public final static String USER_LIKE_ART = "user_like_art";
    /**
     * Prefix for the liked-comment set; the trailing underscore separates it from the device id
     * appended in addCommentId, removeCommentId and getCommentId.
     */
    public final static String USER_LIKE_COMMENT = "user_like_comment_";
    public final static String VERSION_UPGRADE_IGNORE = "version_upgrade_ignore";
    public final static String LAST_OPEN_APP_DATE = "last_open_app_date";
    public final static String UMENG_PUSH_DEVICE_TOKEN = "umeng_push_device_token";
    public final static String GET_MESSAGE_LASTTIME = "get_message_last_time";
    /**
     * Used only as a prefix: savaReadCount and getReadCount append the user id and article id, so
     * both must receive the same pair.
     */
    public final static String READ_COUNT = "read_count";
    public final static String UNSEND_COMMENT = "unsend_comment";
    public final static String H5_DOMAIN = "h5_domain";
    public final static String DOMAIN = "domain";
    final private static String USER_TOKEN = "user_token";
    public final static String ANONYMITY_USER = "anonymity_user";

    /**
     * Opens the file on first use and stores it in mMainSharedPreference; later calls ignore the
     * context. Callers here ignore the return value and read the field, so this call must come
     * before any field access.
     */
    private final static SharedPreferences getSharedPreferences(
            Context context) {
        if (mMainSharedPreference == null) {
            mMainSharedPreference = context.getSharedPreferences(
                    SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        }
        return mMainSharedPreference;
    }

    /**
     * 保存首次登录的标志位
     */
    public static void savaFirstLoginTag(Context context, String app_version, Boolean flag) {
        // Called for its side effect of filling the static field; without it a first call would
        // find the field null and throw NullPointerException.
        getSharedPreferences(context);
        // The version string itself is the key, so each app version keeps its own flag, and a
        // version never saved reads as true.
        mMainSharedPreference.edit().putBoolean(app_version, flag).apply();
    }

    /**
     * 获得首次登录的标志位，默认为true
     */
    public static Boolean getFirstLoginTag(Context context, String app_version) {
        getSharedPreferences(context);
        return mMainSharedPreference.getBoolean(app_version, true);
    }

    /**
     * 缓存是否首次进入
     */
    public static void savaFirstCome(Context context, Boolean flag) {
        getSharedPreferences(context);
        mMainSharedPreference.edit().putBoolean(first_come, flag).apply();
    }
    /**
     * 获得是否首次进入，默认为true
     */
    public static Boolean getFirstCome(Context context) {
        getSharedPreferences(context);
        return mMainSharedPreference.getBoolean(first_come, true);
    }

    /**
     * 保存上次请求消息的时间
     */
    public static void saveRequestMessageLastTime(Context context, String time) {
        getSharedPreferences(context);
        mMainSharedPreference.edit().putString(GET_MESSAGE_LASTTIME, time).apply();
    }

    /**
     * 获取上次请求消息的时间
     */
    public static String getRequestMessageLastTime(Context context) {
        getSharedPreferences(context);
        // An empty string means no request time has been saved yet.
        return mMainSharedPreference.getString(GET_MESSAGE_LASTTIME, "");
    }

    /**
     * 记录阅读数量
     */
    public static void savaReadCount(Context context, String userID, String artID, String count) {
        getSharedPreferences(context);
        // The key joins prefix, user id and article id with no separator, e.g. user "7" and
        // article "42" give "read_count742".
        mMainSharedPreference.edit().putString(READ_COUNT + userID + artID, count).apply();
    }

    /**
     * 获取阅读数量
     */
    public static String getReadCount(Context context, String userID, String artID) {
        getSharedPreferences(context);
        return mMainSharedPreference.getString(READ_COUNT + userID + artID, "");
    }

    /**
     * 保存未发送的评论
     */
    public static void saveUnsendComment(Context context, String userID, String artID, String comment) {
        getSharedPreferences(context);
        // Same key scheme as the read count with the unsend_comment prefix, so getUnsendComment
        // and deleteComment must receive the same ids to reach this entry.
        mMainSharedPreference.edit().putString(UNSEND_COMMENT + userID + artID, comment).apply();
    }

    /**
     * 获取未发送的评论，与上方法相配合使用
     */
    public static String getUnsendComment(Context context, String userID, String artID) {
        getSharedPreferences(context);
        return mMainSharedPreference.getString(UNSEND_COMMENT + userID + artID, "");
    }

    /**
     * 删除指定的评论，与上方法相配合使用
     */
    public static void deleteComment(Context context, String userID, String artID) {
        getSharedPreferences(context);
        // After removal, getUnsendComment returns the empty string again.
        mMainSharedPreference.edit().remove(UNSEND_COMMENT + userID + artID).apply();
    }


    /**
     * 保存用户id
     */
    public static void saveUserId(Context context, String userid) {
        getSharedPreferences(context);
        mMainSharedPreference.edit().putString(USER_ID, userid).apply();
    }

    /**
     * 获取用户id
     */
    public static String getUserId(Context context) {
        getSharedPreferences(context);
        return mMainSharedPreference.getString(USER_ID, "");
    }

    /**
     * 保存用户h5域名
     */
    public static void saveH5Domain(Context context, String domain) {
        getSharedPreferences(context);
        mMainSharedPreference.edit().putString(H5_DOMAIN, domain).apply();
    }

    /**
     * 获取用户h5域名
     */
    public static String getH5Domain(Context context) {
        getSharedPreferences(context);
        // With no saved h5 domain, Const.local_h5_domain is returned instead of an empty string.
        return mMainSharedPreference.getString(H5_DOMAIN, Const.local_h5_domain);
    }

    /**
     * 保存用域名
     */
    public static void saveDomian(Context context, String domain) {
        getSharedPreferences(context);
        mMainSharedPreference.edit().putString(DOMAIN, domain).apply();
    }

    /**
     * 获取域名
     */
    public static String getDomian(Context context) {
        getSharedPreferences(context);
        return mMainSharedPreference.getString(DOMAIN, Const.local_domain);
    }


    /**
     * 保存手机号
     */
    public static void savePhoneNum(Context context, String phone) {
        getSharedPreferences(context);
        mMainSharedPreference.edit().putString(PHONE_NUM, phone).apply();
    }

    /**
     * 获取手机号
     */
    public static String getPhoneNum(Context context) {
        getSharedPreferences(context);
        return mMainSharedPreference.getString(PHONE_NUM, "");
    }

    /**
     * 获取第三方登陆类型
     */
    public static String getSanFangType(Context context) {
        getSharedPreferences(context);
        return mMainSharedPreference.getString(SANFANG_TYPE, "");
    }

    /**
     * 保存第三方登陆类型
     */
    public static void saveSanFangType(Context context, String sanFangType) {
        getSharedPreferences(context);
        mMainSharedPreference.edit().putString(SANFANG_TYPE, sanFangType).apply();
    }

    /**
     * 保存用户昵称
     */
    public static void saveUserNickName(Context context, String s) {
        getSharedPreferences(context);
        mMainSharedPreference.edit().putString(USER_NICKNAME, s).apply();
    }

    /**
     * 获取用户昵称
     */
    public static String getUserNickName(Context context) {
        getSharedPreferences(context);
        return mMainSharedPreference.getString(USER_NICKNAME, "");
    }

    /**
     * 保存用户头像url
     */
    public static void saveHeadImgurl(Context context, String url) {
        getSharedPreferences(context);
        mMainSharedPreference.edit().putString(USER_HEADIMGURL, url).apply();
    }

    /**
     * 获取用户头像url
     */
    public static String getHeadImgurl(Context context) {
        getSharedPreferences(context);
        return mMainSharedPreference.getString(USER_HEADIMGURL, "");
    }

    /**
     * 保存用户头像tag
     */
    public static void saveHeadTag(Context context, String tag) {
        getSharedPreferences(context);
        mMainSharedPreference.edit().putString(USER_HEAD_TAG, tag).apply();
    }

    /**
     * 获取用户头像tag
     */
    public static String getHeadTag(Context context) {
        getSharedPreferences(context);
        return mMainSharedPreference.getString(USER_HEAD_TAG, "");
    }


    /**
     * 保存裁剪后用户头像url
     */
    public static void saveClipHeadImgurl(Context context, String clipUrl) {
        getSharedPreferences(context);
        mMainSharedPreference.edit().putString(USER_PIC_HEADIMGURL, clipUrl).apply();
    }

    /**
     * 获取裁剪后用户头像url
     */
    public static String getCLipHeadImgurl(Context context) {
        getSharedPreferences(context);
        return mMainSharedPreference.getString(USER_PIC_HEADIMGURL, "");
    }


    /**
     * 添加点赞的评论id，key以设备号为标志
     */
    public static void addCommentId(Context context, String artId) {
        // The value from PhoneUtils.getIMEI is part of the key, so liked ids are grouped by that
        // device value rather than by user id.
        String num = PhoneUtils.getIMEI();
        getSharedPreferences(context);
        // A missing key yields an empty set, so the first add starts from nothing.
        Set<String> set_old = mMainSharedPreference.getStringSet(USER_LIKE_COMMENT + num, new HashSet<String>());
        // Android forbids modifying the set returned by getStringSet, so the entries are copied
        // into a new HashSet, edited and the copy written back.
        Set<String> set_new = new HashSet<>(set_old);
        set_new.add(artId);
        mMainSharedPreference.edit().putStringSet(USER_LIKE_COMMENT + num, set_new).apply();
    }

    /**
     * 移除点赞的评论id，key以设备号为标志
     */
    public static void removeCommentId(Context context, String artId) {
        String num = PhoneUtils.getIMEI();
        getSharedPreferences(context);
        Set<String> set_old = mMainSharedPreference.getStringSet(USER_LIKE_COMMENT + num, new HashSet<String>());
        Set<String> set_new = new HashSet<>(set_old);
        // Removing an absent id changes nothing, but the copy is still written back.
        set_new.remove(artId);
        mMainSharedPreference.edit().putStringSet(USER_LIKE_COMMENT + num, set_new).apply();
    }

    /**
     * 获取点赞的评论id，没有时返回null
     */
    public static Set getCommentId(Context context) {
        String num = PhoneUtils.getIMEI();
        getSharedPreferences(context);
        // Unlike add and remove, the default here is null, so callers must handle null when
        // nothing is stored; the returned set is the stored instance and must not be modified.
        return mMainSharedPreference.getStringSet(USER_LIKE_COMMENT + num, null);
    }

    /**
     * 保存忽略的app更新版本号
     */
    public static void saveIgnoreVersionName(Context context, String version) {
        getSharedPreferences(context);
        mMainSharedPreference.edit().putString(VERSION_UPGRADE_IGNORE, version).apply();
    }

    /**
     * 获取忽略的app更新版本号
     */
    public static String getIgnoreVersionName(Context context) {
        getSharedPreferences(context);
        return mMainSharedPreference.getString(VERSION_UPGRADE_IGNORE, "");
    }

    /**
     * 保存app最后打开日期
     */
    public static void saveLastOpenAppDate(Context context, long date) {
        getSharedPreferences(context);
        mMainSharedPreference.edit().putLong(LAST_OPEN_APP_DATE, date).apply();
    }

    /**
     * 获取app最后打开日期
     */
    public static long getLastOpenAppDate(Context context) {
        getSharedPreferences(context);
        // Zero is returned when no open date has been stored.
        return mMainSharedPreference.getLong(LAST_OPEN_APP_DATE, 0);
    }

    /**
     * 保存友盟推送的设备号
     */
    public static void saveUmengDeviceToken(Context context, String token) {
        getSharedPreferences(context);
        mMainSharedPreference.edit().putString(UMENG_PUSH_DEVICE_TOKEN, token).apply();
    }

    /**
     * 获取友盟推送的设备号
     */
    public static String getUmengDeviceToken(Context context) {
        getSharedPreferences(context);
        return mMainSharedPreference.getString(UMENG_PUSH_DEVICE_TOKEN, "");
    }


    /**
     * 保存是否已经绑定手机
     */
    public static void savaBindPhone(Context context, String key, Boolean flag) {
        getSharedPreferences(context);
        // The caller supplies the key and it shares the file with every other entry, so a key
        // equal to one of the constants above would overwrite that entry.
        mMainSharedPreference.edit().putBoolean(key, flag).apply();
    }

    /**
     * 获得是否绑定手机
     */
    public static Boolean getBindPhone(Context context, String key) {
        getSharedPreferences(context);
        // The default is true, so a key never saved reads as already bound.
        return mMainSharedPreference.getBoolean(key, true);
    }

    /**
     * 清除所有
     */
    public static void removeAll(Context context) {
        getSharedPreferences(context);
        // commit writes synchronously and its result is ignored here. Clearing drops every key, so
        // each getter then returns its default, e.g. getFirstCome gives true and getDomian gives
        // Const.local_domain.
        mMainSharedPreference.edit().clear().commit();
    }
}
