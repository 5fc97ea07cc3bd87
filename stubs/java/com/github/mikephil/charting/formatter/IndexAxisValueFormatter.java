/* Stand-in for MPAndroidChart 3.0.x (not served here). */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.util.Collection;

/** 把 x 取整后当下标，取对应的标签；越界为空串 */
public class IndexAxisValueFormatter implements IAxisValueFormatter {
    private final String[] mValues;

    public IndexAxisValueFormatter(String[] values) { mValues = values == null ? new String[0] : values; }
    public IndexAxisValueFormatter(Collection<String> values) { this(values == null ? null : values.toArray(new String[0])); }

    public String[] getValues() { return mValues; }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value);
        return index < 0 || index >= mValues.length ? "" : mValues[index];
    }
}
