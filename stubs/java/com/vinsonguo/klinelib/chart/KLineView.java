/* Stand-in for the K-line chart library (not served here). */
package com.vinsonguo.klinelib.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vinsonguo.klinelib.model.HisData;

import java.util.ArrayList;
import java.util.List;

/** K线视图：保存给它的数据，画成简单的蜡烛（涨红跌绿），setLimitLine 后画最新收盘价的水平线 */
public class KLineView extends View {
    private final List<HisData> mData = new ArrayList<>();
    private boolean mLimitLine;
    private double mMin, mMax;
    private final Paint mPaint = new Paint();

    public KLineView(Context context) { super(context); }
    public KLineView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void initData(List<HisData> hisDatas) {
        mData.clear();
        mData.addAll(hisDatas);
        mLimitLine = false;
        invalidate();
    }

    public List<HisData> getData() { return mData; }

    public void setLimitLine() {
        mLimitLine = true;
        invalidate();
    }

    private float y(double v) { return (float) ((mMax - v) / (mMax - mMin) * getHeight()); }

    /**
     * This stub only draws bare candles scaled to the view's height, with no axes, volume or
     * indicator charts and no touch handling, unlike the library's fuller chart.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.isEmpty()) return;
        mMin = Double.MAX_VALUE;
        mMax = -Double.MAX_VALUE;
        for (HisData d : mData) {
            mMin = Math.min(mMin, d.getLow());
            mMax = Math.max(mMax, Math.max(d.getHigh(), mMin + 1));
        }
        float w = (float) getWidth() / mData.size();
        for (int i = 0; i < mData.size(); i++) {
            HisData d = mData.get(i);
            float cx = w * i + w / 2;
            mPaint.setColor(d.getClose() >= d.getOpen() ? Color.RED : Color.GREEN);
            canvas.drawLine(cx, y(d.getHigh()), cx, y(d.getLow()), mPaint);
            canvas.drawRect(cx - w / 3, y(Math.max(d.getOpen(), d.getClose())), cx + w / 3, y(Math.min(d.getOpen(), d.getClose())) + 1, mPaint);
        }
        if (mLimitLine) {
            float y = y(mData.get(mData.size() - 1).getClose());
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        }
    }
}
