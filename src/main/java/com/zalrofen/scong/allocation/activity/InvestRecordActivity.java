/*
 * Shows the user's current portfolio as three sections: an overview list, a holdings detail list
 * and a trend chart. onCreate binds the views, stores the activity reference, and then starts
 * three independent asynchronous requests. Each callback fills and shows its own section, or hides
 * it on empty or failed data, so the sections can appear in any order. The overview and detail
 * requests send the stored UUID. The chart request sends fixed arguments, and when it fails the
 * chart is drawn from built-in sample values.
 */
package com.zalrofen.scong.allocation.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.allocation.adapter.InvestRecordCenterListAdapter;
import com.zalrofen.scong.allocation.adapter.InvestRecordTopListAdapter;
import com.zalrofen.scong.allocation.entity.CurrentCombinationInfo;
import com.zalrofen.scong.allocation.entity.InvestRecordDetailBean;
import com.zalrofen.scong.allocation.entity.InvestTrendMapBean;
import com.zalrofen.scong.base.BaseActivity;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.utils.ToastUtil;
import com.zalrofen.scong.widget.CustomLoadingView;
import com.zalrofen.scong.widget.CustomTrendMapView;

import java.util.ArrayList;

public class InvestRecordActivity extends BaseActivity {

    private View layoutToolbar;
    private ImageView mImgLeft;
    private TextView mTxtTitle;
    private CustomLoadingView invest_test;

    private LinearLayout invest_record_footer_all; // 底部折线图布局

    private RecyclerView invest_record_top_list;
    private RecyclerView invest_record_center_list;
    private CustomTrendMapView invest_record_footer_list;
    /**
     * Set in initData and used as the Context and as the target of finish; it is null until then,
     * so initData must run before the requests and the listener are used.
     */
    private InvestRecordActivity investRecordActivity = null;
    /**
     * Both chart series are filled from the chart answer, or from the sample on failure.
     */
    private ArrayList<String> xRawDatas;
    private ArrayList<Double> yList;

    private LinearLayout invest_record_top_all; // 头部布局：投资总览布局
    private LinearLayout invest_record_center_all; // 中部布局：组合详情布局


