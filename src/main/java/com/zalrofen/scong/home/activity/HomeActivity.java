/*
 * Main screen with four bottom tabs that swap fragments in one container. At start the home
 * fragment is placed with a replace and recorded as current. The other fragments are created
 * lazily and shown with hide/add or hide/show, so each stays attached and keeps its state. The
 * allocation and user-center tabs need the online state, and allocation also waits for a risk quiz
 * query that opens either the tab or the quiz screen. At start the screen also stores the device
 * IMEI and asks for an adjust suggestion, and on the first resume it checks for an app update.
 */
package com.zalrofen.scong.home.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.allocation.activity.AdjustActivity;
import com.zalrofen.scong.allocation.activity.RiskQuizActivity;
import com.zalrofen.scong.allocation.entity.AssessmentResult;
import com.zalrofen.scong.allocation.fragment.AllocationFragment;
import com.zalrofen.scong.base.BaseActivity;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.home.fragment.HomeFragment;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.http.retrofit.BaseResponseEntity;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.login.activity.LoginActivity;
import com.zalrofen.scong.news.fragment.NewsFragment;
import com.zalrofen.scong.usercenter.fragment.UserCenterFragmentMain;
import com.zalrofen.scong.utils.APKUpdataUtils;
import com.zalrofen.scong.utils.UtilsSocket;
import com.zalrofen.scong.widget.CustomDialogView;

