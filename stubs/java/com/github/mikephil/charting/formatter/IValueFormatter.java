/* Stand-in for MPAndroidChart 3.0.x (not served here). */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

/** 数据点数值的文字（这里不带 ViewPortHandler 参数） */
public interface IValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex);
}
