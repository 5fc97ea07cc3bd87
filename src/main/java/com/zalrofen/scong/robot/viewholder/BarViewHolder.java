/*
 * Draws a bar chart inside one list row from a JSON reply. The constructor finds the views and
 * sets the chart's look, marker and selection listener once, so these survive when the row is
 * recycled. Each bind goes setData, then initBarData. initBarData takes result.data, sets the
 * title from pTitle, builds one bar per kData row labelled from kData_label, and replaces the
 * chart data.
 */
package com.zalrofen.scong.robot.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;
import com.zalrofen.scong.robot.entity.BarViewBean;
import com.zalrofen.scong.widget.CustomMarkerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;

public class BarViewHolder extends RecyclerView.ViewHolder {
    public BarChart item_robot_adapter_bar;
    public TextView item_robot_adapter_bar_title;
    private Context context;
    private JSONObject jsonObject;

    /**
     * All chart styling lives here rather than in initBarData, so rebinding a recycled holder only
     * swaps the data.
     */
    public BarViewHolder(@NonNull View itemView) {
        super(itemView);
        item_robot_adapter_bar_title = (TextView) itemView.findViewById(R.id.item_robot_adapter_bar_title);
        item_robot_adapter_bar = (BarChart) itemView.findViewById(R.id.item_robot_adapter_bar);

        item_robot_adapter_bar.getDescription().setEnabled(false);
        item_robot_adapter_bar.setDrawBarShadow(false);
        item_robot_adapter_bar.setDrawGridBackground(false);
        // 允许X轴可以缩放
        item_robot_adapter_bar.setPinchZoom(true);
        //设置左侧坐标轴文字颜色
        item_robot_adapter_bar.getAxisLeft().setTextColor(Color.parseColor("#333333"));
        //隐藏右侧坐标轴
        item_robot_adapter_bar.getAxisRight().setEnabled(false);
        //设置图表填充动画
        item_robot_adapter_bar.animateY(1500);
        //隐藏左下标注
        item_robot_adapter_bar.getLegend().setEnabled(false);

        // The X axis puts one label at each whole index (granularity 1) and shows about four of
        // them, so long series skip some labels.
        XAxis xAxis = item_robot_adapter_bar.getXAxis();
        xAxis.setDrawGridLines(false); // 隐藏X轴网格线
        //设置X轴文字颜色
        xAxis.setTextColor(Color.parseColor("#333333"));
        //设置X坐标轴位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //隐藏X轴横向的网格线
        xAxis.setDrawGridLines(false);
        //设置字体间距
        xAxis.setGranularity(1f);
        //调节x轴label数量
        xAxis.setLabelCount(4);

        // The marker shows a popup for the tapped bar. It is attached once per holder and reused
        // for every bind.
        CustomMarkerView mv = new CustomMarkerView(itemView.getContext(), R.layout.custom_marker_view);
        mv.setChartView(item_robot_adapter_bar);
        item_robot_adapter_bar.setMarker(mv); // Set the marker to the chart

        // setFitBars pads the X range by half a bar at each end so the first and last bars are not
        // cut off at the edges.
        item_robot_adapter_bar.setFitBars(true);
        item_robot_adapter_bar.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The library can pass a null entry, and the cast below would fail on it, so null
                // returns early.
                if (e == null)
                    return;

                // Bounds and position are computed for the tapped bar. The pooled MPPointF is
                // handed back with recycleInstance so the library can reuse it.
                RectF bounds = item_robot_adapter_bar.getBarBounds((BarEntry) e, new RectF());
                MPPointF position = item_robot_adapter_bar.getPosition(e, YAxis.AxisDependency.LEFT);

                MPPointF.recycleInstance(position);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    private RectF rectF;

    /**
     * Stores the context and JSON, then rebuilds at once. Each call replaces everything the
     * previous bind drew.
     */
    public void setData(Context context, JSONObject jsonObject) {
        this.context = context;
        this.jsonObject = jsonObject;
        initBarData(this.jsonObject);
    }

    public void initBarData(JSONObject jsonObject) {
        // Expects result.data to be an object holding pTitle, kData (rows of numbers) and
        // kData_label (strings, at least as many as the rows). If any of these is missing, the
        // call chain throws before the chart changes.
        item_robot_adapter_bar_title.setText(jsonObject.getJSONObject("result").getJSONObject("data").getString("pTitle"));
        JSONArray chardData = jsonObject.getJSONObject("result").getJSONObject("data").getJSONArray("kData");
        // With no rows the title is still updated and the chart is emptied.
        if (chardData.size() == 0) {
            item_robot_adapter_bar.clear();
            return;
        }

        // Example: kData [[12.5,0.3],[8.0,0.1]] with kData_label ["A","B"] gives the beans
        // (12.5,"A",0.3) and (8.0,"B",0.1). Only 12.5 and 8.0 become bar heights.
        ArrayList<BarViewBean> barViewBeanList = new ArrayList<>();
        ArrayList<String> pubdateList = new ArrayList<>();
        for (int i = 0; i < chardData.size(); i++) {
            // Index 0 of each row is the bar value and index 1 goes into rate. The label at the
            // same index i must be a String, or the cast throws ClassCastException. A shorter
            // kData_label throws IndexOutOfBoundsException.
            BarViewBean barViewBean = new BarViewBean(
                    chardData.getJSONArray(i).getDouble(0),
                    (String) jsonObject.getJSONObject("result").getJSONObject("data").getJSONArray("kData_label").get(i),
                    chardData.getJSONArray(i).getDouble(1));
            pubdateList.add(barViewBean.getPubdate());
            barViewBeanList.add(barViewBean);
        }
        // IndexAxisValueFormatter turns x value i into pubdateList.get(i). This works because bars
        // are placed at x = 0, 1, 2 and so on, in list order.
        item_robot_adapter_bar.getXAxis().setValueFormatter(new IndexAxisValueFormatter(pubdateList));
        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < barViewBeanList.size(); i++) {
            // Float.parseFloat(i + "") is the index as a float. The double value goes through its
            // decimal text into a float, so it loses precision beyond float range. The label is
            // also attached as the entry's data object.
            BarEntry barEntry = new BarEntry(Float.parseFloat(i + ""), Float.parseFloat(barViewBeanList.get(i).getAssets() + ""), barViewBeanList.get(i).getPubdate());
            values.add(barEntry);
        }
        // The data set label is empty because the legend is turned off in the constructor.
        BarDataSet set1 = new BarDataSet(values, "");
        set1.setColor(Color.parseColor("#1174EC"));
        //柱状图显示数字
        set1.setDrawValues(true);
        //柱状图数字颜色
        set1.setValueTextColor(Color.parseColor("#333333"));
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        // setData replaces the chart data, including the empty state left by clear() in an earlier
        // bind.
        item_robot_adapter_bar.setData(data);
    }
}
