/*
 * Lets a user change the login password. The confirm button validates the three fields locally,
 * then sends the MD5 of the old and new passwords to the server. On code 200, the stored user info
 * is cleared and the home screen opens on its home tab. The login screen then opens over it and
 * this screen closes, so the user has to sign in again.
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
import com.zalrofen.scong.home.activity.HomeActivity;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.http.retrofit.BaseResponseEntity;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.utils.MD5;
import com.zalrofen.scong.utils.ToastUtil;
import com.zalrofen.scong.widget.CustomGraPhicalCheckView;
import com.orhanobut.logger.Logger;

/**
 * 修改登录密码
 */

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private View layoutToolbar;
    private ImageView mImgLeft;
    private TextView mTxtTitle;
    private EditText mEtPwdOld;
    private EditText mEtPwdNew;
    private EditText mEtPwdConfirm;
    private Button mBtnConfirm;
    private String strPwdOld, strPwdNew, strPwdConfirm;
    private CustomGraPhicalCheckView graphiDialog;
    private String strGraphical;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        initView();
        initListener();
    }

    private void initView() {
        initToolbar();
        mEtPwdOld = (EditText) findViewById(R.id.et_pwd_old);
        mEtPwdNew = (EditText) findViewById(R.id.et_pwd_new);
        mEtPwdConfirm = (EditText) findViewById(R.id.et_pwd_confirm);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
    }

    private void initToolbar() {
        layoutToolbar = findViewById(R.id.layout_toolbar);
        toolbar = (Toolbar) layoutToolbar.findViewById(R.id.widget_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mImgLeft = (ImageView) layoutToolbar.findViewById(R.id.img_left);
        mTxtTitle = (TextView) layoutToolbar.findViewById(R.id.txt_title);
        mTxtTitle.setText("修改登录密码");
    }

    private void initListener() {
        mTxtTitle.setOnClickListener(this);
        mImgLeft.setOnClickListener(this);

        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.btn_confirm:
                // Trimmed, so leading or trailing spaces never count toward a password or its
                // length.
                strPwdOld = mEtPwdOld.getText().toString().trim();
                strPwdNew = mEtPwdNew.getText().toString().trim();
                strPwdConfirm = mEtPwdConfirm.getText().toString().trim();
                // Checks stop at the first failure in this order: empty old, new and confirm, then
                // new length, confirm length, then equality. The old password only has to be
                // non-empty; its length is not checked.
                if (TextUtils.isEmpty(strPwdOld)) {
                    Toast.makeText(this, "原密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(strPwdNew)) {
                    Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(strPwdConfirm)) {
                    Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For example, new "12345" fails here (5 < 6). New "123456" with confirm "123457"
                // passes both length checks but fails equality.
                if (strPwdNew.length() < 6 || strPwdNew.length() > 16) {
                    ToastUtil.showMessage(getString(R.string.pwd_size), Toast.LENGTH_LONG);
                    return;
                }
                if (strPwdConfirm.length() < 6 || strPwdConfirm.length() > 16) {
                    ToastUtil.showMessage(getString(R.string.pwd_size), Toast.LENGTH_LONG);
                    return;
                }
                if (!TextUtils.equals(strPwdNew, strPwdConfirm)) {
                    ToastUtil.showMessage(getString(R.string.pwd_not_equals), Toast.LENGTH_LONG);
                    return;
                }
                modifyPwdRequest();
                break;
        }
    }

    /**
     * 修改密码
     */
    private void modifyPwdRequest() {
        // Both passwords are hashed with MD5 before sending, and the confirm copy is not sent. A
        // non-200 reply is only logged with no toast, while onDataError shows its message.
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0,
                MainApplication.retrofitService.modifyPwd(MD5.Md5(strPwdOld), MD5.Md5(strPwdNew)),
                new NetworkResponse<BaseResponseEntity>() {
                    @Override
                    public void onDataReady(BaseResponseEntity entity) {
                        int code = entity.getCode();
                        String message = entity.getMessage();
                        Logger.e("code = " + code + "......message = " + message);
                        if (code == 200) {
                            // 清除用户信息
                            CommonPreference.clearUserInfo(ResetPwdActivity.this);
                            ToastUtil.showMessage(message);
                            // Home is started first and login second, so login ends up above home
                            // in the back stack.
                            Intent intent = new Intent(ResetPwdActivity.this, HomeActivity.class);// 启动首页
                            intent.putExtra("intent_number", HomeActivity.TAB_HOME);
                            startActivity(intent);
                            startActivity(new Intent(ResetPwdActivity.this, LoginActivity.class));
                            finish();
                        }
                    }

                    @Override
                    public void onDataError(int reqType, int error, String msg) {
                        ToastUtil.showMessage(msg);
                        Logger.e("code = " + error + "......message = " + msg);
                    }
                });
    }

}
