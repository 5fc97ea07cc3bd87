/*
 * Drives the personal-center main screen. It installs a toolbar on the host HomeActivity, wires
 * click handlers that open the buy, redeem, earnings, holdings, trade-record, settings and robot
 * screens, and refreshes three figures from the server. Each time the fragment resumes it fires
 * separate asynchronous requests for total assets, yesterday's return and total return, and each
 * success callback writes its value into its own text view. Callbacks ignore null or non-zero-code
 * responses and keep the previous text, while request errors show a toast and are logged.
 */
package com.zalrofen.scong.usercenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.allocation.activity.BuyActivity;
import com.zalrofen.scong.allocation.activity.RedeemActivity;
import com.zalrofen.scong.allocation.entity.DailyReturn;
import com.zalrofen.scong.allocation.entity.TotalReturn;
import com.zalrofen.scong.allocation.entity.UserTotalAssets;
import com.zalrofen.scong.allocation.entity.YesterdayReturn;
import com.zalrofen.scong.base.BaseFragment;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.home.activity.HomeActivity;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.robot.activity.RobotActivity;
import com.zalrofen.scong.usercenter.activity.UserCenterHoardSituationActivity;
import com.zalrofen.scong.usercenter.activity.UserCenterQueryRateActivity;
import com.zalrofen.scong.usercenter.activity.UserCenterSettingActivity;
import com.zalrofen.scong.usercenter.activity.UserCenterTradeRecordActivity;
import com.zalrofen.scong.utils.ToastUtil;
import com.zalrofen.scong.widget.CustomEqualRatioImageView;
import com.orhanobut.logger.Logger;

import java.text.DecimalFormat;

/**
 * 个人中心主页面
 */
public class UserCenterFragmentMain extends BaseFragment {
    private View layoutToolbar;
    private Toolbar toolbar;
    private ImageView mImgLeft; //设置
    private ImageView mImgRight;  //机器人
    private TextView mTxtTitle;

    /**
     * The buy and redeem labels act as buttons; their listeners launch the buy and redeem
     * activities.
     */
    private TextView mTxtBuyMy; //我要购买
    private TextView mTxtRedeem;  //我要赎回
    private TextView mTxtAssets;  //总资产
    private TextView mTxtProfitYesterday;  //昨日收益
    private TextView mTxtProfitAll; //累计收益
    private TextView mTxtRate;  //参考收益率
    private CustomEqualRatioImageView showKLine;  //查询 k线
    private CustomEqualRatioImageView user_center_main_silo;  //交易查询
    private CustomEqualRatioImageView user_center_main_hoard;  //持仓情况
    private LinearLayout ll_profit_yesterday; //昨日收益
    private LinearLayout ll_profit_all;       //累积

    /**
     * Host activity, cast once in onActivityCreated and used as the context for every launched
     * intent and for the support action bar.
     */
    private HomeActivity homeActivity;

    @Override
    public void onResume() {
        // Queries run on every resume, not only on creation, so the figures reload after returning
        // from buy, redeem or other screens; on first display onActivityCreated has already bound
        // the views.
        super.onResume();
        queryUserTotalAssetsRequest();
        queryYesterdayReturnRequest();
        queryTotalReturnRequest();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only when no root view is cached, so the bound widgets survive a view
        // recreation.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_usercenter_new, null);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a HomeActivity, and it must happen before initView,
        // which installs the toolbar through it.
        homeActivity = (HomeActivity) getActivity();
        initView();
        // Data loading is left to onResume, which runs after this callback.
        initListener();

    }

