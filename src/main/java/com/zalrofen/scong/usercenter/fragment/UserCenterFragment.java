/*
 * Builds the account settings screen: it inflates a layout once, binds the item rows and the
 * logout button, shows the app version and a masked phone number, and sends every tap through one
 * onClick switch. Reset password, risk quiz, about page, share, feedback and the robot chat each
 * open an activity. The fingerprint and gesture rows only flip a local flag and swap their switch
 * icon. The logout button sends an asynchronous request whose success and failure callbacks both
 * clear stored user info and return to the home tab.
 */
package com.zalrofen.scong.usercenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.allocation.activity.RiskQuizActivity;
import com.zalrofen.scong.base.BaseFragment;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.home.activity.HomeActivity;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.login.activity.RegisterActivity;
import com.zalrofen.scong.login.activity.ResetPwdActivity;
import com.zalrofen.scong.robot.activity.RobotActivity;
import com.zalrofen.scong.usercenter.activity.UserCenterFeedActivity;
import com.zalrofen.scong.usercenter.entity.UserCenterOutLoginBean;
import com.zalrofen.scong.utils.AppUtils;
import com.zalrofen.scong.utils.ToastUtil;
import com.zalrofen.scong.web.WebItemActivity;
import com.zalrofen.scong.widget.CustomItemView;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {
    private CustomItemView mItemResetPwd;
    private CustomItemView mItemFinger;
    private CustomItemView mItemGesture;
    private CustomItemView mItemRiskEvaluate;
    private CustomItemView mItemAboutUs;
    private CustomItemView mItemShare;
    private CustomItemView mItemFeedback;
    private Button mBtnLoginOut;
    /**
     * Local on/off state for the fingerprint and gesture rows; both start false to match the off
     * icons set in initView, and nothing here persists them.
     */
    private boolean switchFinger = false;
    private boolean switchGesture = false;
    private ImageView img_robot;
    private TextView txt_phone;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only when no root view is cached, so a recreated view hierarchy reuses the same
        // layout instance and the widgets bound to it.
        if(mRootView == null){
            mRootView = inflater.inflate(R.layout.fragment_usercenter,null);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be looked up before listeners are attached and data is written, so these
        // three calls keep this order.
        initView();
        initListener();
        setData();
    }

    private void initView() {
        img_robot=(ImageView)mRootView.findViewById(R.id.img_robot);   //聊天窗口
        txt_phone=(TextView) mRootView.findViewById(R.id.txt_phone);   //展示电话号码 
        mItemResetPwd = (CustomItemView) mRootView.findViewById(R.id.item_reset_pwd);  //重置密码
        mItemFinger = (CustomItemView) mRootView.findViewById(R.id.item_finger);  //指纹
        mItemGesture = (CustomItemView) mRootView.findViewById(R.id.item_gesture);    //手势管理
        mItemFinger.setIconRight(R.drawable.icon_switch_off);   
        mItemGesture.setIconRight(R.drawable.icon_switch_off);
        mItemRiskEvaluate = (CustomItemView) mRootView.findViewById(R.id.item_risk_evaluate);      //风险评测
        mItemAboutUs = (CustomItemView) mRootView.findViewById(R.id.item_about_us);      //关于我们
        mItemShare = (CustomItemView) mRootView.findViewById(R.id.item_share);  //下单分享
        mItemFeedback = (CustomItemView) mRootView.findViewById(R.id.item_feedback);    //意见反馈
        mBtnLoginOut = (Button) mRootView.findViewById(R.id.btn_login_out);    //登出
    }

    private void initListener() {
        mItemResetPwd.setOnClickListener(this);
        mItemFinger.setOnClickListener(this);
        mItemGesture.setOnClickListener(this);
        mItemRiskEvaluate.setOnClickListener(this);
        mItemAboutUs.setOnClickListener(this);
        mItemShare.setOnClickListener(this);
        mBtnLoginOut.setOnClickListener(this);
        img_robot.setOnClickListener(this);
        mItemFeedback.setOnClickListener(this);
    }

    /**
     * Keeps the first three characters of the stored user name and everything from the eighth
     * character on, with four asterisks between them; for example 12345678901 becomes 123****8901.
     * The name must be at least seven characters long or substring throws, and it is read from
     * preferences three times.
     */
    private void setData() {
        // Prefixes the installed app version name with V for the about row.
        mItemAboutUs.setTextRight("V"+AppUtils.getAppVersionName(getActivity()));

        //隐藏手机号中间四位

        txt_phone.setText(CommonPreference.getUserName(getActivity()).substring(0,3)+"****"+CommonPreference.getUserName(getActivity()).substring(7,CommonPreference.getUserName(getActivity()).length()));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on the tapped view id; any id not listed falls through with no action.
        switch (v.getId()){
            case R.id.item_reset_pwd:  //重置密码
                intent = new Intent(getActivity(),ResetPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.item_finger:   //指纹
                // Picks the icon from the old state and then inverts the flag, so a row that is
                // off shows the on icon and its flag becomes true.
                if(switchFinger){
                    mItemFinger.setIconRight(R.drawable.icon_switch_off);
                }else {
                    mItemFinger.setIconRight(R.drawable.icon_switch_on);
                }
                switchFinger = !switchFinger;
                break;
            case R.id.item_gesture:   //手势管理
                // Same toggle as the fingerprint row, driven by its own flag.
                if(switchGesture){
                    mItemGesture.setIconRight(R.drawable.icon_switch_off);
                }else {
                    mItemGesture.setIconRight(R.drawable.icon_switch_on);
                }
                switchGesture = !switchGesture;
                break;
            case R.id.item_risk_evaluate:    //风险评测
                intent = new Intent(getActivity(), RiskQuizActivity.class);
                startActivity(intent);
                break;
            case R.id.item_about_us:     //关于我们
                intent = new Intent(getActivity(), WebItemActivity.class);
                // These extras ask the web activity to show a title bar with the given title and
                // to load the given page.
                intent.putExtra("intent_title_is_show", true);
                intent.putExtra("intent_title_key", "关于我们");
                intent.putExtra("intent_url_key", "http://www.company.example/mobile/abort/abort.html");
                startActivity(intent);
                break;
            case R.id.item_share:   //下单分享
                intent = new Intent(getActivity(), RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.item_feedback:   //意见反馈
                intent = new Intent(getActivity(), UserCenterFeedActivity.class);
                startActivity(intent);
                break;
            // Logout does not open a screen directly; navigation happens in the request callbacks.
            case R.id.btn_login_out:
                logoutRequest();
                break;
            case  R.id.img_robot:   //机器人
                intent = new Intent(getActivity(), RobotActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 登出
     */
    private void logoutRequest() {
        // Tags the request with the host activity's class name and request id 0.
        NetWorkRequest.getInstance().asyncNetWork(getActivity().getLocalClassName(),
                0,
                MainApplication.retrofitService.logout(), new NetworkResponse<UserCenterOutLoginBean>() {
                    @Override
                    public void onDataReady(UserCenterOutLoginBean userCenterOutLoginBean) {
                        ToastUtil.showMessage(userCenterOutLoginBean.getMessage()); // 提示信息
                        // Clears stored user info, then starts HomeActivity with the home tab
                        // selected.
                        CommonPreference.clearUserInfo(getActivity());
                        // 跳转至主页
                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        intent.putExtra("intent_number", HomeActivity.TAB_HOME);
                        getActivity().startActivity(intent);
                    }

                    @Override
                    public void onDataError(int reqId, int code, String message) {
                        // A failed request takes the same path as success: the error message is
                        // shown, user info is cleared and the home tab opens, so the local session
                        // ends even when the server call fails.
                        ToastUtil.showMessage(message);
                        CommonPreference.clearUserInfo(getActivity());
                        // 跳转至主页
                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        intent.putExtra("intent_number", HomeActivity.TAB_HOME);
                        getActivity().startActivity(intent);
                    }
                });
    }
}
