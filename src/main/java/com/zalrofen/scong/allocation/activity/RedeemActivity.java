/*
 * Redeem screen with a back arrow that closes it and a redeem button that only shows a fixed toast
 * and sends no request. The activity is the click listener for both views and dispatches on the
 * view id.
 */
package com.zalrofen.scong.allocation.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.base.BaseActivity;
import com.zalrofen.scong.utils.ToastUtil;

// 赎回详情页面
public class RedeemActivity extends BaseActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private View layoutToolbar;
    private ImageView mImgLeft;
    private TextView mTxtTitle;
    private Button mBtnRedeem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        initView();
    }

    private void initView() {
        initToolbar();
    }

    private void initToolbar() {
        layoutToolbar = findViewById(R.id.layout_toolbar);
        toolbar = (Toolbar) layoutToolbar.findViewById(R.id.widget_toolbar);
        setSupportActionBar(toolbar);
        // Hides the action bar's own title so only the custom txt_title text is shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mImgLeft = (ImageView) layoutToolbar.findViewById(R.id.img_left);
        mImgLeft.setVisibility(View.VISIBLE);
        // The back arrow and the redeem button both route to this activity's onClick.
        mImgLeft.setOnClickListener(this);
        mTxtTitle = (TextView) layoutToolbar.findViewById(R.id.txt_title);
        mTxtTitle.setText("赎回");
        mBtnRedeem = (Button) findViewById(R.id.btn_redeem);
        mBtnRedeem.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The view id picks the action: the back arrow finishes the activity, the redeem button only
     * toasts, and any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.btn_redeem:
                ToastUtil.showMessage("赎回接口，王五截止2018年11月5日还没有做完，完成后再弹出窗口！！！");

                break;
            default:
                break;
        }
    }

}
