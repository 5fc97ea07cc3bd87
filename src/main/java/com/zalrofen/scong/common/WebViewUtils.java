/*
 * Prepares a given WebView for display. It writes the user token cookie when the URL is on the web
 * app host, starts the load, then sets JavaScript, the user agent, an optional bridge and the page
 * clients. showArticleWebView also turns on caching and storage, and registers the bridge only
 * when a callback is given. showWebView always registers a bridge without a callback. setToken and
 * isTokenHost can also be used on their own.
 */
package com.zalrofen.scong.common;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.zalrofen.scong.base.BaseActivity;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.utils.AppUtils;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.Locale;

public class WebViewUtils {
    /**
     * 显示webview 资讯
     *
     * @param jsCallBack 分享回调
     */
    public static void showArticleWebView(final BaseActivity activity, WebView webView, final String stringUrl, JSInterface.JsCallBack jsCallBack) {
        // An empty URL or a missing WebView returns before any cookie, load or setting is touched.
        if (TextUtils.isEmpty(stringUrl)) return;
        if (webView == null) return;
        // The cookie is written before loadUrl so the first request can carry it.
        setToken(stringUrl);
        webView.loadUrl(stringUrl);

        WebSettings webSettings = webView.getSettings();

        webSettings.setAppCachePath(activity.getFilesDir().getAbsolutePath() + "cache/");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Without a callback, no object is exposed to page scripts under the AppExternal name.
        if (jsCallBack != null) {
            JSInterface jSInterface = new JSInterface(activity, jsCallBack);
            webView.addJavascriptInterface(jSInterface, JSInterface.JS_INTERFACE_NAME);
        }
        String userAgent = webSettings.getUserAgentString();
        // The version name loses its dots and any beta tag: version name 2.3.1beta gives the
        // suffix -JinBaAPPnewVersion*231*.
        webView.getSettings().setUserAgentString(userAgent + "-JinBaAPPnewVersion*" + AppUtils.getAppVersionName(activity).replace(".", "").replace("beta", "") + "*");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClientUtil(activity, webView));
    }

    /**
     * 显示webview
     */
    public static void showWebView(BaseActivity activity, WebView webView, String stringUrl) {
        if (TextUtils.isEmpty(stringUrl)) return;
        if (webView == null) return;
        setToken(stringUrl);
        webView.loadUrl(stringUrl);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // This bridge holds only the Activity, with neither a callback nor a WebView.
        JSInterface jSInterface = new JSInterface(activity);
        String userAgent = webSettings.getUserAgentString();
        webView.getSettings().setUserAgentString(userAgent + "-JinBaAPPnewVersion*" + AppUtils.getAppVersionName(activity).replace(".", "").replace("beta", "") + "*");
        webView.addJavascriptInterface(jSInterface, JSInterface.JS_INTERFACE_NAME);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClientUtil(activity, webView));
    }

    /**
     * 设置token
     */
    public static void setToken(String stringUrl){
        if (TextUtils.isEmpty(stringUrl)) {
            return;
        }
        if (!isTokenHost(stringUrl)) {
            return;
        }
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(MainApplication.getInstance());

        CookieManager cookieManager = CookieManager.getInstance();

        // The leading-dot domain and the path / make the cookie apply to the web app domain, its
        // subdomains and every path.
        String tempCookie = new StringBuilder()
                .append("scong_token=")
                .append(CommonPreference.getUserToken(MainApplication.getInstance()))
                .append(";domain=")
                .append(".webapp.example")// 跟域名相关
                .append(";path=")
                .append("/")
                .toString();

        Logger.d("tempCookie set for " + stringUrl);

        cookieManager.setCookie(stringUrl, tempCookie);
        // Lollipop and later persist cookies with flush; older versions go through
        // CookieSyncManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            cookieSyncManager.sync();// 同步cookie
        }
    }

    private static boolean isTokenHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        // Same host rule as the cache client: the exact host or a dot-separated subdomain,
        // compared in lower case.
        return host.equals("webapp.example") || host.endsWith(".webapp.example");
    }

}
