/* Stand-in for MPAndroidChart 3.0.x (not served here). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** 柱状图：每个点画成一个矩形 */
public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    /**
     * Bar shadows are never drawn and fitBars is ignored. calcRange always pads x by half a bar
     * width, whereas MPAndroidChart pads only with fitBars on.
     */
    public void setDrawBarShadow(boolean enabled) { }
    public void setFitBars(boolean enabled) { }

    @Override
    protected void calcRange() {
        mXPad = mData == null ? 0 : mData.getBarWidth() / 2f;
        super.calcRange();
    }

    /** 柱子在视图里的像素范围，写入 outputRect 并返回它 */
    public RectF getBarBounds(BarEntry e, RectF outputRect) {
        calcRange();
        outputRect.set(px(e.getX() - mXPad), py(Math.max(e.getY(), 0)), px(e.getX() + mXPad), py(Math.min(e.getY(), 0)));
        return outputRect;
    }

    @Override
    protected void drawSets(Canvas canvas) {
        RectF r = new RectF();
        mPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(getBarBounds(set.getEntryForIndex(i), r), mPaint);
            }
        }
    }
}
