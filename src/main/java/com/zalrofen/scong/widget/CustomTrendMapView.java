package com.zalrofen.scong.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zalrofen.scong.R;

import java.util.ArrayList;

/**
 * Trend line chart: y axis from 0 (or below, for negative values) to maxY with a label every n units, the x labels spread evenly
 * along the bottom and a polyline through the values (value i sits above label i).
 */
public class CustomTrendMapView extends View {
    private ArrayList<Double> yValues;
    private ArrayList<String> xLabels;
    private int maxY;
    private int minY;
    private int n;
    private Paint mAxisPaint;
    private Paint mTextPaint;
    private Paint mLinePaint;
    private Path mPath = new Path();
    private float density;

    public CustomTrendMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisPaint.setColor(Color.parseColor("#DFE3E6"));
        mAxisPaint.setStrokeWidth(density);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextSize(10 * density);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(ContextCompat.getColor(context, R.color.color_btn_code));
        mLinePaint.setStrokeWidth(2 * density);
    }

    /**
     * @param yValues 折线的数值
     * @param xLabels 横轴文字
     * @param maxY    纵轴最大值
     * @param n       纵轴刻度间隔
     */
    public void setData(ArrayList<Double> yValues, ArrayList<String> xLabels, int maxY, int n) {
        this.yValues = yValues;
        this.xLabels = xLabels;
        this.maxY = maxY;
        this.n = n;
        //收益率可能为负，纵轴从不大于最小值的整数开始
        minY = 0;
        for (Double value : yValues) {
            minY = Math.min(minY, (int) Math.floor(value));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (yValues == null) {
            return;
        }
        float left = getPaddingLeft() + 30 * density;
        float right = getWidth() - getPaddingRight() - 10 * density;
        float top = getPaddingTop() + 10 * density;
        float bottom = getHeight() - getPaddingBottom() - 20 * density;
        float unit = (bottom - top) / (maxY - minY);

        //纵轴刻度与横向网格线
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        for (int y = minY; y <= maxY; y += n) {
            float lineY = bottom - (y - minY) * unit;
            canvas.drawLine(left, lineY, right, lineY, mAxisPaint);
            canvas.drawText(String.valueOf(y), left - 4 * density, lineY + 4 * density, mTextPaint);
        }
        canvas.drawLine(left, top, left, bottom, mAxisPaint);

        //横轴文字
        int count = Math.max(xLabels.size(), yValues.size());
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xLabels.size(); i++) {
            canvas.drawText(xLabels.get(i), left + i * step, bottom + 15 * density, mTextPaint);
        }

        //折线
        mPath.reset();
        mLinePaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < yValues.size(); i++) {
            float x = left + i * step;
            float y = bottom - (float) ((yValues.get(i) - minY) * unit);
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        canvas.drawPath(mPath, mLinePaint);
        mLinePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < yValues.size(); i++) {
            canvas.drawCircle(left + i * step, bottom - (float) ((yValues.get(i) - minY) * unit), 3 * density, mLinePaint);
        }
    }
}
