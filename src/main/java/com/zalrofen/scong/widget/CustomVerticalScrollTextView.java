package com.zalrofen.scong.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

/**
 * One-line text switcher: after next(), each setText slides the old text out upwards and the new
 * text in from below.
 */
public class CustomVerticalScrollTextView extends TextSwitcher {
    private Animation mInUp;
    private Animation mOutUp;

    public CustomVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInUp = createAnim(1.0f, 0f);
        mOutUp = createAnim(0f, -1.0f);
        setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(14);
                textView.setTextColor(Color.parseColor("#333333"));
                return textView;
            }
        });
    }

    private Animation createAnim(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    /**
     * 把文字放进当前未显示的那个 TextView 并切换过去
     */
    @Override
    public void setText(CharSequence text) {
        ((TextView) getChildAt(1 - getDisplayedChild())).setText(text);
        showNext();
    }

    /**
     * 向上滚动：设置进出动画，接下来的 setText 带动画切换
     */
    public void next() {
        if (getInAnimation() != mInUp) {
            setInAnimation(mInUp);
        }
        if (getOutAnimation() != mOutUp) {
            setOutAnimation(mOutUp);
        }
    }
}
