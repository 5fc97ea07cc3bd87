/*
 * Shows a before/after comparison of the user's portfolio rebalancing and lets the user confirm
 * it. onCreate binds the views, then initData starts two independent asynchronous requests keyed
 * by the stored UUID: one builds the comparison rows for the RecyclerView, the other fills or
 * hides the tips banner. Tapping the adjust button opens a confirm dialog, and confirming calls
 * generatePortfolio. That method shows the server's message in a second dialog and closes the
 * screen only on code 200. Both dialogs live in the shared confirmDialog field, which each
 * listener reads at click time.
 */
package com.zalrofen.scong.allocation.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.allocation.entity.AdjustReason;
import com.zalrofen.scong.allocation.entity.PortfolioAdjustCompare;
import com.zalrofen.scong.usercenter.adapter.UserCenterHoardSituationItemAdapter;
import com.zalrofen.scong.usercenter.entity.UserCenterHoardSituationListBean;
import com.zalrofen.scong.base.BaseActivity;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.http.retrofit.BaseResponseEntity;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.utils.ToastUtil;
import com.zalrofen.scong.widget.CustomDialogView;

import java.util.ArrayList;
import java.util.List;

public class AdjustActivity extends BaseActivity {


    private View layoutToolbar;
    private ImageView mImgLeft;
    private TextView mTxtTitle;
    private Button mBtnAdjust;
    /**
     * Holds this activity so the anonymous listeners and network callbacks can pass it wherever a
     * Context is needed, including reading the UUID.
     */
    private Context context;
    private Toolbar toolbar;

