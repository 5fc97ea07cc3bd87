package com.zalrofen.scong.common;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

/**
 * 定义android与js交互 的类
 */
public class JSInterface {
    /**
     * Static, so one value is shared by every instance and every page; getStatus only reads it and
     * nothing in this class assigns it.
     */
    public static String mStatus;

    /**
     * 与h5交互的js名
     */
    public static final String JS_INTERFACE_NAME = "AppExternal";
    public Activity mContext;
    public WebView webView;
    public JsCallBack mJsCallBack;

    /**
     * Actions an H5 page can trigger through the bridge. Only the (Activity, JsCallBack)
     * constructor sets it; the other constructors leave it null.
     */
    public interface JsCallBack {
        void onClickCommentDelete();

        void onClickSofaNew(String content);

        void onClickSofa();

        void onClickCommentReply(String content);

        void shareSina();

        void shareWeixin();

        void shareWeixinCircle();
    }

    public String getStatus() {
        return mStatus;
    }

    public JSInterface(Activity context) {
        this.mContext = context;
    }

    public JSInterface(Activity context, JsCallBack jsCallBack) {
        this.mContext = context;
        this.mJsCallBack = jsCallBack;
    }

    public JSInterface(Activity context,WebView webView) {
        this.mContext = context;
        this.webView = webView;
    }

    /**
     * Called from page JavaScript under the name AppExternal; it closes the hosting Activity.
     */
    @JavascriptInterface
    public void toFinish() {
        mContext.finish();
    }

    /**
     * Needs the WebView from the (Activity, WebView) constructor. Bridge calls come on a
     * background thread, so the view is handled on the UI thread: it stops loading first, then
     * hides the view only if it is currently visible.
     */
    @JavascriptInterface
    public void toFailAndr() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.stopLoading();
                if (webView.getVisibility()==View.VISIBLE)
                {
                    webView.setVisibility(View.GONE);
                }
            }
        });
    }

}
