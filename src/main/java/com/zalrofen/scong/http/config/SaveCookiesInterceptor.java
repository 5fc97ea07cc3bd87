/*
 * OkHttp interceptor that lets the request proceed first, then copies each cookie name and value
 * from the response's Set-Cookie headers into a private SharedPreferences file, with one entry per
 * cookie name. A later cookie with the same name overwrites the stored value.
 */
package com.zalrofen.scong.http.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 保存响应里的 Set-Cookie 到 "cookies_prefs"（AddCookiesInterceptor 从同一个文件读取），
 * 以 cookie 名为 key
 */
public class SaveCookiesInterceptor implements Interceptor {
    private static final String COOKIE_PREF = "cookies_prefs";
    private Context mContext;

    public SaveCookiesInterceptor(Context context) {
        super();
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        List<String> cookies = response.headers("Set-Cookie");
        if (!cookies.isEmpty()) {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(COOKIE_PREF, Context.MODE_PRIVATE).edit();
            for (String cookie : cookies) {
                // Keeps only the part before the first semicolon, so attributes such as path or
                // expiry are not stored; e.g. "sid=abc; Path=/" stores key sid with value abc.
                String pair = cookie.split(";")[0];
                int index = pair.indexOf('=');
                // Skips parts with no '=' (index -1) or an empty name (index 0).
                if (index > 0) {
                    editor.putString(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
                }
            }
            // Commits all cookies from this response in one batch; apply writes to disk in the
            // background.
            editor.apply();
        }
        return response;
    }
}
