package com.zalrofen.scong.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pie chart whose slices grow from 0 to their full angle when data is set; slice i takes
 * proportions[i] of the total, colours[i % colours.length] and shows names[i].
 */
public class CustomePieView extends View {
    private double[] proportions;
    private String[] names;
    private int[] colors;
    private float mProgress;
    private Paint mPaint;
    private Paint mTextPaint;
    private RectF mRect = new RectF();

    public CustomePieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(double[] proportions, String[] names, int[] colors) {
        this.proportions = proportions;
        this.names = names;
        this.colors = colors;
        //扇形展开动画
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (proportions == null) {
            return;
        }
        double total = 0;
        for (double proportion : proportions) {
            total += proportion;
        }
        if (total <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float startAngle = -90;
        for (int i = 0; i < proportions.length; i++) {
            float sweepAngle = (float) (proportions[i] / total * 360) * mProgress;
            mPaint.setColor(colors[i % colors.length]);
            canvas.drawArc(mRect, startAngle, sweepAngle, true, mPaint);
            if (mProgress == 1f && names[i] != null) {
                double middle = Math.toRadians(startAngle + sweepAngle / 2);
                canvas.drawText(names[i], cx + (float) (Math.cos(middle) * radius * 0.6),
                        cy + (float) (Math.sin(middle) * radius * 0.6), mTextPaint);
            }
            startAngle += sweepAngle;
        }
    }
}
