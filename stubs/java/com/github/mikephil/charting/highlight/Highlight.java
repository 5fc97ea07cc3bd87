/* Stand-in for MPAndroidChart 3.0.x (not served here). */
package com.github.mikephil.charting.highlight;

/** 选中的数据点：x、y 和数据集序号（饼图的 x 是饼块序号） */
public class Highlight {
    private final float mX, mY;
    private final int mDataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) { mX = x; mY = y; mDataSetIndex = dataSetIndex; }

    public float getX() { return mX; }
    public float getY() { return mY; }
    public int getDataSetIndex() { return mDataSetIndex; }
}
