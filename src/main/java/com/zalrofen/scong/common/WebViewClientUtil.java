/*
 * A WebViewClient that decides, for each navigation, whether a URL stays in the WebView or is
 * handed to another app.
 */
package com.zalrofen.scong.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.zalrofen.scong.base.BaseActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 页面内跳转：http(s) 链接带上 token 在当前 WebView 打开，其它协议(tel:, mailto: 等)交给系统
 */
public class WebViewClientUtil extends WebViewClient {
    private BaseActivity activity;

    public WebViewClientUtil(BaseActivity activity, WebView webView) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only http and https URLs stay inside the WebView. Returning true means this method has
        // handled the load itself instead of letting the view do it.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            WebViewUtils.setToken(url);
            view.loadUrl(url);
            return true;
        }
        try {
            // Other schemes open through ACTION_VIEW. If no app can handle the URL, the exception
            // is printed and the navigation is still consumed.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }
}
