/* Stand-in for MPAndroidChart 3.0.x (not served here). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;

/** 有 x/y 轴的图表：数据坐标换算成像素 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    /** x 范围两侧的留白（柱状图为半个柱宽） */
    protected float mXPad;
    protected final RectF mContent = new RectF();
    private float mXMin, mXMax, mYMin, mYMax;

    public BarLineChartBase(Context context) { super(context); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    /**
     * These four setters do nothing in this stub, while MPAndroidChart uses them to toggle
     * borders, grid background, pinch zoom and dragging.
     */
    public void setDrawBorders(boolean enabled) { }
    public void setDrawGridBackground(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }
    public void setDragEnabled(boolean enabled) { }

    /** 数据点在视图里的像素位置 */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        calcRange();
        return MPPointF.getInstance(px(e.getX()), py(e.getY()));
    }

    protected float px(float x) { return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width(); }
    protected float py(float y) { return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height(); }

    protected void calcRange() {
        mContent.set(getPaddingLeft() + mExtraOffsets[0], getPaddingTop() + mExtraOffsets[1],
                getWidth() - getPaddingRight() - mExtraOffsets[2], getHeight() - getPaddingBottom() - mExtraOffsets[3]);
        mXMin = mYMin = Float.MAX_VALUE;
        mXMax = mYMax = -Float.MAX_VALUE;
        for (int s = 0; mData != null && s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                mXMin = Math.min(mXMin, e.getX());
                mXMax = Math.max(mXMax, e.getX());
                mYMin = Math.min(mYMin, e.getY());
                mYMax = Math.max(mYMax, e.getY());
            }
        }
        if (mXMin > mXMax) mXMin = mXMax = mYMin = mYMax = 0;
        mXMin = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : mXMin - mXPad;
        mXMax = Math.max(mXMax + mXPad, mXMin + 1);
        mYMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : Math.min(0, mYMin);
        mYMax = Math.max(mYMax, mYMin + 1);
    }

    @Override
    protected void drawData(Canvas canvas) {
        calcRange();
        drawSets(canvas);
    }

    protected abstract void drawSets(Canvas canvas);
}
