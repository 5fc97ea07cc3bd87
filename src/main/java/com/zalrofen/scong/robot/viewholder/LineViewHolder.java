/*
 * Shows a titled line chart for one chat item. The constructor styles the chart once: no border,
 * grid background, description, right axis or legend, and a bottom x-axis with grey text. setData
 * stores the context and JSON, then initChartViewData rebuilds the data on each bind. It takes the
 * y values from each "kData" row's "value", uses the row's "item" strings as x-axis labels, and
 * attaches a tap marker.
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
import com.zalrofen.scong.widget.CustomMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineViewHolder extends RecyclerView.ViewHolder {
    public LineChart item_robot_adapter_line;
    public TextView item_robot_adapter_line_title;
    private Context context;
    private JSONObject jsonObject = null;

    /**
     * 自定义RecyclerView.ViewHolder
     */
    public LineViewHolder(@NonNull View itemView) {
        super(itemView);
        item_robot_adapter_line_title = itemView.findViewById(R.id.item_robot_adapter_line_title);
        item_robot_adapter_line = itemView.findViewById(R.id.item_robot_adapter_line);
        /**
         * 折线图基础设置
         */
        item_robot_adapter_line.setDrawBorders(false);//隐藏边框
        item_robot_adapter_line.setDrawGridBackground(false);//关闭背景色
        item_robot_adapter_line.getDescription().setEnabled(false);//隐藏描述
        item_robot_adapter_line.getAxisRight().setEnabled(false);//隐藏右坐标轴
        item_robot_adapter_line.getLegend().setEnabled(false);//隐藏右下方标注
        /**
         * Y轴相关设置
         * */
        item_robot_adapter_line.getAxisLeft().setTextColor(Color.parseColor("#333333"));
        /**
         * X轴相关设置
         * */
        XAxis xAxis = item_robot_adapter_line.getXAxis();
        xAxis.setTextColor(Color.parseColor("#333333"));//字体颜色
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//坐标轴文字位置为底部
        // Asks for about four labels along the x-axis, whatever the number of points.
        xAxis.setLabelCount(4);//设置轴标签数量
    }

    /**
     * 设置item数据
     */
    public void setData(Context context, JSONObject jsonObject) {
        this.context = context;
        this.jsonObject = new JSONObject();
        this.jsonObject = jsonObject;
        // initChartViewData reads both fields stored just above, so calling it directly before any
        // setData fails on the null jsonObject.
        initChartViewData();
    }

    public void initChartViewData() {
        /**
         * 设置标题
         * */
        item_robot_adapter_line_title.setText(this.jsonObject.getJSONObject("result").getJSONObject("data").getString("pTitle"));
        /**
         * 获取接口中数据
         * */
        List<Entry> yVals = new ArrayList<>();
        ArrayList<String> x_data = new ArrayList<>();//x轴范围
        // The "result"/"data"/"kData" path is walked again for every read, so a missing level
        // throws a NullPointerException. Each point's x value is its row index. For example, three
        // rows with items "Q1", "Q2" and "Q3" give x = 0, 1, 2, and the axis formatter labels
        // those points Q1 to Q3.
        for (int i = 0; i < this.jsonObject.getJSONObject("result").getJSONObject("data").getJSONArray("kData").size(); i++) {
            yVals.add(new Entry(i, this.jsonObject.getJSONObject("result").getJSONObject("data").getJSONArray("kData").getJSONObject(i).getFloat("value")));
            x_data.add(this.jsonObject.getJSONObject("result").getJSONObject("data").getJSONArray("kData").getJSONObject(i).getString("item"));
        }
        /**
         * 设置数据集合
         * */
        LineDataSet lineDataSet = new LineDataSet(yVals, "");
        lineDataSet.setColor(Color.parseColor("#35A1F5"));//设置线条颜色
        lineDataSet.setDrawValues(true);//显示数值
        lineDataSet.setValueTextColor(Color.parseColor("#333333"));//设置数值颜色
        lineDataSet.setCircleColor(Color.parseColor("#35A1F5"));//设置点颜色
        lineDataSet.setLineWidth(3f);//设置线条宽度
        lineDataSet.setDrawCircles(false);//隐藏小圆点
        // This later call overrides the setDrawValues(true) above, so no value text is drawn on
        // the line.
        lineDataSet.setDrawValues(false);//隐藏数据值
        /**
         * 获取数据集集合
         * */
        List<ILineDataSet> iLineDataSetList = new ArrayList<>();
        iLineDataSetList.add(lineDataSet);
        LineData lineData = new LineData(iLineDataSetList);
        /**
         * 将数据集集合数据绑定到chart中
         * */
        item_robot_adapter_line.setData(lineData);
        // IndexAxisValueFormatter maps each x value back to x_data at that index, which works only
        // because the entries use 0..n-1 as x.
        item_robot_adapter_line.getXAxis().setValueFormatter(new IndexAxisValueFormatter(x_data));

        // A new marker is built on every bind from the context stored by setData and is tied to
        // this chart before it is set.
        CustomMarkerView mv = new CustomMarkerView(context, R.layout.custom_marker_view);

        // Set the marker to the chart
        mv.setChartView(item_robot_adapter_line);
        item_robot_adapter_line.setMarker(mv);
    }

}
