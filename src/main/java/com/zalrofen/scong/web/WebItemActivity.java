/*
 * Hosts a general web page under a custom toolbar, driven by Intent extras. initView sets up the
 * toolbar with a fixed default title, enables JavaScript and blocks mixed content on the WebView.
 * initData may then replace that title and starts loading the URL through WebViewUtils.
 * initListener makes the back image finish the activity. The order matters because initData writes
 * to views that initView looks up.
 */
package com.zalrofen.scong.web;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.base.BaseActivity;
import com.zalrofen.scong.common.WebViewUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * 基础的web页面
 */
public class WebItemActivity extends BaseActivity {

    public final static String INTENT_TITLE_KEY = "intent_title_key";
    /**
     * This boolean extra defaults to false. Only when it is true is the title extra applied;
     * otherwise the fixed title from initView stays, even if a title was sent.
     */
    public final static String INTENT_TITLE_IS_SHOW = "intent_title_is_show";
    public final static String INTENT_URL_KEY = "intent_url_key";

    private Toolbar toolbar;
    private ImageView mImgLeft;// 显示返回图像
    private TextView mTxtTitle;// toolbar 头文字
    private View layoutToolbar;// 布局
    private WebView webView;// 显示

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 标题栏
        layoutToolbar = findViewById(R.id.layout_toolbar);
        toolbar = (Toolbar) layoutToolbar.findViewById(R.id.widget_toolbar);
        setSupportActionBar(toolbar);
        // The action bar's own title is hidden so that only mTxtTitle shows text in the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // 标题说明
        mImgLeft = (ImageView) layoutToolbar.findViewById(R.id.img_left);
        mImgLeft.setVisibility(View.VISIBLE);
        mTxtTitle = (TextView) layoutToolbar.findViewById(R.id.txt_title);
        mTxtTitle.setText("详情");

        // 主题内容
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets images from the network load along with the page.
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 1: 不允许混合内容
            webView.getSettings().setMixedContentMode(1);
        }
    }

    /**
     * 初始化加载
     */
    private void initData() {
        // 判断标题是否显示
        if (getIntent().getBooleanExtra(INTENT_TITLE_IS_SHOW, false)) {
            if (getIntent().hasExtra(INTENT_TITLE_KEY)) {
                mTxtTitle.setText(getIntent().getStringExtra(INTENT_TITLE_KEY));
            }
        }
        // 显示对应的网址页面
        if (getIntent().hasExtra(INTENT_URL_KEY)) {
            // Loading goes through WebViewUtils with this activity as context instead of calling
            // loadUrl directly. Without the URL extra the WebView stays empty.
            WebViewUtils.showWebView(WebItemActivity.this, webView, getIntent().getStringExtra(INTENT_URL_KEY));
        }
    }

    /**
     * 初始化控件按键
     */
    private void initListener() {
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebItemActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Both lifecycle overrides only defer to BaseActivity.
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
