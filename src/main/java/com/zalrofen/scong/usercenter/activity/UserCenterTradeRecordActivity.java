/*
 * Trade-record screen with four tabs, each page a UserCenterRecordItemFragment that gets its tab
 * title and a 1-based type number, paged by a ViewPager linked to a TabLayout. An optional int
 * extra under INTENT_INDEX_KEY chooses the title and, for PAGE_INDEX_1, opens the fourth tab
 * instead of the first. The back arrow finishes the activity.
 */
package com.zalrofen.scong.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.base.BaseActivity;
import com.zalrofen.scong.news.adapter.ContentPagerAdapter;
import com.zalrofen.scong.usercenter.fragment.UserCenterRecordItemFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录页面
 */
public class UserCenterTradeRecordActivity extends BaseActivity {
    /**
     * Callers put one of the PAGE_INDEX values under this key. It is read with a default of 0.
     */
    public static final String INTENT_INDEX_KEY = "intent_index_key";
    public static int PAGE_INDEX_0 = 0;
    public static int PAGE_INDEX_1 = 1;
    public static int PAGE_INDEX_2 = 2;
    private Toolbar toolbar;
    private View layoutToolbar;
    private ImageView mImgLeft;
    private TextView mTxtTitle;
    private List<String> tabIndicators;
    private List<Fragment> tabFragmentsList;
    private FragmentManager fm;
    private ViewPager usercenter_vp_content;
    private TabLayout usercenter_tl_tab;
    private ContentPagerAdapter contentAdapter;
    private UserCenterTradeRecordActivity TradeRecordActivity;
    private int pageIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_record);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        layoutToolbar = findViewById(R.id.layout_toolbar);
        toolbar = layoutToolbar.findViewById(R.id.widget_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mImgLeft = layoutToolbar.findViewById(R.id.img_left);
        mImgLeft.setVisibility(View.VISIBLE);
        mTxtTitle = layoutToolbar.findViewById(R.id.txt_title);
        usercenter_tl_tab = findViewById(R.id.usercenter_tl_tab);
        usercenter_vp_content = findViewById(R.id.usercenter_vp_content);
    }

    private void initData() {
        TradeRecordActivity = this;
        tabIndicators = new ArrayList<>();
        tabIndicators.clear();
        tabIndicators.add("全部");
        tabIndicators.add("购买");
        tabIndicators.add("赎回");
        tabIndicators.add("调仓");
        tabFragmentsList = new ArrayList<>();
        for (int i = 0; i < tabIndicators.size(); i++) {
            // The fragment for tab i gets i + 1, so "全部" is 1 and "调仓" is 4. Both lists go to the
            // adapter in the same order, so a tab's title and its fragment stay paired by index.
            tabFragmentsList.add(UserCenterRecordItemFragment.newInstance(tabIndicators.get(i), i + 1));
        }

        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager(), tabIndicators, tabFragmentsList);
        usercenter_vp_content.setAdapter(contentAdapter);
        usercenter_tl_tab.setTabMode(TabLayout.MODE_FIXED);
        ViewCompat.setElevation(usercenter_tl_tab, 10);
        // The tabs are built from the ViewPager's adapter, so setAdapter has to run before this
        // call.
        usercenter_tl_tab.setupWithViewPager(usercenter_vp_content);

        if (getIntent().hasExtra(INTENT_INDEX_KEY)) {
            pageIndex = getIntent().getIntExtra(INTENT_INDEX_KEY, 0);
            if (pageIndex == PAGE_INDEX_0) {
                mTxtTitle.setText("交易记录");
            } else if (pageIndex == PAGE_INDEX_1) {
                mTxtTitle.setText("调仓记录");
                // Index 3 is the "调仓" tab. Both the pager and the tab are moved so they agree. Any
                // other index, including PAGE_INDEX_2, keeps the first tab and the default title.
                usercenter_vp_content.setCurrentItem(3);
                usercenter_tl_tab.getTabAt(3).select();
            } else {
                mTxtTitle.setText("交易记录");
            }
        } else {
            mTxtTitle.setText("交易记录");
        }
    }

    private void initListener() {
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TradeRecordActivity is set to this activity in initData, so this closes the
                // current screen.
                TradeRecordActivity.finish();
            }
        });
    }
}
