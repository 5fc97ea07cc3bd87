/* Stand-in for MPAndroidChart 3.0.x (not served here). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/** 饼图：每个点画成一段扇形；高亮的 x 是饼块序号 */
public class PieChart extends Chart<PieData> {
    private CharSequence mCenterText = "";
    private float mRotationAngle = 270f;

    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public PieChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setCenterText(CharSequence text) { mCenterText = text == null ? "" : text; }
    public CharSequence getCenterText() { return mCenterText; }
    public void setRotationAngle(float angle) { mRotationAngle = angle; }
    /**
     * These setters are ignored. drawData draws full wedges with no hole, labels or center text,
     * where MPAndroidChart by default draws a hole with the center text in it.
     */
    public void setUsePercentValues(boolean enabled) { }
    public void setCenterTextSize(float size) { }
    public void setCenterTextColor(int color) { }
    public void setDrawCenterText(boolean enabled) { }
    public void setEntryLabelTextSize(float size) { }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float sum = 0, angle = mRotationAngle, cx = getWidth() / 2f, cy = getHeight() / 2f;
        for (int i = 0; set != null && i < set.getEntryCount(); i++) sum += Math.abs(set.getEntryForIndex(i).getY());
        if (sum == 0) return;
        float r = Math.min(getWidth() - mExtraOffsets[0] - mExtraOffsets[2], getHeight() - mExtraOffsets[1] - mExtraOffsets[3]) / 2f;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getY()) / sum * 360f;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, mPaint);
            angle += sweep;
        }
    }
}
