/*
 * Adds identifying headers to each outgoing OkHttp request: platform, the stored user token, the
 * device code and the app version. The values are read again on every request, so a changed token
 * is sent from the next request on. A private helper reads a private SharedPreferences file and
 * returns the first non-empty string stored under value, then under key, or null if neither has
 * one.
 */
package com.zalrofen.scong.http.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.utils.AppUtils;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddCookiesInterceptor implements Interceptor {
    private static final String COOKIE_PREF = "cookies_prefs";
    private Context mContext;

    public AddCookiesInterceptor(Context context) {
        super();
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // newBuilder starts from a copy of the incoming request, so the headers are added without
        // altering the request that other interceptors hold.
        final Request.Builder builder = chain.request().newBuilder();

        builder.addHeader("platform", "android");
        builder.addHeader("token", CommonPreference.getUserToken(mContext));//用户凭证
        builder.addHeader("devicecode", CommonPreference.getIMEI(mContext));//设备号
        builder.addHeader("version", AppUtils.getAppVersionName(mContext));//版本号

        Logger.e( CommonPreference.getIMEI(mContext)
                +" / "+ AppUtils.getAppVersionName(mContext));
        // Only the rebuilt request goes down the chain, so later interceptors and the server see
        // the added headers.
        return chain.proceed(builder.build());
    }

    private String getCookie(String value, String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(COOKIE_PREF, Context.MODE_PRIVATE);

        // value is checked before key, so value wins when both are set; e.g. value stored as ""
        // and key stored as "x" returns "x".
        if (!TextUtils.isEmpty(value)) {
            if (sharedPreferences.contains(value) && !TextUtils.isEmpty(sharedPreferences.getString(value, "")))
                return sharedPreferences.getString(value, "");
        }
        if (!TextUtils.isEmpty(key)) {
            if (sharedPreferences.contains(key) && !TextUtils.isEmpty(sharedPreferences.getString(key, "")))
                return sharedPreferences.getString(key, "");
        }
        return null;
    }

}
