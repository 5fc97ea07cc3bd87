/*
 * A feedback form screen. onCreate binds the toolbar and form views, wires the listeners, then
 * fills the contact field from stored preferences. The radio group sets a numeric feedback type.
 * Submit only sends when the trimmed text has at least ten characters. The type, text and contact
 * go out through the shared Retrofit service. A reply with code 0 shows its message and closes the
 * screen; any other code or a network error only shows a message, so the form stays open for
 * another try.
 */
package com.zalrofen.scong.usercenter.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.base.BaseActivity;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.usercenter.entity.FeedbackBean;
import com.zalrofen.scong.utils.ToastUtil;

public class UserCenterFeedActivity extends BaseActivity {

    private View layoutToolbar;
    private RelativeLayout mRlToolbar;
    private Toolbar mWidgetToolbar;
    private ImageView mImgLeft;
    private TextView mTxtTitle;
    private RadioGroup mFbType;
    private RadioButton mFbTypeError;
    private RadioButton mFbTypeFeedback;
    private RadioButton mFbTypeOther;
    private EditText mFbInput;
    private EditText mFbPhone;
    private Button mFbSubmit;
    /**
     * The feedback type sent on submit: 1 for an error, 2 for a suggestion, 3 for other. It starts
     * at 1, so a submission made without touching the radio group sends type 1.
     */
    private int submitType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_feed2);
        // initView must run first, because initListener and initData use the views it finds.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        layoutToolbar = findViewById(R.id.layout_toolbar);
        mRlToolbar = (RelativeLayout) layoutToolbar.findViewById(R.id.rl_toolbar);
        mWidgetToolbar = (Toolbar) layoutToolbar.findViewById(R.id.widget_toolbar);
        mImgLeft = (ImageView) layoutToolbar.findViewById(R.id.img_left);
        mTxtTitle = (TextView) layoutToolbar.findViewById(R.id.txt_title);
        mFbType = (RadioGroup) findViewById(R.id.fb_type);
        mFbTypeError = (RadioButton) findViewById(R.id.fb_type_error);
        mFbTypeFeedback = (RadioButton) findViewById(R.id.fb_type_feedback);
        mFbTypeOther = (RadioButton) findViewById(R.id.fb_type_other);
        mFbInput = (EditText) findViewById(R.id.fb_input);
        mFbPhone = (EditText) findViewById(R.id.fb_phone);
        mFbSubmit = (Button) findViewById(R.id.fb_submit);
        layoutToolbar = findViewById(R.id.layout_toolbar);
        mWidgetToolbar = (Toolbar) layoutToolbar.findViewById(R.id.widget_toolbar);
        // The toolbar is made the action bar before getSupportActionBar is called to hide its
        // default title.
        setSupportActionBar(mWidgetToolbar);
        //去除默认Title显示
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mImgLeft = (ImageView) layoutToolbar.findViewById(R.id.img_left);
        //设置返回键可用
        mImgLeft.setVisibility(View.VISIBLE);
        mTxtTitle = (TextView) layoutToolbar.findViewById(R.id.txt_title);
        mTxtTitle.setText("意见反馈");
    }

    private void initData() {
        CommonPreference.getUserName(this);
        // The stored user name is put in the contact field, so it is sent as the contact unless
        // the user edits it.
        mFbPhone.setText(CommonPreference.getUserName(this));
    }

    private void initListener() {
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mFbType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id that matches none of the three buttons leaves submitType as it was.
                switch (checkedId) {
                    case R.id.fb_type_error:
                        //功能异常
                        submitType = 1;
                        break;
                    case R.id.fb_type_feedback:
                        //功能建议
                        submitType = 2;
                        break;
                    case R.id.fb_type_other:
                        //其他
                        submitType = 3;
                        break;
                }
            }
        });
        mFbSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断反馈的内容
                String feedback = mFbInput.getText().toString().trim();
                //最少十个字
                if (feedback.length() < 10) {
                    ToastUtil.showMessage("最少十个字哦");
                } else {
                    submitFeedback();
                }
            }
        });
    }

    private void submitFeedback() {
        // The text and contact are read and trimmed again when sending, and submitType is whatever
        // the radio group last set. Results come back through the NetworkResponse callbacks under
        // this activity's name with request code 0.
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0, MainApplication.retrofitService.save(submitType, mFbInput.getText().toString().trim(), mFbPhone.getText().toString().trim()), new NetworkResponse<FeedbackBean>() {
            @Override
            public void onDataReady(FeedbackBean feedbackBean) {
                int code = feedbackBean.getCode();
                String message = feedbackBean.getMessage();
                // Only code 0 counts as success and closes the screen. Other codes show the server
                // message and leave the form filled in.
                if (code == 0) {
                    ToastUtil.showMessage(message);
                    finish();
                } else {
                    ToastUtil.showMessage(message);
                }
            }

            @Override
            public void onDataError(int requestCode, int errCode, String message) {
                // A network failure shows the message and keeps the form open.
                ToastUtil.showMessage(message);
            }
        });
    }
}
