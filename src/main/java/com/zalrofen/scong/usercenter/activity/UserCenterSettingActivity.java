/*
 * Settings screen that shows a masked phone number and the app version, and holds entries for
 * password reset, fingerprint and gesture switches, risk assessment, and logout. Every click goes
 * through one onClick switch on the view id. onResume asks the server whether a risk assessment
 * exists and caches the answer in isRisk, which onClick then uses to choose which risk screen to
 * open. A successful logout clears the stored user info and opens HomeActivity.
 */
package com.zalrofen.scong.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.allocation.activity.RiskQuizActivity;
import com.zalrofen.scong.allocation.activity.RiskQuizResultsActivity;
import com.zalrofen.scong.allocation.entity.AssessmentResult;
import com.zalrofen.scong.base.BaseActivity;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.home.activity.HomeActivity;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.login.activity.RegisterActivity;
import com.zalrofen.scong.login.activity.ResetPwdActivity;
import com.zalrofen.scong.usercenter.entity.UserCenterOutLoginBean;
import com.zalrofen.scong.utils.AppUtils;
import com.zalrofen.scong.utils.ToastUtil;
import com.zalrofen.scong.web.WebItemActivity;
import com.zalrofen.scong.widget.CustomItemView;
import com.orhanobut.logger.Logger;

