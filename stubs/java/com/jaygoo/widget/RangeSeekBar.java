/* Stand-in for RangeSeekBar (not served here). */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 单滑块拖动条（横向；VerticalRangeSeekBar 为竖向，下小上大），默认范围 0~100。
 * 拖动或 setValue 改变数值时通知监听：leftValue 为当前值，rightValue 为最大值。
 */
public class RangeSeekBar extends View {
    protected float mMin = 0, mMax = 100, mValue;
    protected boolean mVertical;
    private OnRangeChangedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) { super(context); }
    public RangeSeekBar(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) { mListener = listener; }

    public void setValue(float value) { change(value, false, true); }

    /** 设置范围；当前值被拉进范围时也通知 */
    public void setRange(float min, float max) {
        mMin = min;
        mMax = max;
        change(mValue, false, false);
    }

    private void change(float value, boolean fromUser, boolean always) {
        float v = Math.max(mMin, Math.min(mMax, value));
        if (v == mValue && !always) return;
        mValue = v;
        if (mListener != null) mListener.onRangeChanged(this, mValue, mMax, fromUser);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            // isLeft is always true here because there is a single thumb; the library reports
            // which of its two thumbs was touched.
            if (mListener != null) mListener.onStartTrackingTouch(this, true);
        }
        if (action != MotionEvent.ACTION_CANCEL) {
            // 触点在可拖动长度上的比例，0 对应最小值
            float f = mVertical
                    ? (getHeight() - getPaddingBottom() - event.getY()) / (getHeight() - getPaddingTop() - getPaddingBottom())
                    : (event.getX() - getPaddingLeft()) / (getWidth() - getPaddingLeft() - getPaddingRight());
            change(mMin + (Float.isNaN(f) ? 0 : f) * (mMax - mMin), true, false);
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mListener != null) {
            mListener.onStopTrackingTouch(this, true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float f = mMax > mMin ? (mValue - mMin) / (mMax - mMin) : 0;
        float l = getPaddingLeft(), t = getPaddingTop(), r = getWidth() - getPaddingRight(), b = getHeight() - getPaddingBottom();
        float cx = mVertical ? (l + r) / 2 : l + f * (r - l), cy = mVertical ? b - f * (b - t) : (t + b) / 2;
        // A fixed gray track and a 20-pixel blue thumb; the XML attributes the library reads for
        // colors, thumb drawable and track height are ignored here.
        mPaint.setStrokeWidth(6f);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(mVertical ? cx : l, mVertical ? t : cy, mVertical ? cx : r, mVertical ? b : cy, mPaint);
        mPaint.setColor(Color.rgb(17, 116, 236));
        canvas.drawCircle(cx, cy, 20f, mPaint);
    }
}
