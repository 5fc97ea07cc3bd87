/*
 * Axis value formatter for an MPAndroidChart bar-line chart. It keeps the chart and the bar
 * entries handed to the constructor, and getFormattedValue answers every axis value with the same
 * fixed label text.
 */
package com.zalrofen.scong.robot.adapter;

import com.zalrofen.scong.robot.entity.BarViewBean;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

public class CallCountFormatterAdapter implements IAxisValueFormatter {

    private final BarLineChartBase<?> mChart;
    private ArrayList<BarViewBean> barData;

    public CallCountFormatterAdapter(BarLineChartBase<?> chart, ArrayList<BarViewBean> barData) {
        this.mChart = chart;
        this.barData = barData;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        return "10000000000";
    }
}