    /**
     * Toolbar views are found inside the included toolbar layout and the rest in the root view;
     * the left icon becomes settings and the right icon the robot head, and both are made visible.
     */
    private void initView() {
        // 初始化 Toolbar
        layoutToolbar = mRootView.findViewById(R.id.layout_toolbar);
        toolbar = (Toolbar) layoutToolbar.findViewById(R.id.widget_toolbar);
        // Makes this layout's toolbar the action bar and hides its default title, so only the
        // title text view set below shows a label.
        homeActivity.setSupportActionBar(toolbar);
        homeActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        mImgLeft = (ImageView) layoutToolbar.findViewById(R.id.img_left);
        mImgLeft.setVisibility(View.VISIBLE);
        mImgLeft.setImageResource(R.drawable.icon_setting);
        mImgRight = (ImageView) layoutToolbar.findViewById(R.id.img_right);
        mImgRight.setVisibility(View.VISIBLE);
        mImgRight.setImageResource(R.drawable.robot_head);
        mTxtTitle = (TextView) layoutToolbar.findViewById(R.id.txt_title);
        mTxtTitle.setText("我的");
        mTxtBuyMy = (TextView) mRootView.findViewById(R.id.txt_buy_my);
        mTxtRedeem = (TextView) mRootView.findViewById(R.id.txt_redeem);
        mTxtAssets = (TextView) mRootView.findViewById(R.id.txt_assets);  //总资产
        mTxtProfitYesterday = (TextView) mRootView.findViewById(R.id.txt_profit_yesterday);
        mTxtProfitAll = (TextView) mRootView.findViewById(R.id.txt_profit_all);
        mTxtRate = (TextView) mRootView.findViewById(R.id.txt_rate);
        showKLine = (CustomEqualRatioImageView) mRootView.findViewById(R.id.showKLine);
        user_center_main_silo = (CustomEqualRatioImageView) mRootView.findViewById(R.id.user_center_main_silo);
        user_center_main_hoard = (CustomEqualRatioImageView) mRootView.findViewById(R.id.user_center_main_hoard);
        ll_profit_yesterday = (LinearLayout) mRootView.findViewById(R.id.ll_profit_yesterday);
        ll_profit_all = (LinearLayout) mRootView.findViewById(R.id.ll_profit_all);
    }

