/*
 * Runs the sign-in screen that uses a phone number and an SMS code. Getting a code is a three-step
 * chain. First, the code button asks for a picture code. Next, confirming in the picture dialog
 * checks the typed text with the server. Only a passing check sends the SMS and starts a
 * one-second countdown on the button. The sign-in button sends the phone number, the SMS code and
 * the last confirmed picture code together. A success reply stores the token, user name and uuid
 * in preferences, marks the user online and closes with result code 4. These asynchronous
 * callbacks share the phone number, the codes and the dialog through fields.
 */
package com.zalrofen.scong.login.activity;

import android.os.Bundle;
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
import com.zalrofen.scong.utils.ToastUtil;
import com.zalrofen.scong.utils.Utils;
import com.zalrofen.scong.widget.CustomGraPhicalCheckView;

import java.util.Timer;
import java.util.TimerTask;

public class SmsLoginActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ImageView mImgLeft;
    private TextView mTxtTitle;
    private View layoutToolbar;
    private EditText mEtPhone;
    private Button mBtnCode;
    private TextView txt_verification_code;
    private EditText mEtCode;
    private Button mBtnRegister;
    /**
     * Refreshed from the input boxes at the start of every click, so later network callbacks use
     * what was typed at the latest click.
     */
    private String strPhoneNum;
    private String strCode;
    private Timer mTime;

    /**
     * Seconds left on the code button's countdown; reset to 60 each time an SMS is sent and
     * lowered by one per timer tick.
     */
    private int countTime = 60;
    private boolean isfinished = true;
    /**
     * Created on the first successful picture-code fetch and reused afterwards, so its click
     * listener is attached only once.
     */
    private CustomGraPhicalCheckView graphiDialog;
    /**
     * Text from the dialog's last confirm; null until the user confirms once, and sent again with
     * the sign-in request.
     */
    private String strGraphical;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_login);
        initView();
        initData();
        initListener();
    }


    private void initView() {
        layoutToolbar = findViewById(R.id.layout_toolbar);
        toolbar = (Toolbar) layoutToolbar.findViewById(R.id.widget_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mImgLeft = (ImageView) layoutToolbar.findViewById(R.id.img_left);
        mTxtTitle = (TextView) layoutToolbar.findViewById(R.id.txt_title);
        mTxtTitle.setText("验证码登录");
        txt_verification_code = (TextView) findViewById(R.id.txt_verification_code);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mBtnCode = (Button) findViewById(R.id.btn_code);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mBtnRegister = (Button) findViewById(R.id.btn_register);

    }

    private void initData() {

    }

    private void initListener() {
        mBtnCode.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mImgLeft.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both inputs are read before the switch, so every branch sees current values, including
        // the picture-code and SMS calls started from here.
        strPhoneNum = mEtPhone.getText().toString();
        strCode = mEtCode.getText().toString();
        switch (v.getId()) {
            //发送验证码
            case R.id.btn_code:
                if (TextUtils.isEmpty(strPhoneNum)) {
                    ToastUtil.showMessage(getString(R.string.login_phone_number_null), Toast.LENGTH_LONG);
                } else if (Utils.checkRealPhone(strPhoneNum)) {
                    // Focus moves to the code box so the user can type the SMS code next.
                    if (mEtPhone.isFocused()) {
                        mEtPhone.clearFocus();
                        mEtCode.requestFocus();
                    }
                    //发送手机验证码之前请求图片验证码
                    if (!Utils.isFastDoubleClick()) {
                        getGraphicalCode();
                    }

                } else {
                    ToastUtil.showMessage(getString(R.string.login_phone_number), Toast.LENGTH_LONG);
                    // An invalid number leaves the button clickable with its initial label.
                    mBtnCode.setClickable(true);
                    mBtnCode.setText(getString(R.string.login_get_code_front));
                }
                break;
            //验证码登录
            case R.id.btn_register:
                //判断手机号格式是否合法
                //判断验证码是否为空
                if (!Utils.isFastDoubleClick()) {
                    // Values are re-read trimmed, so surrounding spaces are not sent. The checks
                    // return early in order: phone empty, phone malformed, then code empty.
                    strCode = mEtCode.getText().toString().trim();
                    strPhoneNum = mEtPhone.getText().toString().trim();
                    if (TextUtils.isEmpty(strPhoneNum)) {
                        ToastUtil.showMessage(getString(R.string.login_phone_number_null), Toast.LENGTH_LONG);
                        return;
                    } else if (!Utils.checkRealPhone(strPhoneNum)) {
                        ToastUtil.showMessage(getString(R.string.login_phone_number), Toast.LENGTH_LONG);
                        return;
                    }
                    if (TextUtils.isEmpty(strCode)) {
                        ToastUtil.showMessage(getString(R.string.verify_code_null), Toast.LENGTH_LONG);
                        return;
                    }
                    //验证码登录
                    loginByCode();
                }

                break;
            case R.id.img_left:
                finish();
                break;
        }
    }

    /*验证码登录*/
    private void loginByCode() {
        // Sign-in also carries the picture code. The reply message is always shown as a toast,
        // before the status is checked.
        NetWorkRequest.getInstance().asyncNetWork(activityName, 1, MainApplication.retrofitService.loginByCode(strPhoneNum, strCode, strGraphical), new NetworkResponse<LoginInfo>() {

            @Override
            public void onDataReady(LoginInfo loginInfo) {

                int code = loginInfo.getCode();
                ToastUtil.showMessage(loginInfo.getMessage());
                // Preferences are written only when the reply code is 200 and a result body
                // exists; otherwise the screen stays open with just the server message.
                if (code == 200) {
                    LoginInfo.ResultBean result = loginInfo.getResult();
                    if (result != null) {
                        String mobile = result.getMobile();
                        String token = result.getToken();
                        String uuid = result.getUuid();
                        CommonPreference.saveToken(SmsLoginActivity.this, token);
                        CommonPreference.saveUserName(SmsLoginActivity.this, mobile);
                        CommonPreference.saveUUID(SmsLoginActivity.this, uuid);
                        CommonPreference.setOnlineState(SmsLoginActivity.this, true);
                        ToastUtil.showMessage("登录成功");
                        // The caller receives result code 4 after a successful sign-in.
                        setResult(4);
                        finish();
                    }
                }
            }

            @Override
            public void onDataError(int requestCode, int code, String errorMessage) {
                ToastUtil.showMessage(errorMessage);
            }
        });
    }

    /*获取图片验证码*/
    private void getGraphicalCode() {
        // Asks for a fresh picture code for the current phone number. A non-200 reply is ignored
        // silently, while a transport error is shown as a toast.
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0, MainApplication.retrofitService.generateImageCode(strPhoneNum), new NetworkResponse<GraphicalCodeBean>() {
            @Override
            public void onDataReady(GraphicalCodeBean graphicalCodeBean) {
                int code = graphicalCodeBean.getCode();
                if (code == 200) {
                    // An existing dialog is shown again with the new image instead of building
                    // another. For example, tapping refresh in the dialog calls this method again
                    // and lands here.
                    if (graphiDialog != null) {
                        graphiDialog.show();
                        graphiDialog.updateImage(graphicalCodeBean.getResult().getData());
                    } else {
                        graphiDialog = new CustomGraPhicalCheckView(SmsLoginActivity.this, graphicalCodeBean.getResult().getData());
                        graphiDialog.show();
                        graphiDialog.setClicklistener(new CustomGraPhicalCheckView.ClickListenerInterface() {
                            @Override
                            public void doConfirm(String grapStr) {

                                // The typed text is kept for the later sign-in call before it is
                                // checked.
                                strGraphical = grapStr;
                                chechGraphicalCode(strPhoneNum, grapStr);
                            }

                            @Override
                            public void doCancel() {
                                graphiDialog.dismiss();
                            }

                            @Override
                            public void doUpdate() {
                                // Refresh calls getGraphicalCode again, which finds the dialog
                                // already built and only swaps its image.
                                getGraphicalCode();
                            }
                        });
                    }
                }
            }

            @Override
            public void onDataError(int requestCode, int code, String errorMessage) {
                ToastUtil.showMessage(errorMessage);
            }
        });
    }

    /*校验图片验证码*/
    private void chechGraphicalCode(String strPhoneNum, String graphicalCode) {
        NetWorkRequest.getInstance().asyncNetWork(activityName, 1, MainApplication.retrofitService.checkImageCode(strPhoneNum, graphicalCode), new NetworkResponse<GraphicalCodeChechBean>() {
            @Override
            public void onDataReady(GraphicalCodeChechBean graphicalCodeChechBean) {

                // Only a 200 check closes the dialog and triggers the SMS. Any other code leaves
                // the dialog open with the server message so the user can retry.
                if (graphicalCodeChechBean.getCode() == 200) {
                    ToastUtil.showMessage(graphicalCodeChechBean.getMessage());
                    graphiDialog.dismiss();
                    sendVerifyCode();

                } else {
                    ToastUtil.showMessage(graphicalCodeChechBean.getMessage());
                }
            }

            @Override
            public void onDataError(int requestCode, int code, String errorMessage) {
                ToastUtil.showMessage(errorMessage);
            }
        });
    }

    /*发送手机验证码*/
    private void sendVerifyCode() {
        // The button shows a grey waiting label while the SMS request runs.
        mBtnCode.setText("获取中");
        mBtnCode.setTextColor(getResources().getColor(R.color.black_DFE3E6));

        NetWorkRequest.getInstance().asyncNetWork(activityName, 2, MainApplication.retrofitService.sendVerifyCode(strPhoneNum, 2), new NetworkResponse<BaseResponseEntity>() {
            @Override
            public void onDataReady(BaseResponseEntity baseResponseEntity) {
                int code = baseResponseEntity.getCode();
                if (code == 200) {
                    // On success the counter restarts at 60. A new Timer runs psTime every 1000 ms
                    // after a 1000 ms delay, and the button stays unclickable until the countdown
                    // ends.
                    countTime = 60;
                    if (mTime != null) mTime.cancel();
                    mTime = new Timer();
                    mTime.schedule(psTime(), 1000, 1000);
                    mBtnCode.setClickable(false);
                }
            }


            @Override
            public void onDataError(int requestCode, int code, String errorMessage) {
                ToastUtil.showMessage(errorMessage);
                mBtnCode.setText(getString(R.string.login_get_code));
                mBtnCode.setTextColor(getResources().getColor(R.color.white));
            }
        });
    }

    TimerTask psTime() {//获取验证码，倒计时
        return new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread, so each tick moves to the UI thread
                // before touching the button.
                runOnUiThread(new Runnable() {
                    public void run() {
                        countTime--;
                        mBtnCode.setText(countTime + "s");
                        mBtnCode.setTextColor(getResources().getColor(R.color.white));
                        isfinished = false;
                        // Worked count: from 60 the ticks show 59s down to 0s. The 61st tick takes
                        // the counter to -1, which cancels the timer, makes the button clickable
                        // and restores its label, so a new code can be requested about 61 seconds
                        // after sending.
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTime != null) mTime.cancel();
    }

}