public class UserCenterSettingActivity extends BaseActivity implements View.OnClickListener {
    private View layoutToolbar;
    private Toolbar toolbar;
    private ImageView mImgLeft;
    private TextView mTxtTitle;
    private TextView txt_phone;//用户注册手机号码
    private CustomItemView mItemResetPwd;//重置密码
    private CustomItemView mItemFinger;//指纹
    private CustomItemView mItemGesture;//手势
    private CustomItemView mItemRiskEvaluate;//投资者风险等级测评
    private CustomItemView mItemAboutUs;//关于我们
    private CustomItemView mItemShare;//分享好友
    private Button mBtnLoginOut;
    /**
     * These two flags only track which icon is shown. They start false to match the off icons set
     * in initView, and nothing in this class stores them.
     */
    private boolean switchFinger = false;
    private boolean switchGesture = false;
    /**
     * 1 means an assessment result exists, 0 means none has been taken yet, and 2 means the status
     * is unknown, either initially or after an unexpected response code.
     */
    private int isRisk=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initListener();
        // Runs after initView because it writes to txt_phone and mItemAboutUs.
        setData();
    }

    private void initView() {
        layoutToolbar = findViewById(R.id.layout_toolbar);
        toolbar = layoutToolbar.findViewById(R.id.widget_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mImgLeft = layoutToolbar.findViewById(R.id.img_left);
        mTxtTitle = layoutToolbar.findViewById(R.id.txt_title);
        mTxtTitle.setText("设置");

        txt_phone = findViewById(R.id.txt_phone);
        mItemResetPwd = findViewById(R.id.item_reset_pwd);
        mItemFinger = findViewById(R.id.item_finger);
        mItemGesture = findViewById(R.id.item_gesture);
        mItemFinger.setIconRight(R.drawable.icon_switch_off);
        mItemGesture.setIconRight(R.drawable.icon_switch_off);
        mItemRiskEvaluate = findViewById(R.id.item_risk_evaluate);
        mItemAboutUs = findViewById(R.id.item_about_us);
        mItemShare = findViewById(R.id.item_share);
        mBtnLoginOut = findViewById(R.id.btn_login_out);
    }

    private void setData(){
        mItemAboutUs.setTextRight(AppUtils.getAppVersionName(this));//版本号
        // Keeps the first three characters and everything from index 7 onward, replacing four
        // characters with asterisks. For example, 12345678901 becomes 123****8901. The stored name
        // is expected to be at least seven characters long.
        txt_phone.setText(CommonPreference.getUserName(this).substring(0,3) + "****" + CommonPreference.getUserName(this).substring(7,CommonPreference.getUserName(this).length()));
    }

    private void initListener() {
        mItemResetPwd.setOnClickListener(this);
        mItemFinger.setOnClickListener(this);
        mItemGesture.setOnClickListener(this);
        mItemRiskEvaluate.setOnClickListener(this);
        mItemAboutUs.setOnClickListener(this);
        mItemShare.setOnClickListener(this);
        mBtnLoginOut.setOnClickListener(this);
        mImgLeft.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queried on every resume rather than once in onCreate, so the label and isRisk refresh
        // after the user returns from the quiz screens.
        queryIsRiskQuiz();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_out:
                logoutRequest();//用户退出登录操作
                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.item_about_us:
                Intent intent1 = new Intent(this, WebItemActivity.class);
                intent1.putExtra("intent_title_is_show", true);
                intent1.putExtra("intent_title_key", "关于我们");
                intent1.putExtra("intent_url_key", "http://www.company.example/mobile/abort/abort.html");
                startActivity(intent1);
                break;
            case R.id.item_finger:
                // Swaps the icon to the opposite state, then flips the flag so that the next tap
                // reverses it.
                if (switchFinger) {
                    mItemFinger.setIconRight(R.drawable.icon_switch_off);
                } else {
                    mItemFinger.setIconRight(R.drawable.icon_switch_on);
                }
                switchFinger = !switchFinger;
                break;
            case R.id.item_gesture:
                if (switchGesture) {
                    mItemGesture.setIconRight(R.drawable.icon_switch_off);
                } else {
                    mItemGesture.setIconRight(R.drawable.icon_switch_on);
                }
                switchGesture = !switchGesture;
                break;
            case R.id.item_reset_pwd:
                Intent intent2 = new Intent(this, ResetPwdActivity.class);
                startActivity(intent2);
                break;
            case R.id.item_risk_evaluate:
                // Branches on the cached isRisk. When it is still 2, nothing opens; the status is
                // queried again, and the user must tap once more after the response arrives.
                if(1==isRisk){
                    Intent intentEst = new Intent(this, RiskQuizResultsActivity.class);//测评结果页面
                    startActivity(intentEst);
                }else if(0==isRisk){
                    Intent intentEvaluate = new Intent(this, RiskQuizActivity.class);
                    startActivity(intentEvaluate);
                }else {
                    queryIsRiskQuiz();
                }
                break;
            case R.id.item_share:
                Intent intent3 = new Intent(this, RegisterActivity.class);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    /**
     * Android App 用户退出登录
     */
    private void logoutRequest() {
        CommonPreference.getUserToken(this);
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0, MainApplication.retrofitService.logout(), new NetworkResponse<UserCenterOutLoginBean>() {
            @Override
            public void onDataReady(UserCenterOutLoginBean logoutBean) {
                // The server message is shown in every case. Only code 200 clears the stored user
                // info and opens HomeActivity with intent_number set to 1; this activity is not
                // finished here.
                int code = logoutBean.getCode();
                ToastUtil.showMessage(logoutBean.getMessage());
                if (code == 200) {
                    CommonPreference.clearUserInfo(UserCenterSettingActivity.this);
                    Intent intent = new Intent(UserCenterSettingActivity.this, HomeActivity.class);
                    intent.putExtra("intent_number", HomeActivity.TAB_HOME);
                    startActivity(intent);
                }
            }

            @Override
            public void onDataError(int requestCode, int code, String message) {
                Logger.e("code = " + code + "......message = " + message);
                ToastUtil.showMessage(message);
            }
        });
    }

    //判断是否有测评结果
    private void queryIsRiskQuiz() {
        // Uses request id 1, which separates it from logout's id 0 under the same activityName
        // tag.
        NetWorkRequest.getInstance().asyncNetWork(activityName, 1, MainApplication.retrofitService.queryIsRiskQuiz(CommonPreference.getUUID(this)), new NetworkResponse<AssessmentResult>() {
            @Override
            public void onDataReady(AssessmentResult assessmentResult) {
                // Code 200 shows the level name from the result. Any other code, including a null
                // response, resets isRisk to 2 and shows the server message when one exists. 300
                // arrives in onDataError.
                if(assessmentResult!=null && 200 == assessmentResult.getCode()){
                    isRisk=1;
                    mItemRiskEvaluate.setTextRight(assessmentResult.getResult().getRisklevelname());
                }else {
                    isRisk=2;
                    if (assessmentResult != null) {
                        ToastUtil.showMessage(assessmentResult.getMessage());
                    }
                }
            }

            @Override
            public void onDataError(int requestCode, int code, String message) {
                // 300 marks the user as not yet assessed; other errors leave isRisk and the label
                // unchanged.
                if (300 == code) {
                    isRisk=0;
                    mItemRiskEvaluate.setTextRight("尚未测评");
                } else {
                    ToastUtil.showMessage(message);
                }
            }
        });
    }
}