    private LinearLayout txt_tips_all; // 智能调仓提示语所在布局
    private TextView mTxtTips;  // 智能调仓的提示语
    private RecyclerView ll_adjust_top_list;
    /**
     * Rebuilt on each successful comparison response: index 0 is always the header row, and each
     * later index is one result row.
     */
    private ArrayList<UserCenterHoardSituationListBean> topListData;
    /**
     * Shared by the confirm dialog and the result dialog; each listener dismisses whatever this
     * field holds when it is clicked, not the dialog it was created with.
     */
    CustomDialogView confirmDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust);
        // Must be set before initData, because the requests read the UUID through this context.
        context = this;
        // Views are bound first because both initData's callbacks and initListener dereference
        // them.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        layoutToolbar = findViewById(R.id.layout_toolbar);
        toolbar = (Toolbar) layoutToolbar.findViewById(R.id.widget_toolbar);
        setSupportActionBar(toolbar);
        // Hides the action bar's own title so only the custom txt_title text shows in the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mImgLeft = (ImageView) layoutToolbar.findViewById(R.id.img_left);
        mImgLeft.setVisibility(View.VISIBLE);
        mTxtTitle = (TextView) layoutToolbar.findViewById(R.id.txt_title);
        mTxtTitle.setText("智能调仓");
        mBtnAdjust = (Button) findViewById(R.id.btn_adjust);
        mTxtTips = (TextView) findViewById(R.id.txt_tips);
        txt_tips_all = (LinearLayout) findViewById(R.id.txt_tips_all);
        ll_adjust_top_list = (RecyclerView) findViewById(R.id.ll_adjust_top_list);
    }


    /**
     * The two requests are not chained and may complete in either order; each callback touches
     * only its own views.
     */
    private void initData() {
        // 请求智能调仓对比数据：直接在网络请求方法里面操作数据，更新UI；
        portfolioAdjustCompareRequest();

        // 请求标题提示语数据
        queryAdjustReasonRequest();
    }

    private void initListener() {
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mBtnAdjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on every tap and stored in the field so the inner listener
                // can reach it.
                confirmDialog = new CustomDialogView(context, "确定进行调仓?", "确定", "取消");
                confirmDialog.show();
                confirmDialog.setClicklistener(new CustomDialogView.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // Dismissed before generatePortfolio runs, because that method later
                        // reassigns confirmDialog to the result dialog.
                        confirmDialog.dismiss();

                        // 点击确认调仓的接口
                        generatePortfolio();

                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
            }
        });
    }


    /**
     * 组合调仓前后，对比接口(/portfolioAdjustCompare)
     */
    public void portfolioAdjustCompareRequest() {

        // Tag 0 identifies this request among the three sent from this activity; the callback runs
        // later on response, so the views must already be bound.
        NetWorkRequest.getInstance().asyncNetWork(this.activityName, 0, MainApplication.retrofitService.portfolioAdjustCompare(CommonPreference.getUUID(context)),
                new NetworkResponse<PortfolioAdjustCompare>() {
                    @Override
                    public void onDataReady(PortfolioAdjustCompare data) {
                        // A null body or any code other than 200 leaves the list unchanged, so
                        // nothing is shown.
                        if (data != null && data.getCode() == 200){

                            List<PortfolioAdjustCompare.ResultBean> resultBeans;
                            resultBeans = data.getResult();

                            // A fresh list is built rather than cleared, so the adapter created
                            // below receives only this response's rows.
                            topListData = new ArrayList<>();
                            UserCenterHoardSituationListBean adjustTopListBean = new UserCenterHoardSituationListBean("调仓前", "调仓后", "", "");
                            topListData.add(adjustTopListBean);

                            // Each result becomes one row: item01 comes from the before side and
                            // item02 from the after side, matching the header, each formatted as
                            // name, two spaces, proportion. A missing side gives an empty string,
                            // so a before value named A with proportion 30 and a null after value
                            // yield item01 "A  30" and item02 "".
                            for (int i = 0; i<resultBeans.size(); i++){
                                UserCenterHoardSituationListBean jsonBean = new UserCenterHoardSituationListBean();
                                if (resultBeans.get(i).getBeforevo() != null){
                                    jsonBean.setItem01(resultBeans.get(i).getBeforevo().getName() + "  " + resultBeans.get(i).getBeforevo().getProportion());
                                }else {
                                    jsonBean.setItem01("");
                                }

                                if (resultBeans.get(i).getAftervo() != null){
                                    jsonBean.setItem02(resultBeans.get(i).getAftervo().getName() + "  " + resultBeans.get(i).getAftervo().getProportion());
                                }else {
                                    jsonBean.setItem02("");
                                }
                                topListData.add(jsonBean);
                            }

                            // Always true, because the header row was added above, so the list is
                            // bound even when the result is empty and then shows only the header.
                            if (topListData.size() != 0){

                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                                // 默认是VERTICAL(垂直)：可以不写；
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 垂直布局；
                                // The layout manager is attached before the adapter so the
                                // RecyclerView can lay out rows as soon as data arrives.
                                ll_adjust_top_list.setLayoutManager(linearLayoutManager);

                                // 创建适配器：
                                UserCenterHoardSituationItemAdapter adapter = new UserCenterHoardSituationItemAdapter(context, topListData);
                                ll_adjust_top_list.setAdapter(adapter);

                            }


                        }


                    }

                    // Failures are ignored here, so the comparison list simply stays empty.
                    @Override
                    public void onDataError(int requestType, int code, String message) {

                    }
                });
    }


    /**
     * 智能调仓 标题提示语显示接口（AdjustReason）
     */
    public void queryAdjustReasonRequest() {

        // Tag 1 for the tips request, which runs alongside the comparison request.
        NetWorkRequest.getInstance().asyncNetWork(this.activityName, 1, MainApplication.retrofitService.queryAdjustReason(CommonPreference.getUUID(context)),
                new NetworkResponse<AdjustReason>() {

                    @Override
                    public void onDataReady(AdjustReason adjustReasonData) {

                        if (adjustReasonData != null && adjustReasonData.getCode() == 200) {
                            String tipsResult;
                            tipsResult = adjustReasonData.getResult();
                            // A null or empty tip hides the whole banner; otherwise the text is
                            // set before the banner is made visible.
                            if (tipsResult == null || tipsResult.length() == 0){

                                txt_tips_all.setVisibility(View.GONE);

                            }else {

                                mTxtTips.setText(tipsResult);
                                txt_tips_all.setVisibility(View.VISIBLE);

                            }

                        }

                    }

                    @Override
                    public void onDataError(int requestType, int code, String message) {

                        // On failure the banner is hidden so no stale or empty tip shows.
                        txt_tips_all.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 生成组合(generatePortfolio)
     */
    private void generatePortfolio() {

        // Tag 2; this request is sent only from the confirm dialog, never on screen start.
        NetWorkRequest.getInstance().asyncNetWork(this.activityName, 2, MainApplication.retrofitService.setGeneratePortfolio(CommonPreference.getUUID(context)),
                new NetworkResponse<BaseResponseEntity>() {
                    @Override
                    public void onDataReady(final BaseResponseEntity netEntity) {

                            // The result dialog is shown for every response, success or not, with
                            // the server message; the second button label is empty, so only the
                            // acknowledge button has text.
                            confirmDialog = new CustomDialogView(context, netEntity.getMessage(), "我知道了", "");
                            confirmDialog.show();
                            confirmDialog.setClicklistener(new CustomDialogView.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    confirmDialog.dismiss();

                                    // Only code 200 closes the activity; any other code keeps the
                                    // user on the comparison screen.
                                    if (netEntity != null && netEntity.getCode()==200){
                                        finish();
                                    }

                                }

                                @Override
                                public void doCancel() {
                                    confirmDialog.dismiss();
                                }
                            });

                    }

                    @Override
                    public void onDataError(int requestType, int code, String message) {

                        // A network or server failure shows only a toast, with no dialog, and the
                        // screen stays open.
                        ToastUtil.showMessage(message);

                    }
                });
    }

}
