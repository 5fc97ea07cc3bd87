/*
 * Shows one chat item as a titled pie chart with a hint line under it. The constructor sets up the
 * chart once: percent values, centre text, rotation and a wrapping horizontal legend at the
 * bottom. setData stores the context and JSON and calls initChartViewData. It sets the title,
 * shows element 0 of "vData" as the total, and builds the slices from "kData" values and
 * "ColLabel" names starting at index 1. It then styles the slices and animates them. A selection
 * listener rewrites the hint with the tapped slice's label and its "vData" entry.
 */
package com.zalrofen.scong.robot.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PieViewHolder extends RecyclerView.ViewHolder {
    public PieChart item_robot_adapter_pie;
    public TextView item_robot_adapter_pie_title;
    public TextView item_robot_adapter_pie_hint;
    private Context context;
    private JSONObject jsonObject;


    /**
     * 自定义RecyclerView.ViewHolder
     */
    public PieViewHolder(@NonNull View itemView) {
        super(itemView);
        item_robot_adapter_pie_title = itemView.findViewById(R.id.item_robot_adapter_pie_title);
        item_robot_adapter_pie_hint = itemView.findViewById(R.id.item_robot_adapter_pie_hint);
        item_robot_adapter_pie = itemView.findViewById(R.id.item_robot_adapter_pie);
        item_robot_adapter_pie.setUsePercentValues(true);//显示百分号
        item_robot_adapter_pie.getDescription().setEnabled(false);//隐藏描述
        // Adds padding of 20 on the left and right and 15 on the top and bottom around the pie.
        item_robot_adapter_pie.setExtraOffsets(20, 15, 20, 15);

        item_robot_adapter_pie.setCenterText("数据分析");//设置中心文字
        item_robot_adapter_pie.setCenterTextColor(Color.parseColor("#333333"));//设置中心文字颜色
        item_robot_adapter_pie.setCenterTextSize(10);//设置中心文字大小
        item_robot_adapter_pie.setDrawCenterText(true);//显示中心文字

        // The first slice starts at 120 degrees instead of the default start angle.
        item_robot_adapter_pie.setRotationAngle(120f);//设置初始旋转角度
        item_robot_adapter_pie.setEntryLabelTextSize(10);//设置内部标注文字大小

        Legend l = item_robot_adapter_pie.getLegend();
        l.setEnabled(true);//显示标注
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);//设置标注对齐方式
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setTextColor(Color.parseColor("#333333"));//标注字体颜色
        l.setDrawInside(false);//是否绘制在图表里面
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);//设置显示顺序
        l.setWordWrapEnabled(true);//设置是否自动折行
        l.setFormSize(10);
        // Passing null clears any highlighted slice, so the chart starts with nothing selected.
        item_robot_adapter_pie.highlightValues(null);//设置高亮显示项
    }

    /**
     * 设置item数据
     */
    public void setData(Context context, JSONObject jsonObject) {
        this.context = context;
        this.jsonObject = new JSONObject();
        this.jsonObject = jsonObject;
        initChartViewData();
    }

    /**
     * 初始化饼图数据
     */
    public void initChartViewData() {
        item_robot_adapter_pie_title.setText(this.jsonObject.getJSONObject("result").getJSONObject("data").getString("title"));
        if (this.jsonObject.getJSONObject("result").getJSONObject("data").containsKey("vData")) {
            // Element 0 of "vData" is treated as the total; without "vData" the hint is emptied.
            item_robot_adapter_pie_hint.setText("总资产：" + this.jsonObject.getJSONObject("result").getJSONObject("data").getJSONArray("vData").getString(0));
        } else {
            item_robot_adapter_pie_hint.setText("");
        }
        // The map is keyed by label, so two equal labels become one slice that keeps the later
        // value. The slice stays in the position where the label first appeared.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // The loop starts at 1, so element 0 of "kData" and of "ColLabel" never becomes a slice.
        // It runs to the size of "kData", so "ColLabel" needs at least as many elements. For
        // example, "kData" [x, 10, 30] with labels [y, "A", "B"] gives slices A = 10 and B = 30.
        for (int i = 1; i < this.jsonObject.getJSONObject("result").getJSONObject("data").getJSONArray("kData").size(); i++) {
            map.put(this.jsonObject.getJSONObject("result").getJSONObject("data").getJSONArray("ColLabel").getString(i), this.jsonObject.getJSONObject("result").getJSONObject("data").getJSONArray("kData").getFloat(i));
        }
        List<PieEntry> values = new ArrayList<PieEntry>();
        // LinkedHashMap keeps the label order, so slice i is label i + 1.
        for (Map.Entry<String, Object> m : map.entrySet()) {
            // The stored Float is turned back into a float through its string form.
            values.add(new PieEntry(Float.valueOf(m.getValue().toString()), m.getKey().toString()));
        }
        /**
         * 数据设置
         */
        PieDataSet dataSet = new PieDataSet(values, "");
        dataSet.setSliceSpace(0f);//设置饼块间隔
        dataSet.setSelectionShift(10f);//设置选中后饼块偏移量
        // There are thirteen colours, and with more slices than that the colours repeat in the
        // same order.
        dataSet.setColors(
                Color.rgb(181, 194, 202), Color.rgb(129, 216, 200), Color.rgb(241, 214, 145),
                Color.rgb(108, 176, 223), Color.rgb(195, 221, 155), Color.rgb(251, 215, 191),
                Color.rgb(237, 189, 189), Color.rgb(172, 217, 243), Color.rgb(255, 151, 3),
                Color.rgb(9, 150, 142), Color.rgb(205, 51, 1), Color.rgb(153, 52, 0),
                Color.rgb(204, 101, 1));

        // The connector starts at the slice edge, then runs 0.4 and 0.5 of the default length in
        // its two segments, drawn in grey.
        dataSet.setValueLinePart1OffsetPercentage(100f);//设置连接线开始点位置
        dataSet.setValueLinePart1Length(.4f);
        dataSet.setValueLinePart2Length(.5f);
        dataSet.setValueLineColor(Color.parseColor("#6E6E6E"));

        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        /**
         * 数据格式化
         */
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.parseColor("#A7A7A7"));

        item_robot_adapter_pie.setData(data);
        // The slices sweep in over 1500 ms each time the item is bound.
        item_robot_adapter_pie.animateX(1500, Easing.EasingOption.EaseInOutQuad);
        // The listener reads the holder's jsonObject field when a slice is tapped, so it always
        // uses the most recently bound item.
        item_robot_adapter_pie.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // h.getX() is the slice's position in the entry list, which follows "ColLabel" and
                // "vData" from index 1.
                if (jsonObject.getJSONObject("result").getJSONObject("data").containsKey("vData")) {
                    // For example, tapping the second slice gives h.getX() = 1, so the hint shows
                    // "ColLabel"[2] and "vData"[2] after the total. Without "vData" the hint is
                    // left as it was.
                    item_robot_adapter_pie_hint.setText("总资产：" +
                            jsonObject.getJSONObject("result").getJSONObject("data").getJSONArray("vData").getString(0)
                            + "   " + jsonObject.getJSONObject("result").getJSONObject("data").getJSONArray("ColLabel").getString((int) h.getX() + 1)
                            + "：" + jsonObject.getJSONObject("result").getJSONObject("data").getJSONArray("vData").getString((int) h.getX() + 1));
                }
            }

            // Deselecting a slice leaves the last hint text in place.
            @Override
            public void onNothingSelected() {

            }
        });
    }

}
