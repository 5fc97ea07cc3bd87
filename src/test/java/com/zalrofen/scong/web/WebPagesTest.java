/*
 * Starts the app's three web-page activities under Robolectric with a logged-in stub user. For
 * each it inspects the system WebView wrapped by its X5 WebView. loaded checks the title bar,
 * user-agent suffix, JavaScript and the AppExternal bridge, then returns the last URL
 * Robolectric's shadow saw loaded. One intent serves WebItemActivity, where mixed content and the
 * token cookie are also checked, and is then retargeted to ItemDetailWebViewActivity.
 * ProtocolActivity starts without extras.
 */
package com.zalrofen.scong.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;
import com.zalrofen.scong.R;
import com.zalrofen.scong.StubServer;
import com.zalrofen.scong.login.activity.ProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web pages ask their X5 WebView (running on the system WebView) to load the URL,
 * with the app's user agent, bridge and token cookie.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /** Checks the page's title and the system WebView inside its X5 WebView; returns the URL it loaded. */
    private static String loaded(Activity page, int webView, String title) {
        assertEquals(title, ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        // The cast only holds while X5 hands back a system android.webkit.WebView from getView.
        android.webkit.WebView web = (android.webkit.WebView) ((WebView) page.findViewById(webView)).getView();
        assertTrue(web.getSettings().getUserAgentString().endsWith("-JinBaAPPnewVersion*100*"));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Robolectric's shadow records addJavascriptInterface calls by name, so this proves the
        // bridge was registered, not that a page used it.
        assertNotNull(shadowOf(web).getJavascriptInterface("AppExternal"));
        // Only the most recent loadUrl is returned, so a later load in the activity would hide an
        // earlier one.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void pagesLoadTheirUrlWithTheAppsUserAgentBridgeAndToken() {
        JSONObject user = StubServer.register("abc123");
        StubServer.logIn(RuntimeEnvironment.getApplication(), user);
        String url = "http://m.webapp.example/news/7.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebItemActivity.class)
                .putExtra(WebItemActivity.INTENT_TITLE_IS_SHOW, true)
                .putExtra(WebItemActivity.INTENT_TITLE_KEY, "关于我们")
                .putExtra(WebItemActivity.INTENT_URL_KEY, url);
        WebItemActivity item = Robolectric.buildActivity(WebItemActivity.class, intent).setup().get();
        assertEquals(url, loaded(item, R.id.webview, "关于我们"));
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((android.webkit.WebView) ((WebView) item.findViewById(R.id.webview)).getView()).getSettings().getMixedContentMode());
        // The cookie string must equal this one pair exactly, so any other cookie set for the URL
        // fails the assert.
        assertEquals("scong_token=" + user.getString("token"), CookieManager.getInstance().getCookie(url));

        // setClass reuses the same intent, so the URL and the title-shown flag carry over and only
        // the title extra is replaced.
        intent.setClass(RuntimeEnvironment.getApplication(), ItemDetailWebViewActivity.class).putExtra(WebItemActivity.INTENT_TITLE_KEY, "须知");
        assertEquals(url, loaded(Robolectric.buildActivity(ItemDetailWebViewActivity.class, intent).setup().get(), R.id.item_web_main, "须知"));

        // ProtocolActivity gets no extras and supplies its own URL. Only the path ending is
        // checked, so the host may vary.
        assertTrue(loaded(Robolectric.buildActivity(ProtocolActivity.class).setup().get(), R.id.webview, "用户注册协议")
                .endsWith("/userAgreement.html"));
    }
}
