/*
 * Drives phone-number sign-up as a chain of asynchronous requests. Tapping the code button
 * validates the number and asks the server whether it is taken, then fetches an image captcha
 * shown in a dialog. Confirming the dialog checks the captcha, and only a 200 reply triggers the
 * SMS code request. A successful SMS request starts a one-second Timer countdown that keeps the
 * code button unclickable. The register button validates agreement, phone, code and password
 * locally, then sends them with the MD5 of the password and the last confirmed captcha text. On
 * success the login data is saved to preferences and the activity finishes with result 4.
 */
package com.zalrofen.scong.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrofen.scong.R;
import com.zalrofen.scong.base.BaseActivity;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.http.retrofit.BaseResponseEntity;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.login.entity.GraphicalCodeBean;
import com.zalrofen.scong.login.entity.GraphicalCodeChechBean;
import com.zalrofen.scong.login.entity.LoginInfo;
import com.zalrofen.scong.login.entity.UserRegisterCheck;
import com.zalrofen.scong.utils.MD5;
import com.zalrofen.scong.utils.ToastUtil;
import com.zalrofen.scong.utils.Utils;
import com.zalrofen.scong.widget.CustomGraPhicalCheckView;
import com.orhanobut.logger.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private View layoutToolbar;
    private ImageView mImgLeft;
    private TextView mTxtTitle;
    private EditText mEtPhone;
    private EditText mEtPwd;
    private Button mBtnCode;
    private EditText mEtCode;
    private Button mBtnRegister;
    private TextView mTxtAgree;  // 协议  是否同意
    private TextView mTxtProtocol;  // 协议
    //倒计时的秒  初始值60秒
    private int countTime = 60;
    /**
     * Countdown timer. It is replaced on every successful SMS request and cancelled when the count
     * drops below zero or the activity is destroyed, so at most one countdown posts to the button
     * at a time.
     */
    private Timer mTime;
    private boolean isfinished = true;
    // 手机号 验证码 密码
    private String strPhoneNum, strCode, strPwd;
    /**
     * Created lazily on the first captcha reply and then reused. Later replies only show it again
     * and swap the image, so its click listener is attached once.
     */
    private CustomGraPhicalCheckView graphiDialog;
    /**
     * Agreement state, starting as agreed. Taps on the agree text flip it, the view's selected
     * state mirrors it, and registration is refused while it is false.
     */
    private boolean mIsAgree = true;
    /**
     * Captcha text last confirmed in the dialog, sent along with the registration request. It
     * stays null if no captcha was ever confirmed.
     */
    private String strGraphical;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initListener();
    }

    private void initListener() {
        mBtnCode.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mImgLeft.setOnClickListener(this);
        mTxtAgree.setOnClickListener(this);
        // Syncs the agree view with the initial agreed state before any tap.
        mTxtAgree.setSelected(mIsAgree);
        mTxtProtocol.setOnClickListener(this);
    }

    private void initView() {
        initToolbar();
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mBtnCode = (Button) findViewById(R.id.btn_code);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mBtnRegister = (Button) findViewById(R.id.btn_register);
        mTxtAgree = (TextView) findViewById(R.id.txt_agree);
        mTxtProtocol = (TextView) findViewById(R.id.txt_protocol);


    }

    private void initToolbar() {
        layoutToolbar = findViewById(R.id.layout_toolbar);
        toolbar = (Toolbar) layoutToolbar.findViewById(R.id.widget_toolbar);
        setSupportActionBar(toolbar);

        // Hides the default action bar title so only the custom title view in the toolbar layout
        // shows text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mImgLeft = (ImageView) layoutToolbar.findViewById(R.id.img_left);
        mTxtTitle = (TextView) layoutToolbar.findViewById(R.id.txt_title);
        mTxtTitle.setText("注册");
    }

    @Override
    public void onClick(View v) {
        // Read untrimmed on every click. The code button path uses these raw values, while the
        // register path re-reads both fields trimmed.
        strPhoneNum = mEtPhone.getText().toString();
        strCode = mEtCode.getText().toString();
        switch (v.getId()) {

            case R.id.img_left:
                finish();
                break;
            case R.id.btn_code:// 发送验证码
                if (TextUtils.isEmpty(strPhoneNum)) {
                    ToastUtil.showMessage(getString(R.string.login_phone_number_null), Toast.LENGTH_LONG);
                } else if (!Utils.checkRealPhone(strPhoneNum)) {
                    ToastUtil.showMessage(getString(R.string.login_phone_number), Toast.LENGTH_LONG);
                    // Restores the button's clickable state and its get-code label after a
                    // rejected number.
                    mBtnCode.setClickable(true);
                    // 设置获取验证码文字
                    mBtnCode.setText(getString(R.string.login_get_code_front));
                } else {
                    // Moves focus to the code field so the SMS code can be typed next.
                    if (mEtPhone.isFocused()) {
                        mEtPhone.clearFocus();
                        mEtCode.requestFocus();
                    }
                    // Debounces rapid taps so a double tap does not send two parallel registration
                    // checks.
                    if (!Utils.isFastDoubleClick()) {
//                  判断是否已注册用户
                        checkUserRegister(strPhoneNum);
                    }
                }
                break;
            case R.id.btn_register://注册
                if (!Utils.isFastDoubleClick()) {
                    // 获取验证码
                    strCode = mEtCode.getText().toString().trim();
                    // 手机号
                    strPhoneNum = mEtPhone.getText().toString().trim();
                    // Checks run in a fixed order and stop at the first failure with a single
                    // toast: agreement, non-empty phone, valid phone, non-empty code, non-empty
                    // password, then password length.
                    if (!mIsAgree) {
                        ToastUtil.showMessage(getString(R.string.tips_agree_deal), Toast.LENGTH_LONG);
                        return;
                    }
                    if (TextUtils.isEmpty(strPhoneNum)) {
                        ToastUtil.showMessage(getString(R.string.login_phone_number_null), Toast.LENGTH_LONG);
                        return;
                    }
                    if (!Utils.checkRealPhone(strPhoneNum)) {
                        ToastUtil.showMessage(getString(R.string.login_phone_number), Toast.LENGTH_LONG);
                        return;
                    }
                    if (TextUtils.isEmpty(strCode)) {
                        ToastUtil.showMessage(getString(R.string.verify_code_null), Toast.LENGTH_LONG);
                        return;
                    }
                    strPwd = mEtPwd.getText().toString().trim();
                    if (TextUtils.isEmpty(strPwd)) {
                        ToastUtil.showMessage(getString(R.string.pwd_size), Toast.LENGTH_LONG);
                        return;
                    }
                    // Length must be 6 to 16 characters after trimming. For example, "abc12" (5)
                    // is rejected and "abc123" (6) passes; the empty case above shows the same
                    // message.
                    if (strPwd.length() < 6 || strPwd.length() > 16) {
                        ToastUtil.showMessage(getString(R.string.pwd_size), Toast.LENGTH_LONG);
                        return;
                    }
//                注册
                    registerRequest();
                }
                break;
            case R.id.txt_agree:
                // Toggles agreement and mirrors the new state on the view's selected flag.
                mIsAgree = !mIsAgree;
                mTxtAgree.setSelected(mIsAgree);
                break;
            case R.id.txt_protocol:
                startActivity(new Intent(this, ProtocolActivity.class));
                break;
        }
    }

    /**
     * 注册请求
     */
    private void registerRequest() {
        // Sends the phone, the code, the MD5 of the password and the stored captcha text. Only
        // code 200 with a non-null result counts as success. Other codes show the server message,
        // and 200 with a null result does nothing.
        NetWorkRequest.getInstance().asyncNetWork(activityName, 1,
                MainApplication.retrofitService.register(strPhoneNum, strCode, MD5.Md5(strPwd), strGraphical),
                new NetworkResponse<LoginInfo>() {
                    @Override
                    public void onDataReady(LoginInfo entity) {
                        int code = entity.getCode();
                        String message = entity.getMessage();
                        if (code == 200) {
                            LoginInfo.ResultBean result = entity.getResult();
                            if (result != null) {
                                String mobile = result.getMobile();
                                String token = result.getToken();
                                String uuid = result.getUuid();
                                // 将TOKEN 保存
                                CommonPreference.saveToken(RegisterActivity.this, token);
                                // 保存用户名
                                CommonPreference.saveUserName(RegisterActivity.this, mobile);
                                // 保存用户id
                                CommonPreference.saveUUID(RegisterActivity.this, uuid);
                                // 设置登录状态
                                CommonPreference.setOnlineState(RegisterActivity.this, true);
                                ToastUtil.showMessage("注册成功");

                                // Returns result code 4 to the caller before closing.
                                setResult(4);
                                finish();
                            }
                        } else {
                            ToastUtil.showMessage(message);
                        }
                    }

                    @Override
                    public void onDataError(int reqType, int error, String msg) {
                        ToastUtil.showMessage(msg);
                    }
                });
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // Shows an in-progress label in grey while waiting. On error, the label and white text are
        // restored so the user can retry; on success, the countdown takes over the label.
        mBtnCode.setText("获取中");
        mBtnCode.setTextColor(getResources().getColor(R.color.black_DFE3E6));
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0,
                MainApplication.retrofitService.sendVerifyCode(strPhoneNum, 1),
                new NetworkResponse<BaseResponseEntity>() {
                    @Override
                    public void onDataReady(BaseResponseEntity entity) {
                        int code = entity.getCode();
                        String message = entity.getMessage();
                        Logger.e("code = " + code + "......message = " + message);
                        if (code == 200) {
                            // 开始倒计时
                            countTime = 60;
                            // Cancels any previous timer so two tasks never decrement the shared
                            // counter together.
                            if (mTime != null) mTime.cancel();
                            mTime = new Timer();
                            // First tick fires after one second, then every second after that.
                            mTime.schedule(psTime(), 1000, 1000);
                            // The button stays unclickable until the countdown ends in psTime.
                            mBtnCode.setClickable(false);
                        }
                    }

                    @Override
                    public void onDataError(int reqType, int error, String msg) {
                        ToastUtil.showMessage(msg);
                        mBtnCode.setText(getString(R.string.login_get_code));
                        mBtnCode.setTextColor(getResources().getColor(R.color.white));
                        Logger.e("code = " + error + "......message = " + msg);
                    }
                });
    }

    //    倒计时
    TimerTask psTime() {
        // Each tick hops to the UI thread, because Timer tasks run on a background thread and
        // views must be touched from the main thread. Trace from 60: tick 1 shows "59s" and tick
        // 60 shows "0s". Tick 61 makes the count -1, cancels the timer, re-enables the button and
        // replaces "-1s" with the get-code label in the same runnable, about 61 seconds after the
        // start.
        return new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        countTime--;
                        mBtnCode.setText(countTime + "s");
                        mBtnCode.setTextColor(getResources().getColor(R.color.white));

                        isfinished = false;
                        // Tested after the text is set, so "0s" is displayed for a full second
                        // before the reset.
                        if (countTime < 0) {
                            isfinished = true;
                            mTime.cancel();
                            mBtnCode.setClickable(true);
                            mBtnCode.setText(getString(R.string.login_get_code));
                        }
                    }
                });
            }
        };
    }

    /**
     * 获取图形验证码
     */
    private void getGraphicalCode(String phoneNumber) {
        // Requests a captcha image for the number. On code 200 it either re-shows the existing
        // dialog with the new image or builds a new one. Other codes are ignored here, while
        // onDataError shows its message.
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0,
                MainApplication.retrofitService.generateImageCode(phoneNumber),
                new NetworkResponse<GraphicalCodeBean>() {
                    @Override
                    public void onDataReady(GraphicalCodeBean entity) {
                        int code = entity.getCode();
                        if (code == 200) {
                            if (graphiDialog != null) {
                                graphiDialog.show();
                                graphiDialog.updateImage(entity.getResult().getData());
                            } else {
                                graphiDialog = new CustomGraPhicalCheckView(RegisterActivity.this, entity.getResult().getData());
                                graphiDialog.show();
                                graphiDialog.setClicklistener(new CustomGraPhicalCheckView.ClickListenerInterface() {
                                    @Override
                                    public void doConfirm(String strGraphicalCode) {
                                        strGraphical = strGraphicalCode;
                                        // 判断图形验证码是否正确
                                        chechGraphicalCode(strPhoneNum, strGraphicalCode);
                                    }

                                    @Override
                                    public void doCancel() {
                                        graphiDialog.dismiss();
                                    }

                                    @Override
                                    public void doUpdate() {
                                        // Refresh re-requests using the strPhoneNum field, which
                                        // holds the phone field as read at the last click.
                                        getGraphicalCode(strPhoneNum);
                                    }

                                });
                            }

                        }
                    }

                    @Override
                    public void onDataError(int reqType, int error, String msg) {
                        ToastUtil.showMessage(msg);

                    }
                });
    }

    /**
     * 判断图形验证是否正确
     *
     * @param phoneNumber
     * @param graphicalCode
     */
    private void chechGraphicalCode(String phoneNumber, String graphicalCode) {
        // On 200 the dialog closes and the SMS request starts. Otherwise the server message is
        // shown and the dialog stays open for another try.
        NetWorkRequest.getInstance().asyncNetWork(activityName, 1,
                MainApplication.retrofitService.checkImageCode(phoneNumber, graphicalCode),
                new NetworkResponse<GraphicalCodeChechBean>() {

                    @Override
                    public void onDataReady(GraphicalCodeChechBean entity) {
                        int code = entity.getCode();
                        if (code == 200) {
                            ToastUtil.showMessage(entity.getMessage());
                            graphiDialog.dismiss();
                            sendVerifyCode();
                        } else {
                            ToastUtil.showMessage(entity.getMessage());
                        }
                    }

                    @Override
                    public void onDataError(int reqType, int error, String msg) {

                        ToastUtil.showMessage(msg);
                    }
                });
    }

    /**
     * 检查是否已注册
     *
     * @param phonrNumber
     */
    private void checkUserRegister(String phonrNumber) {
        // First step of the code chain. Only code 200 with getExits() equal to "0" continues to
        // the captcha; any other flag or code shows the server message.
        NetWorkRequest.getInstance().asyncNetWork(activityName, 1,
                MainApplication.retrofitService.checkMobileExists(phonrNumber),
                new NetworkResponse<UserRegisterCheck>() {

                    @Override
                    public void onDataReady(UserRegisterCheck entity) {
                        if (entity.getCode() == 200) {
                            if (entity.getResult().getExits().equals("0")) { // 可以注册
                                // 获取图形验证码
                                getGraphicalCode(phonrNumber);
                            } else {
                                ToastUtil.showMessage(entity.getMessage());
                            }
                        } else {
                            ToastUtil.showMessage(entity.getMessage());
                        }
                    }

                    @Override
                    public void onDataError(int reqType, int error, String msg) {
                        ToastUtil.showMessage(msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its tasks no longer post updates to a finished activity.
        if (mTime != null) mTime.cancel();
    }
}
