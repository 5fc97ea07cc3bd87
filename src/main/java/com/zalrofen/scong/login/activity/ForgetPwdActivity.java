/*
 * Resets a forgotten password through a chain of network calls. The code button checks that the
 * phone number is registered, then fetches an image code and shows it in a dialog. The server
 * checks the typed image code, and only then is the SMS code sent and a 60-second countdown
 * started on the button. The confirm button validates phone, SMS code and new password, and sends
 * them with the confirmed image code. A 200 reply replaces this screen with LoginActivity. The
 * Timer in mTime is replaced on each successful send and cancelled when the screen is destroyed.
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
import com.zalrofen.scong.http.retrofit.BaseResponseEntity;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.login.entity.GraphicalCodeBean;
import com.zalrofen.scong.login.entity.GraphicalCodeChechBean;
import com.zalrofen.scong.login.entity.UserRegisterCheck;
import com.zalrofen.scong.utils.MD5;
import com.zalrofen.scong.utils.ToastUtil;
import com.zalrofen.scong.utils.Utils;
import com.zalrofen.scong.widget.CustomGraPhicalCheckView;
import com.orhanobut.logger.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码页面
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private View layoutToolbar;
    private ImageView mImgLeft;
    private TextView mTxtTitle;
    private EditText mEtPhone, mEtPwd, mEtCode;
    private Button mBtnCode, mBtnConfirm;
    /**
     * strGraphical holds the last image code confirmed in the dialog and is sent again with the
     * reset request. It stays null until a code has been confirmed.
     */
    private String strPhoneNum, strPwd, strCode,strGraphical;
    private Toolbar toolbar;
    //记录倒数时间
    private int countTime = 60;
    /**
     * A new Timer is created for each successful send. It is cancelled before being replaced, when
     * the countdown passes zero, and in onDestroy.
     */
    private Timer mTime;
    //记录定期器是否完成
    private boolean isfinished = true;
    //图形验证码
    private CustomGraPhicalCheckView graphiDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initView();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //初始化标题
        initToolbar();
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mBtnCode = (Button) findViewById(R.id.btn_code);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
    }

    private void initToolbar() {
        layoutToolbar = findViewById(R.id.layout_toolbar);
        toolbar = (Toolbar) layoutToolbar.findViewById(R.id.widget_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mImgLeft = (ImageView) layoutToolbar.findViewById(R.id.img_left);
        mTxtTitle = (TextView) layoutToolbar.findViewById(R.id.txt_title);
        mTxtTitle.setText("忘记密码");
    }

    /**
     * 跳转页面注册监听事件
     */
    private void initListener() {
        mImgLeft.setOnClickListener(this);
        mBtnCode.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so that pending ticks do not post button updates for a destroyed screen.
        if (mTime != null) mTime.cancel();
    }

    @Override
    public void onClick(View v) {
        // Both fields are read untrimmed here. The confirm branch reads them again, trimmed,
        // before validating.
        strPhoneNum = mEtPhone.getText().toString();
        strCode = mEtCode.getText().toString();
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.btn_code:
                if (TextUtils.isEmpty(strPhoneNum)) {
                    ToastUtil.showMessage(getString(R.string.login_phone_number_null), Toast.LENGTH_LONG);
                    return;
                } else if (!Utils.checkRealPhone(strPhoneNum)) {
                    ToastUtil.showMessage(getString(R.string.login_phone_number), Toast.LENGTH_LONG);
                    // Re-enables the code button and restores its front label, so an invalid
                    // number never leaves the button locked.
                    mBtnCode.setClickable(true);
                    mBtnCode.setText(getString(R.string.login_get_code_front));
                    return;
                }
                // The send chain starts only when isFastDoubleClick returns false. Focus moves to
                // the code field so the user can type the SMS code next.
                if (!Utils.isFastDoubleClick()) {
                    if (mEtPhone.isFocused()) {
                        mEtPhone.clearFocus();
                        mEtCode.requestFocus();
                    }
                    // First link of the chain: registration check, then image code, then the
                    // server's check of that code, and only then the SMS send.
                    checkUserRegister(strPhoneNum);
                }
                break;
            case R.id.btn_confirm:
                if (!Utils.isFastDoubleClick()) {
                    strCode = mEtCode.getText().toString().trim();
                    strPhoneNum = mEtPhone.getText().toString().trim();
                    if (TextUtils.isEmpty(strPhoneNum)) {
                        ToastUtil.showMessage(getString(R.string.login_phone_number_null), Toast.LENGTH_LONG);
                        return;
                    } else if (!Utils.checkRealPhone(strPhoneNum)) {
                        ToastUtil.showMessage(getString(R.string.login_phone_number), Toast.LENGTH_LONG);
                        return;
                    } else if (TextUtils.isEmpty(strCode)) {
                        ToastUtil.showMessage(getString(R.string.verify_code_null), Toast.LENGTH_LONG);
                        return;
                    }
                    // The trimmed password must be 6 to 16 characters. For example, "abc12" (5
                    // characters) and a 17-character string both show pwd_size, the same message
                    // as an empty field.
                    strPwd = mEtPwd.getText().toString().trim();
                    if (TextUtils.isEmpty(strPwd)) {
                        ToastUtil.showMessage(getString(R.string.pwd_size), Toast.LENGTH_LONG);
                        return;

                    } else if (strPwd.length() < 6 || strPwd.length() > 16) {
                        ToastUtil.showMessage(getString(R.string.pwd_size), Toast.LENGTH_LONG);
                        return;
                    }
                    forgetPwdRequest();
                }
                break;

            default:
                break;
        }
    }

    //忘记密码请求
    private void forgetPwdRequest() {
        // Sends the phone number, the SMS code, MD5.Md5 of the new password and strGraphical. Only
        // code 200 leads on. Any other code that arrives as data is only logged, with no toast.
        NetWorkRequest.getInstance().asyncNetWork(activityName, 1, MainApplication.retrofitService.forgetPwd
                (strPhoneNum, strCode, MD5.Md5(strPwd),strGraphical), new NetworkResponse<BaseResponseEntity>() {
            @Override
            public void onDataReady(BaseResponseEntity response) {

                int code = response.getCode();
                String message = response.getMessage();
                Logger.e("code = " + code + "......message = " + message);

                if (code == 200) {
                    ToastUtil.showMessage(message);
                    // Opens a new LoginActivity and finishes this screen, so Back does not return
                    // to the reset form.
                    Intent intent = new Intent(ForgetPwdActivity.this,LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onDataError(int requestCode, int code, String message) {
                ToastUtil.showMessage(message);
                Logger.e("code = " + code + "......message = " + message);
            }
        });

    }


    //发送验证码
    private void sendVerifyCode() {
        // The label and grey colour mark the request as in flight. onDataError restores the
        // get-code label and white text, while on success the countdown overwrites them.
        mBtnCode.setText("获取中");
        mBtnCode.setTextColor(getResources().getColor(R.color.black_DFE3E6));
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0, MainApplication.retrofitService.sendVerifyCode(strPhoneNum, 3), new NetworkResponse<BaseResponseEntity>() {

            @Override
            public void onDataReady(BaseResponseEntity response) {
                int code = response.getCode();
                String message = response.getMessage();
                Logger.e("code = " + code + "......message = " + message);

                if (code == 200) {
                    // Resets the count to 60 and cancels any running timer before scheduling a new
                    // one, so two timers never decrement the same counter. Ticks begin after one
                    // second and repeat every second.
                    countTime = 60;
                    if (mTime != null) mTime.cancel();
                    mTime = new Timer();
                    mTime.schedule(psTime(), 1000, 1000);
                    // The button stays unclickable until the countdown task re-enables it.
                    mBtnCode.setClickable(false);
                }
            }

            @Override
            public void onDataError(int requestCode, int code, String message) {
                ToastUtil.showMessage(message);
                mBtnCode.setText(getString(R.string.login_get_code));
                mBtnCode.setTextColor(getResources().getColor(R.color.white));
                Logger.e("code = " + code + "......message = " + message);
            }
        });

    }


    //获取图形验证码
    private void getGraphicalCode(final String phone){
        // A non-200 code that arrives as data shows nothing. On 200 the dialog is built once and
        // reused afterwards, with only its image replaced.
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0, MainApplication.retrofitService.generateImageCode(phone), new NetworkResponse<GraphicalCodeBean>() {
            @Override
            public void onDataReady(GraphicalCodeBean response) {
                int code = response.getCode();
                if (code == 200) {
                    if (graphiDialog != null) {
                        graphiDialog.show();
                        graphiDialog.updateImage(response.getResult().getData());
                    }else{
                        graphiDialog = new CustomGraPhicalCheckView(ForgetPwdActivity.this, response.getResult().getData());
                        graphiDialog.show();
                        // The listener is attached only when the dialog is first created. Its
                        // callbacks read the strPhoneNum field at click time, not the phone
                        // argument.
                        graphiDialog.setClicklistener(new CustomGraPhicalCheckView.ClickListenerInterface() {
                            @Override
                            public void doConfirm(String graPhicalCode) {
                                // This is stored before the server check completes, so a rejected
                                // code stays in strGraphical until the next confirm.
                                strGraphical = graPhicalCode;
                                chechGraphicalCode(strPhoneNum,graPhicalCode);
                            }

                            @Override
                            public void doCancel() {
                                graphiDialog.dismiss();
                            }

                            @Override
                            public void doUpdate() {
                                // Refresh fetches a new image. Because graphiDialog is now
                                // non-null, the response calls show and updateImage instead of
                                // building another dialog.
                                getGraphicalCode(strPhoneNum);
                            }
                        });
                    }
                }
            }
            @Override
            public void onDataError(int requestCode, int code, String message) {
                ToastUtil.showMessage(message);
            }
        });
    }

    //校验图形验证码是否正确
    private void chechGraphicalCode(String phone,String graPhicalCode){
        NetWorkRequest.getInstance().asyncNetWork(activityName, 1, MainApplication.retrofitService.checkImageCode(phone,graPhicalCode), new NetworkResponse<GraphicalCodeChechBean>() {

            @Override
            public void onDataReady(GraphicalCodeChechBean response) {
                int code = response.getCode();
                // Only 200 closes the dialog and sends the SMS code. Otherwise the dialog stays
                // open and the server message is shown, so the user can try again.
                if(code==200){
                    ToastUtil.showMessage(response.getMessage());
                    graphiDialog.dismiss();
                    sendVerifyCode();
                }else{
                    ToastUtil.showMessage(response.getMessage());
                }
            }
            @Override
            public void onDataError(int requestCode, int code, String message) {
                ToastUtil.showMessage(message);
            }
        });
    }

    //检查用户是否注册
    private void checkUserRegister(final String phonrNumber){
        NetWorkRequest.getInstance().asyncNetWork(activityName, 1, MainApplication.retrofitService.checkMobileExists(phonrNumber), new NetworkResponse<UserRegisterCheck>() {
            @Override
            public void onDataReady(UserRegisterCheck response) {
                int code = response.getCode();
                // Continues only when the code is 200 and exits equals "1". For any other reply
                // the server message is shown and the chain stops.
                if (code==200 && response.getResult().getExits().equals("1")){
                    getGraphicalCode(phonrNumber);
                }else{
                    ToastUtil.showMessage(response.getMessage());
                }
            }
            @Override
            public void onDataError(int requestCode, int code, String message) {
                ToastUtil.showMessage(message);
            }
        });
    }

    //计时器的实现
    TimerTask psTime() {
        // Timer runs its tasks on a background thread, so each tick posts its work to the UI
        // thread before touching the button.
        return new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 更新ui
                        countTime--;
                        mBtnCode.setText(countTime + "s");
                        mBtnCode.setTextColor(getResources().getColor(R.color.white));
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
}
