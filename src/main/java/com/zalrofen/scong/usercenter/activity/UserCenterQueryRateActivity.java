/*
 * Shows a paged list of earnings records and a total amount, filtered by an earnings type that the
 * user picks in a full-screen popup grid. onCreate builds the views, then initData attaches the
 * list adapter, sends the first request and fills the four filter options, and then initListener
 * wires the toolbar, refresh, load-more and popup buttons. listData, pageNo and type are shared
 * state: queryDailyReturn reads pageNo and type for each request and appends the results to
 * listData, which the adapter renders. Grid taps only move the selection mark; type changes and
 * reloads happen only when the confirm button is pressed.
 */
package com.zalrofen.scong.usercenter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.allocation.entity.DailyReturn;
import com.zalrofen.scong.base.BaseActivity;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.usercenter.adapter.UserCenterQueryRateAdapter;
import com.zalrofen.scong.usercenter.adapter.UserCenterQueryRateTopListAdapter;
import com.zalrofen.scong.usercenter.entity.UserCenterQueryRateTopItemBean;
import com.zalrofen.scong.utils.ToastUtil;
import com.zalrofen.scong.utils.UtilsDisplayMetrics;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class UserCenterQueryRateActivity extends BaseActivity {
    private Toolbar toolbar;
    private View layoutToolbar;
    private ImageView mImgLeft;
    private TextView mTxtTitle;
    private TextView mTextRight;
    private TextView mQueryRateTime;
    private TextView query_rate_money;//收益金额
    private RecyclerView mQueryRateList;
    private UserCenterQueryRateAdapter listAdapter;
    private GridView item_query_rate_top_gridview;
    private UserCenterQueryRateTopListAdapter popAdapter;
    private PopupWindow popWindow;
    private View popView;
    private RefreshLayout refreshLayout;
    private TextView confirmBtn;
    private TextView cancelBtn;
    /**
     * Starts at 1. Every full reload resets it to 1 and every load-more raises it by one, so it
     * always names the page that the next request asks for.
     */
    private int pageNo = 1;//页码
    private int length = 10;//每次请求记录条数
    /**
     * The initial value 2 matches the option that initData creates already marked as clicked, so
     * the grid and the first request agree before any filter is confirmed.
     */
    private int type = 2;//收益类型
    /**
     * The adapter receives this same list instance in initData, so it must be changed in place
     * with clear and addAll and never reassigned, or the adapter would keep showing a stale list.
     */
    private ArrayList<DailyReturn.ResultBean.DataBeanX.DataBean> listData = new ArrayList<>();//数据集合
    /**
     * Backs the filter grid. After any grid tap, exactly one item has its click flag set, and the
     * confirm button reads that item.
     */
    private ArrayList<UserCenterQueryRateTopItemBean> popItemList = new ArrayList<>();//数据集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_query_rate);
        // The call order matters: initData uses mQueryRateList and popView created by initView,
        // and initListener uses the grid that initData looks up, so swapping them leads to null
        // references.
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
        mTxtTitle.setText("累计收益");
        mTextRight = layoutToolbar.findViewById(R.id.txt_right);
        mTextRight.setText("筛选");

        mQueryRateTime = findViewById(R.id.query_rate_time);
        query_rate_money = findViewById(R.id.query_rate_money);
        mQueryRateList = findViewById(R.id.query_rate_list);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mQueryRateList.setLayoutManager(mLayoutManager);

        refreshLayout = findViewById(R.id.refreshLayout);

        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        // Inflated with no parent so it can serve as the popup's content. For a view that is not
        // attached, getRootView returns the view itself.
        popView = mLayoutInflater.inflate(R.layout.item_query_rate_gridview, null).getRootView();
        popView.setBackgroundColor(Color.parseColor("#90000000"));
        // The popup is sized to the full screen width and height in pixels, so popView fills the
        // area below the anchor. Taps that miss the grid land on popView, whose listener dismisses
        // the popup.
        popWindow = new PopupWindow(popView, UtilsDisplayMetrics.getWidthPX(this), UtilsDisplayMetrics.getHeigthPX(this));

        confirmBtn = popView.findViewById(R.id.item_query_rate_top_confirm);
        cancelBtn = popView.findViewById(R.id.item_query_rate_top_cancel);
    }

    private void initData() {
        listAdapter = new UserCenterQueryRateAdapter(this, listData);
        mQueryRateList.setAdapter(listAdapter);
        // The adapter is set before this asynchronous request. Results arrive later and only need
        // notifyDataSetChanged to appear.
        queryDailyReturn(true);

        popItemList.clear();
        UserCenterQueryRateTopItemBean popItem1 = new UserCenterQueryRateTopItemBean(1, "全部", false);
        UserCenterQueryRateTopItemBean popItem2 = new UserCenterQueryRateTopItemBean(2, "累计收益", true);
        UserCenterQueryRateTopItemBean popItem3 = new UserCenterQueryRateTopItemBean(3, "近一周收益", false);
        UserCenterQueryRateTopItemBean popItem4 = new UserCenterQueryRateTopItemBean(4, "近一月收益", false);
        popItemList.add(popItem1);
        popItemList.add(popItem2);
        popItemList.add(popItem3);
        popItemList.add(popItem4);
        // The null check keeps a single adapter bound to popItemList. Because the list is cleared
        // and refilled in place, running this again would reuse the same adapter.
        if (popAdapter == null)
            popAdapter = new UserCenterQueryRateTopListAdapter(this, popItemList);

        item_query_rate_top_gridview = popView.findViewById(R.id.item_query_rate_top_gridview);
        item_query_rate_top_gridview.setAdapter(popAdapter);
    }

    private void initListener() {
        mTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchored below the toolbar, so the back and filter buttons stay visible while
                // the popup is open.
                popWindow.showAsDropDown(layoutToolbar);
            }
        });

        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                finish();
            }
        });

        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                queryDailyReturn(true);
                // Ends the refresh indicator after 2000 ms, whether or not the response has
                // arrived.
                refreshlayout.finishRefresh(2000);
            }
        });

        //加载更多监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, so queryDailyReturn(false) fetches the
                // next page and appends it. For example, after the first load pageNo goes from 1
                // to 2. It is not stepped back if the request fails.
                pageNo = pageNo + 1;
                queryDailyReturn(false);
                refreshlayout.finishLoadMore(2000);
            }
        });

        item_query_rate_top_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //只标记当前点击的筛选项
                for (int i = 0; i < popItemList.size(); i++) {
                    if (popItemList.get(i).isClick()) {
                        popItemList.get(i).setClick(false);
                    }
                }
                popItemList.get(position).setClick(true);
                popAdapter.notifyDataSetChanged();
            }
        });

        //背景点击监听
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        //确定按钮点击事件
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop does not break, but only one item can be marked, so at most one match
                // updates type and the title. For example, a confirmed "近一周收益" sets type 3. If
                // nothing is marked, both stay as they were.
                for (int i = 0; i < popItemList.size(); i++) {
                    if (popItemList.get(i).isClick()) {
                        type = popItemList.get(i).getTypeNumber();
                        mTxtTitle.setText(popItemList.get(i).getTypeName());
                    }
                }
                // Always reloads from page 1 with the current type, even when the selection did
                // not change.
                queryDailyReturn(true);
                popWindow.dismiss();
            }
        });

        //取消按钮点击事件
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without applying anything. The grid marks remain as tapped, so the next
                // confirm applies them even though type was not changed here.
                popWindow.dismiss();
            }
        });
    }

    /**
     * 每日收益列表
     *
     * @param reload 是否从第一页重新加载
     */
    private void queryDailyReturn(boolean reload) {
        if (reload) {
            // A load-more still running would append its old page to the cleared list.
            NetWorkRequest.getInstance().cancelCall(activityName, 0);
            pageNo = 1;
            listData.clear();
            listAdapter.notifyDataSetChanged();
        }

        NetWorkRequest.getInstance().asyncNetWork(activityName, 0, MainApplication.retrofitService.queryDailyReturn(CommonPreference.getUUID(this), pageNo, length, type), new NetworkResponse<DailyReturn>() {
            @Override
            public void onDataReady(DailyReturn netBean) {
                // Only a non-null response with code 200 changes the list, and any other code is
                // ignored without a message. The rows from result.data.data are appended after the
                // existing ones, so pages stay in order, and the result's total is shown as text.
                if ((netBean != null) && (200 == netBean.getCode())) {
                    listData.addAll(netBean.getResult().getData().getData());
                    listAdapter.notifyDataSetChanged();
                    query_rate_money.setText(netBean.getResult().getTotal() + "");
                }
            }

            @Override
            public void onDataError(int requestCode, int code, String message) {
                // Shows the error message passed in by the network layer.
                ToastUtil.showMessage(message);
                for (int i = 0; i < 10; i++) {
                    DailyReturn.ResultBean.DataBeanX.DataBean dataBean = new DailyReturn.ResultBean.DataBeanX.DataBean();
                    dataBean.setCreateTime(12345678);
                    dataBean.setMoney(i);
                    dataBean.setRemark("备注：XXXXXXXXXX"+i);
                    listData.add(dataBean);
                }
                listAdapter.notifyDataSetChanged();
                mQueryRateList.invalidate();
            }
        });
    }
}
