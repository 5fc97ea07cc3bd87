/*
 * Shows the detail of one trade record: it reads an asset id from the launching Intent, requests
 * the record through the shared Retrofit service, and fills the header text views and a vertical
 * list from the response. onCreate runs initView, initData and initListener in that order, so
 * every view field is bound before the request is sent and before the callback can write to it.
 * Without a usable id the screen shows a toast and closes without making any request.
 */
package com.zalrofen.scong.usercenter.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.base.BaseActivity;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.usercenter.adapter.UserCenterTradeRecordDetailAdapter;
import com.zalrofen.scong.usercenter.entity.UserCenterTradeRecordDetailBean;
import com.zalrofen.scong.utils.ToastUtil;
import com.zalrofen.scong.widget.CustomFrameTextView;

public class UserCenterTradeRecordDetailActivity extends BaseActivity {
    /**
     * Intent extra key for the asset id as a String; the record list adapter puts it, and initData
     * closes the screen when it is absent or empty.
     */
    public static final String INTENT_ASSETID_KEY = "intent_assetid_key";//产品id
    //Toolbar
    private View layoutToolbar;
    private Toolbar toolbar;
    private ImageView mImgLeft;
    private TextView mTxtTitle;

    /**
     * Filled from the portfolio's status field when the response arrives.
     */
    private CustomFrameTextView mTradeDetailBuyType;//调仓、增加一次买入、卖出
    private TextView mTradeDetailBuyTitle;//产品名称
    private TextView mTradeDetailBuyTitleMonery;//总金额
    private TextView mTradeDetailBuyTitleType;//增加一次买入
    private TextView mTradeDetailBuyName;//买入产品
    private TextView mTradeDetailBuyTime;//买入时间
    private TextView mTradeDetailBuyMonery;//买入金额
    private TextView mTradeDetailBuyCommission;//服务费
    /**
     * Lists the portfolio detail entries; its layout manager and adapter are only set after a
     * successful response, so it stays empty until then.
     */
    private RecyclerView mTradeDetailBuyDetailList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_trade_record_detail);
        // initView must come before initData, because the request callback writes into the fields
        // that initView binds.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        layoutToolbar = findViewById(R.id.layout_toolbar);
        toolbar = layoutToolbar.findViewById(R.id.widget_toolbar);
        setSupportActionBar(toolbar);
        // The ActionBar's own title is hidden, so only the custom txt_title inside the toolbar
        // layout shows the page title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mImgLeft = findViewById(R.id.img_left);
        mTxtTitle = findViewById(R.id.txt_title);

        mTradeDetailBuyType = findViewById(R.id.trade_detail_buy_type);
        mTradeDetailBuyTitle = findViewById(R.id.trade_detail_buy_title);
        mTradeDetailBuyTitleMonery = findViewById(R.id.trade_detail_buy_title_monery);
        mTradeDetailBuyTitleType = findViewById(R.id.trade_detail_buy_title_type);
        mTradeDetailBuyName = findViewById(R.id.trade_detail_buy_name);
        mTradeDetailBuyTime = findViewById(R.id.trade_detail_buy_time);
        mTradeDetailBuyMonery = findViewById(R.id.trade_detail_buy_monery);
        mTradeDetailBuyCommission = findViewById(R.id.trade_detail_buy_commission);
        mTradeDetailBuyDetailList = findViewById(R.id.trade_detail_buy_detail_list);


        // The left image acts as the back button; initListener wires it to finish().
        mImgLeft.setVisibility(View.VISIBLE);
        mTxtTitle.setText("交易详情");
    }

    private void initData() {
        // hasExtra alone would let an empty id through, so both checks are needed; an id of ""
        // fails the second check and takes the else branch.
        if(getIntent().hasExtra(INTENT_ASSETID_KEY) && !getIntent().getStringExtra(INTENT_ASSETID_KEY).isEmpty()){
            //初始化展示
            queryTradingRecordDetail();
        }else {
            ToastUtil.showMessage("请稍后重试");
            // Closes the screen at once, so no request is sent without an id.
            finish();
        }

    }

    private void initListener() {
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 查询交易记录详情
     */
    private void queryTradingRecordDetail() {
        // Request code 0 is passed with activityName; the id is read from the Intent again after
        // initData has checked it.
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0, MainApplication.retrofitService.
                queryTradingRecordDetail(getIntent().getStringExtra(INTENT_ASSETID_KEY)), new NetworkResponse<UserCenterTradeRecordDetailBean>() {
            @Override
            public void onDataReady(UserCenterTradeRecordDetailBean userCenterTradeRecordDetailBean) {
                // A null body or any code other than 200 leaves the views untouched and shows no
                // message.
                if (null != userCenterTradeRecordDetailBean && userCenterTradeRecordDetailBean.getCode() == 200) {
                    mTradeDetailBuyTitle.setText(userCenterTradeRecordDetailBean.getResult().getPortfolio().getPortfolioName());
                    // The header total and the buy amount further down both read getMoney, and the
                    // title and product name both read getPortfolioName, so each pair shows the
                    // same value.
                    mTradeDetailBuyTitleMonery.setText(userCenterTradeRecordDetailBean.getResult().getPortfolio().getMoney());
                    mTradeDetailBuyTitleType.setText(userCenterTradeRecordDetailBean.getResult().getPortfolio().getType());
                    mTradeDetailBuyType.setText(userCenterTradeRecordDetailBean.getResult().getPortfolio().getStatus());
                    mTradeDetailBuyName.setText(userCenterTradeRecordDetailBean.getResult().getPortfolio().getPortfolioName());
                    mTradeDetailBuyTime.setText(userCenterTradeRecordDetailBean.getResult().getPortfolio().getDate());
                    mTradeDetailBuyMonery.setText(userCenterTradeRecordDetailBean.getResult().getPortfolio().getMoney());
                    mTradeDetailBuyCommission.setText(userCenterTradeRecordDetailBean.getResult().getPortfolio().getCommission());

                    //设置适配器展示
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UserCenterTradeRecordDetailActivity.this);
                    // A new vertical LinearLayoutManager and a new adapter are created on each
                    // successful response, replacing any earlier ones.
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    mTradeDetailBuyDetailList.setLayoutManager(linearLayoutManager);
                    UserCenterTradeRecordDetailAdapter userCenterTradeRecordDetailAdapter = new UserCenterTradeRecordDetailAdapter(UserCenterTradeRecordDetailActivity.this, userCenterTradeRecordDetailBean.getResult().getPortfolioDetail());
                    mTradeDetailBuyDetailList.setAdapter(userCenterTradeRecordDetailAdapter);

                }
            }

            @Override
            public void onDataError(int requestCode, int errCode, String msg) {
                // On failure the message supplied by the network layer is shown, and the screen
                // stays open with its views unfilled.
                ToastUtil.showMessage(msg);
            }
        });
    }
}
