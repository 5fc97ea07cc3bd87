/*
 * Purchase screen. The toolbar back arrow closes it, and the buy button sends one purchase request
 * whose outcome is reported by toast. The activity itself is the click listener for both views and
 * dispatches on the view id in onClick.
 */
package com.zalrofen.scong.allocation.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.base.BaseActivity;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.http.retrofit.BaseResponseEntity;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.utils.ToastUtil;
import com.orhanobut.logger.Logger;

// 购买详情页面
public class BuyActivity extends BaseActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private View layoutToolbar;
    private ImageView mImgLeft;
    private TextView mTxtTitle;
    private Button mBtnBuy;
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        context = this;
        initView();
    }

    private void initView() {
        initToolbar();
    }

    private void initToolbar() {
        layoutToolbar = findViewById(R.id.layout_toolbar);
        toolbar = (Toolbar) layoutToolbar.findViewById(R.id.widget_toolbar);
        setSupportActionBar(toolbar);
        // Hides the action bar's own title so only the custom txt_title text is shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mImgLeft = (ImageView) layoutToolbar.findViewById(R.id.img_left);
        mImgLeft.setVisibility(View.VISIBLE);
        // Both the back arrow and the buy button route to this activity's onClick.
        mImgLeft.setOnClickListener(this);
        mTxtTitle = (TextView) layoutToolbar.findViewById(R.id.txt_title);
        mTxtTitle.setText("购买");
        mBtnBuy = (Button) findViewById(R.id.btn_buy);
        mBtnBuy.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Any view id other than the two registered ones falls through to default and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.btn_buy:

                // Each tap sends a new request; the screen stays open whatever the result.
                doPurchaseRequest();

                break;
            default:
                break;
        }

    }

    /**
     * 购买（底仓或组合投资，生成投资组合，一步到位）
     */
    private void doPurchaseRequest() {

        // Tag 0 with the fixed argument 1000000; unlike the other screens, no UUID is sent with
        // this call.
        NetWorkRequest.getInstance().asyncNetWork(this.activityName, 0, MainApplication.retrofitService.doPurchase(1000000),
                new NetworkResponse<BaseResponseEntity>() {
                    @Override
                    public void onDataReady(BaseResponseEntity data) {
                        // Only a non-null response with code 200 shows its message; other codes
                        // are silent.
                        if (data != null && data.getCode() == 200){

                            ToastUtil.showMessage(data.getMessage());

                        }
                    }

                    @Override
                    public void onDataError(int requestType, int code, String message) {
                        // On failure the message is both toasted for the user and logged together
                        // with the code.
                        ToastUtil.showMessage(message);

                        Logger.e("code = "+code+"......message = "+message);
                    }
                });
    }

}
