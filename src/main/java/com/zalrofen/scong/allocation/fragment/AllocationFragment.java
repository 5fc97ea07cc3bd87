/*
 * Shows the investment portfolio fetched for the stored UUID: a description, a pie chart of
 * proportions, a vertical type list and a horizontal ratio list, plus buttons that open the
 * adjust, buy and investment-record screens. onActivityCreated registers the host activity with
 * MainApplication, casts it to HomeActivity and wires the toolbar and buttons. onResume then calls
 * queryInvestmentPortfolioRequest, whose success callback stores the portfolio list and
 * description and calls setData to fill the views. Because onResume runs after onActivityCreated,
 * homeActivity is set before any response arrives, and each resume sends a fresh request and
 * rebuilds the adapters.
 */
package com.zalrofen.scong.allocation.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.allocation.activity.AdjustActivity;
import com.zalrofen.scong.allocation.activity.BuyActivity;
import com.zalrofen.scong.allocation.activity.InvestRecordActivity;
import com.zalrofen.scong.allocation.adapter.CombinationRatioAdapter;
import com.zalrofen.scong.allocation.adapter.CombinationTypeAdapter;
import com.zalrofen.scong.allocation.entity.CurrentCombinationInfo;
import com.zalrofen.scong.base.BaseFragment;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.home.activity.HomeActivity;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.utils.ToastUtil;
import com.zalrofen.scong.widget.CustomePieView;

import java.util.List;

public class AllocationFragment extends BaseFragment implements View.OnClickListener {

    private View layoutToolbar;
    private Toolbar toolbar;
    private TextView mTxtTitle;
    private ImageView mImgLeft;
    private TextView mTxtAll;
    private TextView mTxtAdjust;
    private TextView mTxtBuy;
    private RecyclerView mRecyclerType;
    private CombinationTypeAdapter combinationTypeAdapter;
    /**
     * Portfolio entries from the last successful response; null until then, and setData reads it
     * by index to build the chart arrays and both adapters.
     */
    private List<CurrentCombinationInfo.ResultBean.PortfolioListBean> resultBeanList;
    private HomeActivity homeActivity;
    private CustomePieView animationPieView;
    private RecyclerView mRecyclerRatio;
    private CombinationRatioAdapter combinationRatioAdapter;
    private TextView mTxPortfolioDesc;
    private String portfolioDesc;

    @Override
    public void onResume() {
        super.onResume();
        //请求接口
        queryInvestmentPortfolioRequest();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated only when none is cached; BaseFragment.onDestroyView clears
        // mRootView, so a recreated view gets a freshly inflated layout.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_allocation, null);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //添加Activity到堆栈
        MainApplication.getInstance().addActivity(getActivity());
        // The cast requires the host to be HomeActivity, otherwise it throws ClassCastException;
        // it must come before initView because initToolbar uses homeActivity.
        homeActivity = (HomeActivity) getActivity();
        initView();
    }


    /**
     * 初始化view
     */
    private void initView() {
        //设置标题
        initToolbar();
        //修改、购买、查看定投记录
        mTxtAdjust = mRootView.findViewById(R.id.txt_adjust);
        mTxtBuy = mRootView.findViewById(R.id.txt_buy);
        mTxtAll = mRootView.findViewById(R.id.txt_all);

        // All three buttons share this fragment as listener, and onClick tells them apart by view
        // id.
        mTxtAdjust.setOnClickListener(this);
        mTxtBuy.setOnClickListener(this);
        mTxtAll.setOnClickListener(this);
    }

    /**
     * 设置标题
     */
    private void initToolbar() {
        layoutToolbar = mRootView.findViewById(R.id.layout_toolbar);
        toolbar = (Toolbar) layoutToolbar.findViewById(R.id.widget_toolbar);
        //将Toolbar显示到界面
        homeActivity.setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed, so this must follow
        // setSupportActionBar; hiding the built-in title leaves only the custom txt_title text
        // visible.
        homeActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        mImgLeft = (ImageView) layoutToolbar.findViewById(R.id.img_left);
        mImgLeft.setVisibility(View.GONE); //隐藏返回键
        mTxtTitle = (TextView) layoutToolbar.findViewById(R.id.txt_title);
        mTxtTitle.setText("投资组合");
    }