    private Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_record);
        initView();
        // Must come before the three requests below, since they read the UUID through
        // investRecordActivity.
        initData();
        initListener();

        // 当前投资组合情况
        queryInvestmentPortfolio();
        // 当前投资组合的详情列表
        currentPortfolioDetailList();
        // 走势曲线数据
        queryTendencyChartData();
    }

    private void initView() {
        layoutToolbar = findViewById(R.id.layout_toolbar);
        toolbar = (Toolbar) layoutToolbar.findViewById(R.id.widget_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mImgLeft = (ImageView) layoutToolbar.findViewById(R.id.img_left);
        mImgLeft.setVisibility(View.VISIBLE);
        mTxtTitle = (TextView) layoutToolbar.findViewById(R.id.txt_title);
        mTxtTitle.setText("组合详情");

        invest_record_top_list = (RecyclerView) findViewById(R.id.invest_record_top_list);
        invest_record_center_list = (RecyclerView) findViewById(R.id.invest_record_center_list);
        invest_record_footer_list = (CustomTrendMapView) findViewById(R.id.invest_record_footer_list);


        invest_record_top_all = (LinearLayout) findViewById(R.id.invest_record_top_all);
        invest_record_center_all = (LinearLayout) findViewById(R.id.invest_record_center_all);
        invest_record_footer_all = (LinearLayout) findViewById(R.id.invest_record_footer_all);

    }


    private void initData() {
        investRecordActivity = this;

    }


    private void initListener() {
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                investRecordActivity.finish();
            }
        });
    }


    /**
     * 当前投资组合情况
     */
    public void queryInvestmentPortfolio(){
        // Tag 0; the callback calls into data.getResult() directly, so the response body and its
        // result are expected to be present.
        NetWorkRequest.getInstance().asyncNetWork(this.activityName, 0, MainApplication.retrofitService.queryInvestmentPortfolio(CommonPreference.getUUID(investRecordActivity)),
                new NetworkResponse<CurrentCombinationInfo>() {
                    @Override
                    public void onDataReady(CurrentCombinationInfo data) {
                        // An empty portfolio list hides the overview section. A non-empty list
                        // shows the section before the code is checked, so a non-200 response with
                        // rows leaves the section visible with a retry toast and no list.
                        if (data.getResult().getPortfolioList().size() == 0){

                            invest_record_top_all.setVisibility(View.GONE);

                        }else {

                            invest_record_top_all.setVisibility(View.VISIBLE);

                            if (data != null && data.getCode() == 200) {
                                // The layout manager is set before the adapter so rows lay out
                                // vertically as soon as the adapter is attached.
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(investRecordActivity);
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 垂直布局；
                                invest_record_top_list.setLayoutManager(linearLayoutManager);
                                //创建适配器：
                                InvestRecordTopListAdapter adapter = new InvestRecordTopListAdapter(investRecordActivity, data.getResult().getPortfolioList());
                                invest_record_top_list.setAdapter(adapter);


                            } else {
                                ToastUtil.showMessage("请稍后重试");
                            }
                        }
                    }

                    @Override
                    public void onDataError(int requestType, int code, String message) {
                        // On failure the server message is toasted and the overview section is
                        // hidden.
                        ToastUtil.showMessage(message);
                        invest_record_top_all.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * 当前投资组合的详情列表（当前持有的组合情况）
     */
    private void currentPortfolioDetailList(){
        // Tag 1, for the holdings detail list.
        NetWorkRequest.getInstance().asyncNetWork(this.activityName, 1, MainApplication.retrofitService.currentPortfolioDetailList(CommonPreference.getUUID(investRecordActivity)),
                new NetworkResponse<InvestRecordDetailBean>() {
                    @Override
                    public void onDataReady(InvestRecordDetailBean data) {
                        // Same pattern as the overview: an empty result hides the section, while a
                        // non-empty result shows it. If the code is not 200 after that, no adapter
                        // is bound and no message is shown.
                        if (data.getResult().size() == 0){

                            invest_record_center_all.setVisibility(View.GONE);

                        }else {

                            invest_record_center_all.setVisibility(View.VISIBLE);

                            if (data != null && data.getCode()==200){
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(investRecordActivity);
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 垂直布局；
                                invest_record_center_list.setLayoutManager(linearLayoutManager);
                                //创建适配器：
                                InvestRecordCenterListAdapter adapter = new InvestRecordCenterListAdapter(investRecordActivity, data.getResult());
                                invest_record_center_list.setAdapter(adapter);
                            }
                        }
                    }

                    @Override
                    public void onDataError(int requestType, int code, String message) {
                        // On failure the message is toasted and the detail section is hidden.
                        ToastUtil.showMessage(message);
                        invest_record_center_all.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * 走势曲线数据接口
     */
    private void queryTendencyChartData(){
        // Tag 2 with the fixed arguments 1 and 10.
        NetWorkRequest.getInstance().asyncNetWork(this.activityName, 2, MainApplication.retrofitService.queryTendencyChartData(1,10), new NetworkResponse<InvestTrendMapBean>() {
            @Override
            public void onDataReady(InvestTrendMapBean data) {
                // 用接口返回的数据绘制走势图
                yList = new ArrayList<>();
                xRawDatas = new ArrayList<>();
                int maxYValue = 0;
                for (InvestTrendMapBean.ResultBean bean : data.getResult()) {
                    yList.add(bean.getRate());
                    xRawDatas.add(bean.getDate());
                    maxYValue = (int) Math.max(bean.getRate(), maxYValue);
                }
                invest_record_footer_list.setData(yList, xRawDatas, maxYValue + 1, 1);
                invest_record_footer_list.invalidate();
            }

            @Override
            public void onDataError(int requestType, int code, String message) {
                ToastUtil.showMessage(message);

                // 请求失败时用固定数据绘制走势图
                yList = new ArrayList<>();
                yList.add(0.103);
                yList.add(4.05);
                yList.add(6.6);
                yList.add(3.08);
                yList.add(7.32);
                yList.add(9.0);
                yList.add(9.9);

                xRawDatas = new ArrayList<>();
                xRawDatas.add("05-19");
                xRawDatas.add("05-20");
                xRawDatas.add("05-21");
                xRawDatas.add("05-22");
                xRawDatas.add("05-23");
                xRawDatas.add("05-24");
                xRawDatas.add("05-25");
                xRawDatas.add("05-26");

                int maxYValue;
                int minYValue;
                // The maximum is tracked as an int, so each value is truncated first. With the
                // sample values it goes 0 (from 0.103), 4, 6, stays 6 at 3.08, then 7, 9, and 9.9
                // also truncates to 9.
                maxYValue = (int) yList.get(0).doubleValue();
                minYValue = maxYValue;
                for (int i=0; i<yList.size(); i++){
                    maxYValue = (int) Math.max(yList.get(i).doubleValue(), maxYValue);
                    minYValue = (int) Math.min(yList.get(i).doubleValue(), minYValue);
                }
                // The upper bound passed is one above the truncated maximum, which is 10 for the
                // sample values.
                invest_record_footer_list.setData(yList, xRawDatas, maxYValue+1, 1);
                // Forces a redraw so the view paints the data just set.
                invest_record_footer_list.invalidate();
            }
        });
    }

}
