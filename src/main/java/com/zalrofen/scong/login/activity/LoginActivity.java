/*
 * Signs a user in with phone number and password. onClick validates the inputs, and loginRequest
 * posts the number, MD5.Md5 of the password and PhoneUtils.getIMEI(). A successful reply saves the
 * token, user name, UUID and online flag through CommonPreference, then finishes with result code
 * 4. The same click handler also opens the password reset, registration and SMS login screens, or
 * closes this one.
 */
package com.zalrofen.scong.login.activity;

import android.content.Intent;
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
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.login.entity.LoginInfo;
import com.zalrofen.scong.utils.BarUtils;
import com.zalrofen.scong.utils.MD5;
import com.zalrofen.scong.utils.PhoneUtils;
import com.zalrofen.scong.utils.ToastUtil;
import com.zalrofen.scong.utils.Utils;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtPhone, mEtPwd;
    private Button mBtnLogin;
    private TextView mTxtForgetPwd,txt_verification_code;
    private LinearLayout mLlRegister;
    private String strPhoneNum;
    private String strPwd;
    /**
     * Set in initView and cleared in onDestroy only while it still points to this instance. A
     * newer LoginActivity therefore keeps its reference when an older one is destroyed later.
     */
    public static LoginActivity loginActivity;
    private ImageView img_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initListener();
    }

    private void initView() {
        txt_verification_code= (TextView) findViewById(R.id.txt_verification_code);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mTxtForgetPwd = (TextView) findViewById(R.id.txt_forget_pwd);
        mLlRegister = (LinearLayout) findViewById(R.id.ll_register);
        img_back=(ImageView) findViewById(R.id.img_back);
        loginActivity=this;

    }

    /**
     * 跳转页面注册监听事件
     */
    private void initListener() {
        mBtnLogin.setOnClickListener(this);
        mTxtForgetPwd.setOnClickListener(this);
        mLlRegister.setOnClickListener(this);
        txt_verification_code.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginActivity == this) loginActivity = null;
    }

    @Override
    public void onClick(View v) {
        // One intent is built up front, and only the navigation branches give it a target class.
        Intent intent= new Intent();
        switch (v.getId()) {
            case R.id.btn_login:
                strPhoneNum = mEtPhone.getText().toString().trim();
                strPwd = mEtPwd.getText().toString().trim();
                if (TextUtils.isEmpty(strPhoneNum)) {
                    ToastUtil.showMessage(getString(R.string.login_phone_number_null), Toast.LENGTH_LONG);
                    return;
                } else if (!Utils.checkRealPhone(strPhoneNum)) {
                    ToastUtil.showMessage(getString(R.string.login_phone_number), Toast.LENGTH_LONG);
                    return;
                } else if (TextUtils.isEmpty(strPwd)) {
                    ToastUtil.showMessage(getString(R.string.login_pwd_null), Toast.LENGTH_LONG);
                    return;
                } else if (strPwd.length() < 6) {
                    ToastUtil.showMessage(getString(R.string.pwd_size), Toast.LENGTH_LONG);
                    return;
                }
                loginRequest();
                break;
            case R.id.txt_forget_pwd:
                intent.setClass(LoginActivity.this, ForgetPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_register:
                intent.setClass(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_verification_code:
                intent.setClass(LoginActivity.this, LoginSmsActivity.class);
                startActivity(intent);
                break;
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    //登录请求
    private void loginRequest() {
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0, MainApplication.retrofitService.loginByPwd
                (strPhoneNum, MD5.Md5(strPwd), PhoneUtils.getIMEI()), new NetworkResponse<LoginInfo>() {

            @Override
            public void onDataReady(LoginInfo response) {

                int code = response.getCode();
                String message = response.getMessage();
                // A 200 with a null result does nothing: no toast, no saved data, and the screen
                // stays open.
                if (code == 200) {
                    LoginInfo.ResultBean resultBean = response.getResult();
                    if(resultBean!=null){
                        String phoneNum = resultBean.getMobile();
                        String token = resultBean.getToken();
                        String uuid = resultBean.getUuid();
                        // The mobile number from the reply, not the typed one, is saved as the
                        // user name, alongside the token and UUID.
                        CommonPreference.saveToken(LoginActivity.this,token);
                        CommonPreference.saveUserName(LoginActivity.this,phoneNum);
                        CommonPreference.saveUUID(LoginActivity.this,uuid);
                        CommonPreference.setOnlineState(LoginActivity.this,true);
                        ToastUtil.showMessage("登录成功");
                        // Result code 4 goes back to a caller that started this screen for a
                        // result, and it is set only on this success path.
                        setResult(4);
                        finish();
                    }
                } else {
                    ToastUtil.showMessage(message);
                }

            }

            @Override
            public void onDataError(int requestCode, int code, String message) {
                ToastUtil.showMessage(message);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the bar colour from BarUtils.setColor is applied again whenever
        // this screen comes back to the foreground.
        BarUtils.setColor(LoginActivity.this,R.drawable.shape_toolbar_login);
    }
}