    @Override
    public void onClick(View v) {
        // Each of the three button ids starts its own activity from the host; any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.txt_adjust:
                startActivity(new Intent(homeActivity, AdjustActivity.class));
                break;
            case R.id.txt_buy:
                startActivity(new Intent(homeActivity, BuyActivity.class));
                break;
            case R.id.txt_all:
                startActivity(new Intent(homeActivity, InvestRecordActivity.class));
                break;
        }
    }

    /**
     * 查询投资组合
     */
    public void queryInvestmentPortfolioRequest() {
        // The UUID saved in preferences is the only argument to queryInvestmentPortfolio; the call
        // is handed to NetWorkRequest with request id 0, and the result comes back through the
        // callbacks below.
        String uuid = CommonPreference.getUUID(getContext());
        NetWorkRequest.getInstance().asyncNetWork(fragmentName, 0, MainApplication.retrofitService.queryInvestmentPortfolio(uuid), new NetworkResponse<CurrentCombinationInfo>() {
            @Override
            public void onDataReady(CurrentCombinationInfo response) {
                int code = response.getCode();
                // Only a code of 200 leads to storing data and drawing; any other code is dropped
                // without a message, while errors reported through onDataError show their message
                // as a toast.
                if (code == 200) {
                    //获取数据成功
                    if (response != null) {
                        // Both fields must be set before setData, which reads them instead of
                        // taking arguments.
                        resultBeanList = response.getResult().getPortfolioList();
                        portfolioDesc = response.getResult().getPortfolioDesc();
                        setData();
                    } else {
                        ToastUtil.showMessage("response数据为空！");
                    }
                }
            }

            @Override
            public void onDataError(int requestId, int errorCode, String message) {
                ToastUtil.showMessage(message);
            }
        });
    }

    /**
     * Looks up the views and builds new adapters on every call, so each successful response
     * replaces what the previous one drew.
     */
    private void setData() {
        //设置投资组合说明
        mTxPortfolioDesc = mRootView.findViewById(R.id.txt_portfolioDesc);
        mTxPortfolioDesc.setText(portfolioDesc);

        //设置投资项目
        int[] colors = new int[]{Color.rgb(195, 221, 155),
                Color.rgb(251, 215, 191),
                Color.rgb(237, 189, 189),
                Color.rgb(172, 217, 243),
                Color.rgb(181, 194, 202),
                Color.rgb(129, 216, 200),
                Color.rgb(241, 214, 145),
                Color.rgb(108, 176, 223)};

        // proportions and typeNames are parallel to resultBeanList by index: for entries with
        // proportions 0.5, 0.3 and 0.2, proportions becomes {0.5, 0.3, 0.2} and typeNames holds
        // their type names in the same order; an empty list gives zero-length arrays.
        double[] proportions = new double[resultBeanList.size()];
        String[] typeNames = new String[resultBeanList.size()];
        for (int i = 0; i < resultBeanList.size(); i++) {
            proportions[i] = resultBeanList.get(i).getProportion();
            typeNames[i] = resultBeanList.get(i).getTypename();
        }
        animationPieView = mRootView.findViewById(R.id.animationPieView);
        // The pie view receives the fixed eight-color palette alongside the values and names.
        animationPieView.setData(proportions, typeNames, colors);

        mRecyclerType = mRootView.findViewById(R.id.recycler_type);
        LinearLayoutManager layoutManager = new LinearLayoutManager(homeActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL); //纵向
        mRecyclerType.setLayoutManager(layoutManager);


        // The type list gets the same entry list and the same colors array as the pie chart, so
        // its rows follow the same index order and palette.
        combinationTypeAdapter = new CombinationTypeAdapter(homeActivity, resultBeanList, colors);
        mRecyclerType.setAdapter(combinationTypeAdapter);

        //设置仓位比例
        mRecyclerRatio = mRootView.findViewById(R.id.recycler_ratio);
        LinearLayoutManager ratioLayoutManager = new LinearLayoutManager(homeActivity);
        // The ratio list scrolls horizontally over the same entries, with its own adapter and no
        // palette.
        ratioLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); //横向
        mRecyclerRatio.setLayoutManager(ratioLayoutManager);
        combinationRatioAdapter = new CombinationRatioAdapter(homeActivity, resultBeanList);
        mRecyclerRatio.setAdapter(combinationRatioAdapter);
    }


}
