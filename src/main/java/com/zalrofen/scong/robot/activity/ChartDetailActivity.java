/*
 * Screen that shows the full text of one table cell. It sets up a toolbar with a back arrow and a
 * fixed title, then puts the intent extra stored under "des" into a text view. Tapping the arrow
 * finishes the activity, which is the screen's only action.
 */
package com.zalrofen.scong.robot.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.base.BaseActivity;

// 表格单元格详情页面（显示过长的单元格内容）
public class ChartDetailActivity extends BaseActivity {

    private Toolbar toolbar;
    private View layoutToolbar;
    private ImageView mImgLeft;
    private TextView mTxtTitle;
    private TextView mChartDetailText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_detail);
        // Must run after setContentView, because every lookup it does depends on the inflated
        // layout.
        initToolbar();
        mChartDetailText = (TextView) findViewById(R.id.chart_detail_text);
        // A missing extra gives null, which leaves the text view empty.
        mChartDetailText.setText(getIntent().getStringExtra("des"));
    }

    private void initToolbar() {
        layoutToolbar = findViewById(R.id.layout_toolbar);
        // Looked up inside the included toolbar layout, not across the whole window.
        toolbar = (Toolbar) layoutToolbar.findViewById(R.id.widget_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only after setSupportActionBar; hiding its title leaves
        // the custom title view as the only one.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mImgLeft = (ImageView) layoutToolbar.findViewById(R.id.img_left);
        mImgLeft.setVisibility(View.VISIBLE);
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTxtTitle = (TextView) layoutToolbar.findViewById(R.id.txt_title);
        mTxtTitle.setText("详情");
    }
}
