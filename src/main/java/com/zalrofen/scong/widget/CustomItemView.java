package com.zalrofen.scong.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrofen.scong.R;

/**
 * Settings row: a left label taken from the leftText attribute, a right text and a right icon.
 */
public class CustomItemView extends RelativeLayout {
    private TextView mTxtLeft;
    private TextView mTxtRight;
    private ImageView mImgRight;

    public CustomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_item_view, this, true);
        mTxtLeft = (TextView) findViewById(R.id.custom_item_left_text);
        mTxtRight = (TextView) findViewById(R.id.custom_item_right_text);
        mImgRight = (ImageView) findViewById(R.id.custom_item_right_icon);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomItemView);
        mTxtLeft.setText(typedArray.getString(R.styleable.CustomItemView_leftText));
        typedArray.recycle();
    }

    public void setIconRight(@DrawableRes int resId) {
        mImgRight.setImageResource(resId);
    }

    public void setTextRight(String text) {
        mTxtRight.setText(text);
    }
}
