/* Stand-in for MPAndroidChart 3.0.x (not served here). */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** 一组数据点及其标签和颜色（点多于颜色时轮流用）；数值文字设置不起作用 */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected final List<T> mValues;
    protected final String mLabel;
    protected final List<Integer> mColors = new ArrayList<>();

    public DataSet(List<T> values, String label) {
        mValues = values == null ? new ArrayList<T>() : values;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getValues() { return mValues; }
    @Override public String getLabel() { return mLabel; }
    @Override public int getEntryCount() { return mValues.size(); }
    @Override public T getEntryForIndex(int index) { return mValues.get(index); }
    @Override public int getColor() { return mColors.get(0); }
    @Override public int getColor(int index) { return mColors.get(index % mColors.size()); }

    public void setColor(int color) { setColors(color); }
    public void setColors(int... colors) {
        mColors.clear();
        for (int c : colors) mColors.add(c);
    }
    public void setDrawValues(boolean enabled) { }
    public void setValueTextColor(int color) { }
    public void setValueTextSize(float size) { }
    /**
     * Legend form width and size are dropped here, while the library keeps them for drawing the
     * legend entry.
     */
    public void setFormLineWidth(float width) { }
    public void setFormSize(float size) { }
}
