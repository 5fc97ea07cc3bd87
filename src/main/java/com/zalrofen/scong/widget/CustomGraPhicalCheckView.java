package com.zalrofen.scong.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.utils.BitmapUtils;

/**
 * Captcha dialog built on the custom_graphical layout of CustomGraphicalView. Tapping the image asks
 * for a new one (doUpdate), confirm passes the typed code, cancel calls doCancel; the callers dismiss
 * the dialog themselves.
 */
public class CustomGraPhicalCheckView extends CustomGraphicalView {
    private String imageData;
    private ImageView mImgGraphical;
    private EditText mEtGraphical;
    // show() 之后才设置，点击时再读取
    private ClickListenerInterface listenerInterface;

    public interface ClickListenerInterface {
        void doConfirm(String code);

        void doCancel();

        void doUpdate();
    }

    public CustomGraPhicalCheckView(Context context, String imageData) {
        super(context);
        this.imageData = imageData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mImgGraphical = (ImageView) findViewById(R.id.custom_graphical_img);
        mEtGraphical = (EditText) findViewById(R.id.custom_graphical_input);
        mImgGraphical.setImageBitmap(BitmapUtils.stringToBitmap(imageData));
        //点击图片刷新验证码
        mImgGraphical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listenerInterface.doUpdate();
            }
        });
        findViewById(R.id.custom_graphical_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listenerInterface.doCancel();
            }
        });
        findViewById(R.id.custom_graphical_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listenerInterface.doConfirm(mEtGraphical.getText().toString().trim());
            }
        });
    }

    /**
     * 换一张验证码图片，并清空已输入的内容
     */
    public void updateImage(String imageData) {
        this.imageData = imageData;
        mImgGraphical.setImageBitmap(BitmapUtils.stringToBitmap(imageData));
        mEtGraphical.setText("");
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.listenerInterface = clickListenerInterface;
    }
}
