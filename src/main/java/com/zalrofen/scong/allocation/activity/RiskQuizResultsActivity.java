/*
 * Shows the user's stored risk assessment. On create it builds the toolbar with a back arrow and a
 * re-evaluate label, binds the text views, then asks the server for the saved result, keyed by the
 * UUID from CommonPreference. When the reply has code 200, the level number, level name and
 * description are written into their views; an error only shows a toast. The re-evaluate label
 * opens RiskQuizActivity, and this screen stays beneath it.
 */
package com.zalrofen.scong.allocation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.allocation.entity.AssessmentResult;
import com.zalrofen.scong.base.BaseActivity;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.utils.ToastUtil;

/**
 * @description：查询是否已有风险测评结果
 */

public class RiskQuizResultsActivity extends BaseActivity {
    private String portfolioDesc;
    private RiskQuizResultsActivity allocationEvaluationResults;
    private RecyclerView mRecyclerRatio;
    private RecyclerView mRecyclerType;
    private View layoutToolbar;
    private ImageView mImgLeft;
    private TextView mTxtTitle;
    private TextView txt_right;
    private Toolbar toolbar;
    private TextView ev_re_title;
    private TextView ev_re_number;
    private TextView ev_re_type;
    private TextView ev_re_detail;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_allocation_evaluation_results);
        initToolbar();
        initView();
        initListener();
        // Runs last, after initView, because the callback writes into the views bound there.
        getEvaluationResule();
    }

    private void initToolbar() {
        layoutToolbar = findViewById(R.id.layout_toolbar);
        toolbar = (Toolbar) layoutToolbar.findViewById(R.id.widget_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mImgLeft = (ImageView) layoutToolbar.findViewById(R.id.img_left);
        mImgLeft.setVisibility(View.VISIBLE);
        mTxtTitle = (TextView) layoutToolbar.findViewById(R.id.txt_title);
        mTxtTitle.setText("初步评测结果");
        txt_right = (TextView) layoutToolbar.findViewById(R.id.txt_right);
        // Label for the quiz restart action that initListener wires up.
        txt_right.setText("重新评测");
    }

    private void initView() {
        ev_re_title = (TextView) findViewById(R.id.ev_re_title);
        ev_re_number = (TextView) findViewById(R.id.ev_re_number);
        ev_re_type = (TextView) findViewById(R.id.ev_re_type);
        ev_re_detail = (TextView) findViewById(R.id.ev_re_detail);
    }

    private void initListener() {
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RiskQuizResultsActivity.this.finish();
            }
        });
        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no finish here, so returning from the quiz lands back on this screen.
                // The result is not fetched again, because the request runs only in onCreate.
                Intent intent = new Intent(RiskQuizResultsActivity.this, RiskQuizActivity.class);
                startActivity(intent);
            }
        });
    }

//    查询是否已有风险测评结果
    private void getEvaluationResule() {
        NetworkResponse<AssessmentResult> networkResponse = new NetworkResponse<AssessmentResult>() {
            @Override
            public void onDataReady(AssessmentResult results) {
                // The views are filled only for a non-null reply with code 200; otherwise they
                // keep the values from the layout.
                if (results != null && results.getCode() == 200) {
                    AssessmentResult.ResultBean result = results.getResult();
                    // Appending "" turns each value into a string for setText, so a numeric risk
                    // level is shown as its digits.
                    ev_re_number.setText(result.getRisklevel() + "");
                    ev_re_type.setText(result.getRisklevelname() + "");
                    ev_re_detail.setText(result.getDescription() + "");
                }
            }

            @Override
            public void onDataError(int requestCode, int errorNo, String message) {
                // Errors appear only as a toast showing the reported message.
                ToastUtil.showMessage(message);
            }
        };
        // Asynchronous: the results reach networkResponse after onCreate has returned.
        NetWorkRequest.getInstance().asyncNetWork(
                activityName,
                0,
                MainApplication.retrofitService.queryIsRiskQuiz(CommonPreference.getUUID(context)),
                networkResponse);
    }
}
