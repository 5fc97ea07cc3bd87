/*
 * Runs a phone-number login screen where the user signs in with an SMS code instead of a password.
 * Getting a code takes a chain of asynchronous requests: a registration check, a graphical captcha
 * shown in a dialog, a captcha check, and then the SMS send. Each step starts only from the
 * success callback of the one before. The captcha answer is kept in a field and later sent with
 * the login request. A successful login stores the session data, returns result code 4 and closes
 * this screen and the password login screen.
 */
package com.zalrofen.scong.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zalrofen.scong.utils.BarUtils;
import com.zalrofen.scong.utils.ToastUtil;
import com.zalrofen.scong.utils.Utils;
import com.zalrofen.scong.widget.CustomGraPhicalCheckView;

import java.util.Timer;
import java.util.TimerTask;

public class LoginSmsActivity extends BaseActivity implements View.OnClickListener {

    private TextView txt_verification_code;
    private EditText mEtPhone;
    private EditText mEtCode;
    private Button mBtnLogin;
    private Timer mTime;
    private TextView mTxtForgetPwd;
    private String strPhoneNum;
    private String strCode;
    private LinearLayout mLlRegister;
    private ImageView img_back;
    private Button mBtnCode;
    /**
     * Seconds left in the resend countdown. It is reset to 60 on each successful SMS send and
     * counted down by the TimerTask from psTime().
     */
    private int countTime = 60;
    private boolean isfinished = true;
    /**
     * Created lazily on the first captcha response and reused after that, so its click listener is
     * attached only once.
     */
    private CustomGraPhicalCheckView graphiDialog;
    /**
     * Last captcha text confirmed in the dialog. It stays null until the user confirms once, and
     * it is passed to loginByCode along with the phone and SMS code.
     */
    private String strGraphical;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_sms);
        initView();
        initListener();
    }

    private void initView() {
        txt_verification_code = this.findViewById(R.id.txt_verification_code);
        mEtPhone = this.findViewById(R.id.et_phone);
        mEtCode = this.findViewById(R.id.et_pwd);
        mBtnLogin = this.findViewById(R.id.btn_login);
        mTxtForgetPwd = this.findViewById(R.id.txt_forget_pwd);
        mLlRegister = this.findViewById(R.id.ll_register);
        img_back = this.findViewById(R.id.img_back);
        mBtnCode = this.findViewById(R.id.txt_get_sms);
    }

    private void initListener() {
        mBtnLogin.setOnClickListener(this);
        mTxtForgetPwd.setOnClickListener(this);
        mLlRegister.setOnClickListener(this);
        txt_verification_code.setOnClickListener(this);
        img_back.setOnClickListener(this);
        mBtnCode.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTime != null) mTime.cancel();

    }

    @Override
    public void onClick(View v) {
        // Both fields are refreshed from the inputs on every click, so the later async steps read
        // whatever was typed at the most recent click. The SMS branch validates these untrimmed
        // values, while the login branch re-reads them trimmed.
        strPhoneNum = mEtPhone.getText().toString();
        strCode = mEtCode.getText().toString();
        switch (v.getId()) {
            case R.id.btn_login:
                // 登录
                if (!Utils.isFastDoubleClick()) {
                    strCode = mEtCode.getText().toString().trim();
                    strPhoneNum = mEtPhone.getText().toString().trim();
                    // Checks run in a fixed order (empty phone, phone format, empty code). The
                    // first failure shows its toast and returns before any request is made.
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
                    loginByCode();
                }
                break;
            case R.id.txt_forget_pwd:
                // 忘记密码
                startActivity(new Intent(LoginSmsActivity.this, ForgetPwdActivity.class));
                break;
            case R.id.ll_register:
                // 注册
                startActivity(new Intent(LoginSmsActivity.this, RegisterActivity.class));
                break;
            case R.id.txt_verification_code:
                // 密码登录
                startActivity(new Intent(LoginSmsActivity.this, LoginActivity.class));
                break;
            case R.id.img_back:
                // 返回
                finish();
                break;
            case R.id.txt_get_sms:
                // 获取验证码
                if (TextUtils.isEmpty(strPhoneNum)) {
                    ToastUtil.showMessage(getString(R.string.login_phone_number_null), Toast.LENGTH_LONG);
                } else {
                    if (!Utils.checkRealPhone(strPhoneNum)) {
                        ToastUtil.showMessage(getString(R.string.login_phone_number), Toast.LENGTH_LONG);
                        mBtnCode.setClickable(true);
                        mBtnCode.setText(getString(R.string.login_get_code_front));
                    } else {
                        // Moves the cursor to the code field so the user can type the SMS code
                        // once it arrives.
                        if (mEtPhone.isFocused()) {
                            mEtPhone.clearFocus();
                            mEtCode.requestFocus();
                        }
                        if (!Utils.isFastDoubleClick()) {
                            // Starts the chain: registration check, then captcha, then captcha
                            // check, then SMS send.
                            checkUserRegister(strPhoneNum);
                        }
                    }
                }
                break;
        }
    }

    // 验证码登录
    private void loginByCode() {

        // Sends the phone, the SMS code and the stored captcha answer. Session data is saved only
        // when the response code is 200 and the result is non-null; any other code just shows the
        // server message.
        NetWorkRequest.getInstance().asyncNetWork(activityName, 1, MainApplication.retrofitService.loginByCode(strPhoneNum, strCode, strGraphical), new NetworkResponse<LoginInfo>() {
            @Override
            public void onDataReady(LoginInfo login) {
                int code = login.getCode();
                ToastUtil.showMessage(login.getMessage());
                if (code == 200) {
                    LoginInfo.ResultBean result = login.getResult();
                    if (result != null) {
                        String phone = result.getMobile();
                        String token = result.getToken();
                        String uuid = result.getUuid();
                        CommonPreference.saveToken(LoginSmsActivity.this, token);
                        CommonPreference.saveUserName(LoginSmsActivity.this, phone);
                        CommonPreference.saveUUID(LoginSmsActivity.this, uuid);
                        CommonPreference.setOnlineState(LoginSmsActivity.this, true);
                        ToastUtil.showMessage("登录成功");
                        // 登录成功的结果码
                        LoginSmsActivity.this.setResult(4);
                        // LoginActivity.loginActivity is a static reference to the password
                        // screen. Finishing it as well means the user returns past both login
                        // screens.
                        if (LoginActivity.loginActivity != null) {
                            LoginActivity.loginActivity.finish();
                        }
                        LoginSmsActivity.this.finish();
                    }
                }
            }

            @Override
            public void onDataError(int requestCode, int status, String msg) {
                ToastUtil.showMessage(msg);
            }
        });
    }

    private void getGraphicalCode() {

        NetWorkRequest.getInstance().asyncNetWork(activityName, 0, MainApplication.retrofitService.generateImageCode(strPhoneNum), new NetworkResponse<GraphicalCodeBean>() {
            @Override
            public void onDataReady(GraphicalCodeBean result) {
                if (result.getCode() == 200) {

                    // If the dialog already exists, only its image is replaced, because the
                    // listener from the first creation is still attached and still points at this
                    // activity's fields.
                    if (graphiDialog != null) {
                        graphiDialog.show();
                        graphiDialog.updateImage(result.getResult().getData());
                    } else {
                        graphiDialog = new CustomGraPhicalCheckView(LoginSmsActivity.this, result.getResult().getData());
                        graphiDialog.show();
                        graphiDialog.setClicklistener(new CustomGraPhicalCheckView.ClickListenerInterface() {
                            @Override
                            public void doConfirm(String code) {
                                // The answer is stored before it is checked, so a later login
                                // sends the most recently confirmed value even if that check
                                // failed.
                                strGraphical = code;
                                chechGraphicalCode(strPhoneNum, code);
                            }

                            @Override
                            public void doCancel() {
                                graphiDialog.dismiss();
                            }

                            @Override
                            public void doUpdate() {
                                // Asks for a new captcha image. Because graphiDialog is non-null
                                // by now, the response goes to the image-update branch.
                                getGraphicalCode();
                            }
                        });
                    }
                }
            }

            @Override
            public void onDataError(int requestCode, int status, String msg) {
                ToastUtil.showMessage(msg);
            }
        });
    }

    private void chechGraphicalCode(String phone, String graphicalCode) {
        NetWorkRequest.getInstance().asyncNetWork(activityName, 1, MainApplication.retrofitService.checkImageCode(phone, graphicalCode), new NetworkResponse<GraphicalCodeChechBean>() {
            @Override
            public void onDataReady(GraphicalCodeChechBean result) {
                if (result.getCode() == 200) {
                    ToastUtil.showMessage(result.getMessage());
                    // The dialog closes only when the server accepts the captcha. On any other
                    // code it stays open so the user can retry or refresh.
                    graphiDialog.dismiss();
                    sendVerifyCode();
                } else {
                    ToastUtil.showMessage(result.getMessage());
                }
            }

            @Override
            public void onDataError(int requestCode, int status, String msg) {
                ToastUtil.showMessage(msg);
            }
        });
    }

    // 发送验证码
    private void sendVerifyCode() {
        // This pending text and grey colour are shown until the countdown's first tick, or a
        // failed request, replaces them.
        mBtnCode.setText("获取中");
        mBtnCode.setTextColor(getResources().getColor(R.color.black_DFE3E6));
        NetWorkRequest.getInstance().asyncNetWork(activityName, 2, MainApplication.retrofitService.sendVerifyCode(strPhoneNum, 2), new NetworkResponse<BaseResponseEntity>() {
            @Override
            public void onDataReady(BaseResponseEntity entity) {
                final int code = entity.getCode();
                // Only a 200 response starts the countdown. A new Timer fires its first tick after
                // one second and then every second, and the button cannot be clicked meanwhile.
                if (code == 200) {
                    countTime = 60;
                    if (mTime != null) mTime.cancel();
                    mTime = new Timer();
                    mTime.schedule(psTime(), 1000, 1000);
                    mBtnCode.setClickable(false);
                }
            }

            @Override
            public void onDataError(int requestCode, int status, String msg) {
                ToastUtil.showMessage(msg);
                mBtnCode.setText(getString(R.string.login_get_code));
                mBtnCode.setTextColor(getResources().getColor(R.color.white));
            }
        });
    }

    TimerTask psTime() {
        return new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run on a background thread, so the view updates are posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Trace from 60: the first tick shows "59s", the sixtieth shows "0s", and
                        // the sixty-first drops the count to -1. That tick cancels the timer and
                        // puts back the get-code label in the same runnable, so "-1s" is never
                        // drawn.
                        countTime--;
                        mBtnCode.setText(countTime + "s");
                        mBtnCode.setTextColor(Color.parseColor("#161616"));
                        isfinished = false;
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

    private void checkUserRegister(final String phone) {

        // The captcha step runs only when the response code is 200 and getExits() returns "1".
        // Otherwise the server message is shown and the chain stops.
        NetWorkRequest.getInstance().asyncNetWork(activityName, 1, MainApplication.retrofitService.checkMobileExists(phone), new NetworkResponse<UserRegisterCheck>() {
            @Override
            public void onDataReady(UserRegisterCheck result) {
                int code = result.getCode();
                if (code == 200 && result.getResult().getExits().equals("1")) {
                    getGraphicalCode();
                } else {
                    ToastUtil.showMessage(result.getMessage());
                }
            }

            @Override
            public void onDataError(int requestCode, int status, String msg) {

                ToastUtil.showMessage(msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the login toolbar drawable to the status bar each time the screen comes to the
        // foreground.
        BarUtils.setColor(LoginSmsActivity.this, R.drawable.shape_toolbar_login);

    }
}
