/*
 * Preloads a list of URLs, one at a time, into a single off-screen WebView so the pages pass
 * through its caches. addChaChe appends URLs, loads the last one and starts a 2-second timer on
 * the Handler. Each tick drops the URL just loaded and loads the new last entry, so the list is
 * walked backwards. The WebView, URL list, Handler and counters are shared singleton state and are
 * released when the list runs out. setToken separately writes the user token cookie for URLs on
 * the web app host.
 */
package com.zalrofen.scong.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.http.CommonPreference;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WebViewCacheClient extends WebViewClient {

    /**
     * Eagerly built singleton; the private constructor keeps every caller on this one preload
     * queue.
     */
    private static WebViewCacheClient Instance = new WebViewCacheClient();

    public static WebViewCacheClient getInstance() {
        return Instance;
    }

    private WebViewCacheClient() {
    }


    private WebView mWebView;
    private Context context;

    private List<String> urls;
    private Handler handler;

    public WebView getWebView() {
        // Built lazily, and stays null until addChaChe has captured a Context, because initWebview
        // returns early without one.
        if (mWebView == null) {
            initWebview();
        }

        return mWebView;
    }

    public List<String> getUrls() {
        if (urls == null) {
            urls = new ArrayList<>();
        }
        return urls;
    }

    public void addChaChe(Context context, List<String> urls) {
        // Null or empty input schedules nothing. Only the application context is kept, so the
        // long-lived singleton holds no Activity.
        if (urls == null || urls.size() == 0) return;
        this.context = context.getApplicationContext();
        getUrls().addAll(urls);

        // Recreated after a finished run, because the final tick sets the Handler back to null.
        if (handler == null) {
            handler = HandlerUtil.getInstance(context);
        }
        if (getUrls().size() > 0) {
            String url = getUrls().get(getUrls().size() - 1);
            getWebView().loadUrl(url);
            send();
        }
    }

    /**
     * isRun stops the runnable from being posted twice; loadNumber counts the loads made since the
     * WebView was last recreated.
     */
    boolean isRun = false;
    int loadNumber = 0;

    private void send() {
        if (!isRun) {
            handler.postDelayed(runnable, 2000);
            isRun = true;
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isRun = false;
            // After 8 loads the WebView is destroyed and one tick passes without a load. The URL
            // list is kept, and the next tick's getWebView call builds a fresh view.
            if (loadNumber == 8) {
                loadNumber = 0;
                mWebView.destroy();
                mWebView = null;
                send();
                Logger.e("mWebView", "等待");
                return;
            }
            // The last remaining URL was loaded on the previous tick, so all state is released.
            // Example with [a, b, c]: c loads at once, b at 2 s, a at 4 s, and at 6 s this branch
            // runs.
            if (getUrls().size() == 1 || getUrls().size() == 0) {
                getUrls().clear();
                urls = null;
                handler = null;
                if (mWebView != null) {
                    mWebView.destroy();
                }
                mWebView = null;
                loadNumber = 0;
            } else {
                getUrls().remove(getUrls().size() - 1);
                if (getUrls().size() > 0) {
                    String url = getUrls().get(getUrls().size() - 1);
                    getWebView().loadUrl(url);
                    loadNumber++;
                    send();
                    Logger.e("mWebView+请求");
                }
            }
        }
    };

    private void initWebview() {
        if (context == null) return;
        mWebView = new WebView(context);
        WebSettings webSettings = mWebView.getSettings();

        // Uses the same app cache path and cache mode that WebViewUtils sets on the WebViews it
        // shows.
        webSettings.setAppCachePath(context.getFilesDir().getAbsolutePath() + "cache/");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);


        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        String userAgent = webSettings.getUserAgentString();
        mWebView.getSettings().setUserAgentString(userAgent + "-JinBaAPPnewVersion");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }
        });
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads the new URL into the preload WebView rather than into the view passed in.
        if (mWebView != null) {
            mWebView.loadUrl(url);

        }

        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }



    public static void setToken(String url){
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isTokenHost(url)) {
            return;
        }
        // Created before the version check so that the pre-Lollipop branch has an instance to
        // sync.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(MainApplication.getInstance());

        CookieManager cookieManager = CookieManager.getInstance();

        // No domain or path attribute is added here, unlike WebViewUtils.setToken, so the cookie
        // belongs to the given URL's host.
        String tempCookie = new StringBuilder()
                .append("scong_token=")
                .append(CommonPreference.getUserToken(MainApplication.getInstance()))
                .toString();

        Logger.d("tempCookie set for " + url);

        cookieManager.setCookie(url, tempCookie);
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
        // Lowercasing with Locale.US keeps the match independent of the device locale. The suffix
        // includes the leading dot, so only the exact host or its subdomains match, not a longer
        // name that merely ends with it.
        host = host.toLowerCase(Locale.US);
        return host.equals("webapp.example") || host.endsWith(".webapp.example");
    }

}
