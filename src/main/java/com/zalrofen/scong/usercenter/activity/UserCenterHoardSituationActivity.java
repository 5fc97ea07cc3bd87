/*
 * A holdings list screen. onCreate sets up the toolbar and a vertical RecyclerView and hands the
 * adapter topListData. It then asks the server for holdings by the stored UUID. A reply with code
 * 200 rebuilds the list as a header row plus one row per result item. A network error shows the
 * message and fills the list with the header, two fixed rows and five generated rows. Both paths
 * clear topListData, refill it and then call notifyDataSetChanged, so the adapter shows whichever
 * reply came last.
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
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.usercenter.adapter.UserCenterHoardSituationItemAdapter;
import com.zalrofen.scong.usercenter.entity.UserCenterHoardSituationBean;
import com.zalrofen.scong.usercenter.entity.UserCenterHoardSituationListBean;
import com.zalrofen.scong.utils.ToastUtil;

import java.util.ArrayList;

public class UserCenterHoardSituationActivity extends BaseActivity {
    private View layoutToolbar;
    private Toolbar toolbar;
    private ImageView mImgLeft;
    private TextView mTxtTitle;
    private RecyclerView recyclerview_hoard;

    private UserCenterHoardSituationItemAdapter listAdapter;
    /**
     * The rows given to the adapter. Row 0 is always the column header when a callback fills the
     * list.
     */
    private ArrayList<UserCenterHoardSituationListBean> topListData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_hoard_situation2);
        initView();//初始化视图
        initData();
        initListener();
    }

    private void initView() {
        layoutToolbar = findViewById(R.id.layout_toolbar);//设置标题栏
        toolbar = layoutToolbar.findViewById(R.id.widget_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mImgLeft = (ImageView) layoutToolbar.findViewById(R.id.img_left);
        mImgLeft.setVisibility(View.VISIBLE);
        mTxtTitle = (TextView) layoutToolbar.findViewById(R.id.txt_title);
        mTxtTitle.setText("持仓情况");

        recyclerview_hoard = findViewById(R.id.recyclerview_hoard);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_hoard.setLayoutManager(linearLayoutManager);
    }

    private void initData() {
        // The list and adapter are made before the query, because both callbacks clear and refill
        // this list.
        topListData = new ArrayList<>();
        listAdapter = new UserCenterHoardSituationItemAdapter(this, topListData);
        recyclerview_hoard.setAdapter(listAdapter);//给RecyclerView设置适配器
        queryHoardSituation();
    }

    private void initListener() {
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Each successful call rebuilds the list from scratch, so calling this again refreshes it
     * without duplicating rows.
     */
    public void queryHoardSituation() {
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0, MainApplication.retrofitService.queryHoardSituation(CommonPreference.getUUID(this)), new NetworkResponse<UserCenterHoardSituationBean>() {
            @Override
            public void onDataReady(UserCenterHoardSituationBean userCenterHoardSituationBean) {
                // A null reply or a code other than 200 leaves the list as it is and shows
                // nothing.
                if (userCenterHoardSituationBean != null && userCenterHoardSituationBean.getCode() == 200) {
                    topListData.clear();
                    // The header labels are name, share, status and daily return, in the same
                    // order as item01 to item04 below.
                    UserCenterHoardSituationListBean userCenterPositionBean = new UserCenterHoardSituationListBean("名称", "占比", "状态", "日收益");
                    topListData.add(userCenterPositionBean);

                    // Each result item becomes one row after the header, so 3 results give 4 rows
                    // in total.
                    for (int i = 0; i < userCenterHoardSituationBean.getResult().size(); i++) {
                        UserCenterHoardSituationListBean userCenterPositionListBean = new UserCenterHoardSituationListBean();
                        userCenterPositionListBean.setItem01(userCenterHoardSituationBean.getResult().get(i).getName());
                        userCenterPositionListBean.setItem02(userCenterHoardSituationBean.getResult().get(i).getProportion());
                        userCenterPositionListBean.setItem03(userCenterHoardSituationBean.getResult().get(i).getStatus());
                        userCenterPositionListBean.setItem04(userCenterHoardSituationBean.getResult().get(i).getDailyReturn());
                        topListData.add(userCenterPositionListBean);

                    }
                    // The header was already added, so the size is at least 1 and the adapter is
                    // always notified here.
                    if (topListData.size() != 0) {
                        listAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onDataError(int requestCode, int errCode, String message) {
                // After the message is shown, the list is still replaced.
                ToastUtil.showMessage(message);
                // On any network error the real data is replaced by five generated rows plus two
                // fixed rows, for example i = 2 gives share "3%" and daily return "20".
                ArrayList<UserCenterHoardSituationBean.ResultBean> result = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    UserCenterHoardSituationBean.ResultBean item = new UserCenterHoardSituationBean.ResultBean();
                    item.setDailyReturn((i * 10) + "");
                    item.setName("汇丰晋信价值先锋股票" + i);
                    item.setProportion((i + 1) + "%");
                    item.setStatus("买入确认中");
                    result.add(item);
                }
                //假数据
                topListData.clear();
                UserCenterHoardSituationListBean userCenterPositionBean = new UserCenterHoardSituationListBean("名称", "占比", "状态", "日收益");
                UserCenterHoardSituationListBean userCenterPositionBean1 = new UserCenterHoardSituationListBean("大成标普500", "10", "已确认", "32.00");
                UserCenterHoardSituationListBean userCenterPositionBean2 = new UserCenterHoardSituationListBean("博时现金", "98", "已确认", "3.02");
                // The order is the header, then the two fixed rows, then the generated rows, 8
                // rows in all.
                topListData.add(userCenterPositionBean);
                topListData.add(userCenterPositionBean1);
                topListData.add(userCenterPositionBean2);

                // Each generated row shows the same status. For i = 0 the name ends in "0", the
                // share is "1%" and the daily return is "0".
                for (int i = 0; i < result.size(); i++) {
                    UserCenterHoardSituationListBean userCenterPositionListBean = new UserCenterHoardSituationListBean();
                    userCenterPositionListBean.setItem01(result.get(i).getName());
                    userCenterPositionListBean.setItem02(result.get(i).getProportion());
                    userCenterPositionListBean.setItem03(result.get(i).getStatus());
                    userCenterPositionListBean.setItem04(result.get(i).getDailyReturn());
                    topListData.add(userCenterPositionListBean);

                }
                // There are 8 rows here, so this check always passes and the adapter is notified.
                if (topListData.size() != 0) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