public class HomeActivity extends BaseActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Intent extra read by onNewIntent, holding one of the TAB_ constants.
     */
    public static final String INTENT_NUMBER = "intent_number"; // 传递的数字
    public static final int TAB_HOME = 1; // 第一个页面
    public static final int TAB_ALLOCATION = 2; // 第二个页面
    public static final int TAB_NEWS = 3; // 第三个页面
    public static final int TAB_USER_CENTER = 4; // 第四个页面
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final int REQUEST_READ_PHONE_STATE = 0; // 获取手机权限请求
    /**
     * Static reference to the most recently created instance; it is set in onCreate and never
     * cleared in this class.
     */
    public static HomeActivity homeActivity;

    private TextView mTxtRobot;
    private TextView mTxtAllocation;
    private TextView mTxtNews;
    private TextView mTxtUserCenter;

    private UserCenterFragmentMain userCenterFragmentNew; // 第四个页面

    private HomeFragment homeFragment; //第首页

    private CustomDialogView confirmDialog;
    /**
     * Fragment now shown. switchFragment hides it, so it must be set before the first switch,
     * which initView does through showFragment.
     */
    private Fragment mFragment; // 当前展示的 Fragment
    private Context context;
    /**
     * Limits the update check to the first onResume of this instance.
     */
    private boolean checkUpdate = false;
    private NewsFragment newsFragment;
    private AllocationFragment allocationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;
        homeActivity = this;

        // initView must bind the tab views before initListener attaches listeners to them; the
        // adjust query runs last.
        initView();
        initData();
        initListener();
        queryIfRequireAdjustRequest();
    }

    private void initView() {

        mTxtRobot = (TextView) findViewById(R.id.txt_robot);
        mTxtAllocation = (TextView) findViewById(R.id.txt_allocation);
        mTxtNews = (TextView) findViewById(R.id.txt_news);
        mTxtUserCenter = (TextView) findViewById(R.id.txt_user_center);
        // 设置首页
        homeFragment = new HomeFragment();
        // The first fragment goes in with replace and is recorded as current, which switchFragment
        // relies on.
        showFragment(homeFragment);
        switchTab(TAB_HOME);
    }

    /**
     * Acts only when no IMEI is stored. With the permission held, it reads the device ID at once;
     * otherwise it asks, and onRequestPermissionsResult stores the value.
     */
    private void initData() {

        // 判断有没有保存设备IMEI，没有的话获取
        if (CommonPreference.getIMEI(this).isEmpty()) {
            // 判断权限是否存在
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
            } else {
                // 获取手机硬件信息
                CommonPreference.setIMEI(this, ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
            }
        }
    }

    private void initListener() {
        mTxtRobot.setOnClickListener(this);
        mTxtAllocation.setOnClickListener(this);
        mTxtNews.setOnClickListener(this);
        mTxtUserCenter.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without the extra nothing changes and the current tab stays.
        if (intent.hasExtra(INTENT_NUMBER)) {
            if (intent.getIntExtra(INTENT_NUMBER, TAB_HOME) == TAB_HOME) {
                switchTab(TAB_HOME);
                switchFragment(homeFragment);
            } else if (intent.getIntExtra(INTENT_NUMBER, TAB_HOME) == TAB_ALLOCATION) {
                switchTab(TAB_ALLOCATION);
                if (allocationFragment == null) {
                    allocationFragment = new AllocationFragment();
                }
                switchFragment(allocationFragment);
            } else if (intent.getIntExtra(INTENT_NUMBER, TAB_HOME) == TAB_NEWS) {
                switchTab(TAB_NEWS);
                if (newsFragment == null) {
                    newsFragment = new NewsFragment();
                }
                switchFragment(newsFragment);
            } else if (intent.getIntExtra(INTENT_NUMBER, TAB_HOME) == TAB_USER_CENTER) {
                switchTab(TAB_USER_CENTER);
                if (userCenterFragmentNew == null) {
                    userCenterFragmentNew = new UserCenterFragmentMain();
                }
                switchFragment(userCenterFragmentNew);
            } else {// 其他情况默认走首页
                switchTab(TAB_HOME);
                switchFragment(homeFragment);
            }
        }
    }

    /**
     * Replaces whatever is in the container; used once, at startup.
     */
    private void showFragment(Fragment targetFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.rl_fragment_manager, targetFragment);
        fragmentTransaction.commit();
        this.mFragment = targetFragment;
    }

    /**
     * Switching to the current fragment does nothing. A fragment not yet added is added while the
     * current one is hidden; an added one is simply shown again.
     */
    public void switchFragment(Fragment targetFragment) {
        //source 当前 targetFragment 要切换的
        if (mFragment != targetFragment) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (!targetFragment.isAdded()) {
                // If the add transaction throws, the method returns before mFragment is updated,
                // so the old fragment stays recorded as current.
                try {
                    fragmentTransaction.hide(mFragment).add(R.id.rl_fragment_manager, targetFragment).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            } else {
                fragmentTransaction.hide(mFragment).show(targetFragment).commit();
            }
            mFragment = targetFragment;
        }
    }

    /**
     * Sets selection and colour on all four tabs, so only the matching tab is highlighted; a value
     * outside 1 to 4 highlights none.
     */
    private void switchTab(int tabName) {
        mTxtRobot.setSelected(TAB_HOME == tabName);
        mTxtAllocation.setSelected(TAB_ALLOCATION == tabName);
        mTxtNews.setSelected(TAB_NEWS == tabName);
        mTxtUserCenter.setSelected(TAB_USER_CENTER == tabName);

        mTxtRobot.setTextColor(getResources().getColor(TAB_HOME == tabName ? R.color.color_home_tab_press : R.color.color_home_tab));
        mTxtAllocation.setTextColor(getResources().getColor(TAB_ALLOCATION == tabName ? R.color.color_home_tab_press : R.color.color_home_tab));
        mTxtNews.setTextColor(getResources().getColor(TAB_NEWS == tabName ? R.color.color_home_tab_press : R.color.color_home_tab));
        mTxtUserCenter.setTextColor(getResources().getColor(TAB_USER_CENTER == tabName ? R.color.color_home_tab_press : R.color.color_home_tab));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_robot:
                switchTab(TAB_HOME);
                switchFragment(homeFragment);
                break;
            case R.id.txt_allocation:
                // Logged-out users go to the login screen. For logged-in users the tab changes
                // only later, when queryIsRiskQuizRequest gets its answer.
                if (!CommonPreference.getOnlineState(context)) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    queryIsRiskQuizRequest();
                }
                break;
            case R.id.txt_news:
                // The news tab needs no login.
                switchTab(TAB_NEWS);
                if (newsFragment == null) {
                    newsFragment = new NewsFragment();
                }
                switchFragment(newsFragment);
                break;
            case R.id.txt_user_center:
                if (!CommonPreference.getOnlineState(context)) { // 判断用户登录状态
                    // The tab bar and fragment stay as they are while the login screen opens.
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    switchTab(TAB_USER_CENTER);
                    if (userCenterFragmentNew == null) {
                        userCenterFragmentNew = new UserCenterFragmentMain();
                    }
                    switchFragment(userCenterFragmentNew);
                }
                break;
        }
    }


    /**
     * Every result, whatever its request or result code, switches to the user-center tab and
     * creates that fragment if needed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switchTab(TAB_USER_CENTER);
        if (userCenterFragmentNew == null) {
            userCenterFragmentNew = new UserCenterFragmentMain();
        }
        switchFragment(userCenterFragmentNew);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!checkUpdate) {
            checkUpdate = true;
            APKUpdataUtils.checkUpdata(this);
        }
    }

    /**
     * 查询是否做了风评测试
     */
    public void queryIsRiskQuizRequest() {

        // Also guards calls made from outside onClick.
        if (!CommonPreference.getOnlineState(context)) {
            return;
        }

        // Sent with activityName and id 0, while the adjust query uses 1; the answer arrives in
        // the callback below.
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0, MainApplication.retrofitService.queryIsRiskQuiz
                (CommonPreference.getUUID(context)), new NetworkResponse<AssessmentResult>() {
            @Override
            public void onDataReady(AssessmentResult data) {
                // Code 200 opens the allocation tab, 300 opens RiskQuizActivity, and any other
                // code changes nothing.
                if (data.getCode() == 200) {
                    switchTab(TAB_ALLOCATION);
                    if (allocationFragment == null) {
                        allocationFragment = new AllocationFragment();
                    }
                    switchFragment(allocationFragment);
                } else if (data.getCode() == 300) { // 做风评
                    Intent riskIntent = new Intent(context, RiskQuizActivity.class);
                    startActivity(riskIntent);
                }
            }

            @Override
            public void onDataError(int type, int errorCode, String errorMeg) {
                // An error with code 300 is handled like a 300 reply; other errors are ignored.
                if (errorCode == 300) { // 做风评
                    Intent riskIntent = new Intent(context, RiskQuizActivity.class);
                    startActivity(riskIntent);
                }
            }
        });
    }

    /**
     * 查询是否需要调仓
     */
    public void queryIfRequireAdjustRequest() {

        // Runs from onCreate, so a logged-out user gets no adjust dialog at startup.
        if (!CommonPreference.getOnlineState(context)) {
            return;
        }

        NetWorkRequest.getInstance().asyncNetWork(activityName, 1, MainApplication.retrofitService.queryIfRequireAdjust
                (CommonPreference.getUUID(context)), new NetworkResponse<BaseResponseEntity>() {
            @Override
            public void onDataReady(BaseResponseEntity data) {
                // Only code 200 shows the dialog. It is kept in a field so its button callbacks
                // can dismiss it.
                if (data.getCode() == 200) {
                    //建议您使用智能调仓服务
                    confirmDialog = new CustomDialogView(context, "建议您使用智能调仓服务，现在就去看看?", "好的", "取消");
                    confirmDialog.show();
                    confirmDialog.setClicklistener(new CustomDialogView.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            // Confirm dismisses the dialog before AdjustActivity starts; cancel
                            // only dismisses.
                            confirmDialog.dismiss();
                            context.startActivity(new Intent(context, AdjustActivity.class));

                        }

                        @Override
                        public void doCancel() {
                            confirmDialog.dismiss();
                        }
                    });
                }
            }

            // Errors are ignored and no dialog appears.
            @Override
            public void onDataError(int type, int errorCode, String errorMeg) {

            }
        });
    }

    /**
     * 申请权限回调
     *
     * @param requestCode  申请code
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            // An empty result array, as when the request is interrupted, or a denial stores
            // nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 获取手机硬件信息
                String IMEI = "";
                // If getDeviceId throws SecurityException, the empty initial value is stored
                // instead.
                try {
                    IMEI = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                CommonPreference.setIMEI(this, IMEI);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls UtilsSocket.socketDestroy after the base teardown.
        UtilsSocket.socketDestroy();
    }
}
