/*
 * Shows the user registration agreement page in a WebView under a toolbar with a fixed title and a
 * back arrow. onCreate finds the views, loads the agreement address into the WebView and then
 * wires the back arrow to close the screen.
 */
package com.zalrofen.scong.login.activity;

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

public class ProtocolActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView mTxtTitle;
    private ImageView mImgLeft;
    private View layoutToolbar;
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        initView();
        // This must run after initView, because the WebView field is only assigned there.
        loadUrl();
        initListener();
    }

    private void initView() {
        layoutToolbar = findViewById(R.id.layout_toolbar);
        // The toolbar, back arrow and title are looked up inside the included toolbar layout, not
        // directly on the activity.
        toolbar = layoutToolbar.findViewById(R.id.widget_toolbar);
        setSupportActionBar(toolbar);
        // Hides the action bar's own title so only the custom txt_title text appears.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mImgLeft = layoutToolbar.findViewById(R.id.img_left);
        mImgLeft.setVisibility(View.VISIBLE);
        mTxtTitle = layoutToolbar.findViewById(R.id.txt_title);
        mTxtTitle.setText("用户注册协议");
        webView = this.findViewById(R.id.webview);

    }

    private void initListener() {
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolActivity.this.finish();
            }
        });
    }

    private void loadUrl() {
        // Loading and WebView configuration are delegated to WebViewUtils, and this screen only
        // supplies the fixed agreement address.
        WebViewUtils.showWebView(this, webView, "https://www.app.example/mobile/agreement/userAgreement.html");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
