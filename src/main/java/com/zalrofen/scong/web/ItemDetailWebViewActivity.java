/*
 * Shows a title and a web page passed in through the launching Intent, with a back image that
 * closes the screen. onCreate inflates the layout, binds the views, reads the extras and then
 * attaches the listener. Binding must come first because the later steps use the view fields.
 */
package com.zalrofen.scong.web;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.base.BaseActivity;
import com.zalrofen.scong.common.WebViewUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * 详情
 */
public class ItemDetailWebViewActivity extends BaseActivity {

    /**
     * These are extra keys a caller puts on the Intent. Each extra is optional: a missing title
     * leaves the layout's default text, and a missing URL leaves the WebView unloaded.
     */
    public final static String INTENT_TITLE_KEY = "intent_title_key";
    public final static String INTENT_URL_KEY = "intent_url_key";

    private ImageView mImgLeft;
    private TextView mTxtTitle;
    private WebView mItemWebMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail_web_view);
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mImgLeft = (ImageView) findViewById(R.id.img_left);
        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mItemWebMain = (WebView) findViewById(R.id.item_web_main);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (getIntent().hasExtra(INTENT_TITLE_KEY)) {
            mTxtTitle.setText(getIntent().getStringExtra(INTENT_TITLE_KEY));
        }
        if (getIntent().hasExtra(INTENT_URL_KEY)) {
            WebViewUtils.showWebView(this, mItemWebMain, getIntent().getStringExtra(INTENT_URL_KEY));
        }
    }

    /**
     * 初始化按钮监听
     */
    private void initListener() {
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends this activity without setting a result for the caller.
                ItemDetailWebViewActivity.this.finish();
            }
        });
    }
}
