/* Stand-in for MPAndroidChart 3.0.x (not served here). */
package com.github.mikephil.charting.data;

import java.util.List;

/** 饼图数据集；饼块间隔、连接线等样式设置不起作用 */
public class PieDataSet extends DataSet<PieEntry> {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    public PieDataSet(List<PieEntry> values, String label) { super(values, label); }

    /**
     * These setters ignore their arguments; MPAndroidChart stores them for drawing slices.
     */
    public void setSliceSpace(float space) { }
    public void setSelectionShift(float shift) { }
    public void setValueLinePart1OffsetPercentage(float percent) { }
    public void setValueLinePart1Length(float length) { }
    public void setValueLinePart2Length(float length) { }
    public void setValueLineColor(int color) { }
    public void setYValuePosition(ValuePosition position) { }
}
