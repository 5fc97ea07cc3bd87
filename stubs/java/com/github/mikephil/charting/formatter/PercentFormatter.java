/* Stand-in for MPAndroidChart 3.0.x (not served here). */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

/** 数值后加 " %"，保留一位小数 */
public class PercentFormatter implements IValueFormatter, IAxisValueFormatter {
    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex) { return mFormat.format(value) + " %"; }

    @Override
    public String getFormattedValue(float value, AxisBase axis) { return mFormat.format(value) + " %"; }
}