    /**
     * The yesterday and total earnings tiles both open the same rate-query screen.
     */
    private void initListener() {
        //昨日收益
        ll_profit_yesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(homeActivity, UserCenterQueryRateActivity.class));
            }
        });
        //累计收益
        ll_profit_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(homeActivity, UserCenterQueryRateActivity.class));
            }
        });

        //持仓情况
        user_center_main_hoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(homeActivity, UserCenterHoardSituationActivity.class));
            }
        });

        //交易查询   showKLine   user_center_main_silo
        user_center_main_silo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trade-query tile passes PAGE_INDEX_1 as the page index extra, while the
                // showKLine tile below opens the same activity with no index extra.
                Intent intent = new Intent(homeActivity, UserCenterTradeRecordActivity.class);
                intent.putExtra("intent_index_key", UserCenterTradeRecordActivity.PAGE_INDEX_1);
                startActivity(intent);
            }
        });
        showKLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(homeActivity, UserCenterTradeRecordActivity.class);
                startActivity(intent);

            }
        });
        mTxtBuyMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(homeActivity, BuyActivity.class));
            }
        });
        mTxtRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(homeActivity, RedeemActivity.class));
            }
        });
        // The right toolbar icon opens the robot chat and the left one opens the settings screen.
        mImgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(homeActivity, RobotActivity.class));
            }
        });
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(homeActivity, UserCenterSettingActivity.class));
            }
        });
    }

    /**
     * 查询持有总资产相关信息
     */
    private void queryUserTotalAssetsRequest() {
        // Request id 0, tagged with the fragment name; the user id comes from stored preferences.
        NetWorkRequest.getInstance().asyncNetWork(fragmentName,
                0,
                MainApplication.retrofitService.queryUserTotalAssets(CommonPreference.getUUID(getContext())),
                new NetworkResponse<UserTotalAssets>() {
                    @Override
                    public void onDataReady(UserTotalAssets queryUserTotalAssets) {
                        // A null body or non-zero code returns early, so the assets view keeps
                        // whatever it showed before.
                        if (queryUserTotalAssets == null || queryUserTotalAssets.getCode() != 0) {
                            return;
                        }
                        //查询持有总资产
                        double totalAsset = queryUserTotalAssets.getResult().getAssets();
                        // Shows the raw double text with no rounding; for example 1500 appears as
                        // 1500.0.
                        mTxtAssets.setText(String.valueOf(totalAsset));

                    }

                    @Override
                    public void onDataError(int reqId, int code, String message) {
                        // An error from any of these queries shows the server message as a toast
                        // and logs the code with it; the views keep their last values.
                        ToastUtil.showMessage(message);
                        Logger.e("code = " + code + "......message = " + message);
                    }
                });
    }

    /**
     * 查询昨日收益信息
     */
    private void queryYesterdayReturnRequest() {
        // Request id 1, for yesterday's return.
        NetWorkRequest.getInstance().asyncNetWork(fragmentName,
                1,
                MainApplication.retrofitService.queryYesterdayReturn(CommonPreference.getUUID(getContext())),
                new NetworkResponse<YesterdayReturn>() {
                    @Override
                    public void onDataReady(YesterdayReturn queryYesterdayReturn) {
                        // Same guard as the assets query: a failed code leaves the old yesterday
                        // figure in place.
                        if (queryYesterdayReturn == null || queryYesterdayReturn.getCode() != 0) {
                            return;
                        }
                        //查询昨日收益
                        double money = queryYesterdayReturn.getResult().getMoney();
                        // Converted in the same unformatted way as total assets.
                        String profit_yesterday = String.valueOf(money);
                        mTxtProfitYesterday.setText(profit_yesterday);

                    }

                    @Override
                    public void onDataError(int reqId, int code, String message) {
                        ToastUtil.showMessage(message);
                        Logger.e("code = " + code + "......message = " + message);
                    }
                });
    }

    /**
     * 查询累计收益及参考收益率
     */
    private void queryTotalReturnRequest() {
        // Request id 3; the second argument, 2, goes to the service as given.
        NetWorkRequest.getInstance().asyncNetWork(fragmentName,
                3,
                MainApplication.retrofitService.queryTotalReturn(
                        CommonPreference.getUUID(getContext()),
                        2
                ),
                new NetworkResponse<TotalReturn>() {
                    @Override
                    public void onDataReady(TotalReturn queryTotalReturn) {
                        // A null body or non-zero code skips both the total view and the rate
                        // view.
                        if (queryTotalReturn == null || queryTotalReturn.getCode() != 0) {
                            return;
                        }
                        //累计收益
                        double money = queryTotalReturn.getResult().getMoney();

                        String profit_total = String.valueOf(money);

                        // 参考收益率：累计收益相对 1000000 的百分比
                        DecimalFormat df = new DecimalFormat("0.00");
                        // Divides the total return by 1000000, scales the result to a percent and
                        // formats it with two decimals. A return of 25000 gives 2.5 and shows as
                        // 2.50%, and 1234.5 gives 0.12345, which shows as 0.12%.
                        String rate = df.format(money / 1000000 * 100);
                        // Unlike the rate, the total return is shown unformatted, through
                        // String.valueOf.
                        mTxtProfitAll.setText(profit_total);
                        mTxtRate.setText(rate + "%");

                    }

                    @Override
                    public void onDataError(int reqId, int code, String message) {
                        ToastUtil.showMessage(message);
                        Logger.e("code = " + code + "......message = " + message);
                    }
                });
    }

    /**
     * 查询每日收益
     */
    private void queryDailyReturnRequest() {
        // Request id 2, the one id the other three queries leave unused; the arguments 1, 10 and 2
        // go to the service unchanged.
        NetWorkRequest.getInstance().asyncNetWork(fragmentName,
                2,
                MainApplication.retrofitService.queryDailyReturn(
                        CommonPreference.getUUID(getContext()),
                        1,
                        10,
                        2
                ),
                new NetworkResponse<DailyReturn>() {
                    @Override
                    public void onDataReady(DailyReturn dailyReturn) {
                        if (dailyReturn == null || dailyReturn.getCode() != 0) {
                            return;
                        }
                    }

                    @Override
                    public void onDataError(int reqId, int code, String message) {
                        ToastUtil.showMessage(message);
                        Logger.e("code = " + code + "......message = " + message);
                    }
                });
    }

}
