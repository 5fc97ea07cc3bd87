/*
 * Grid adapter that shows a list of strings, one text cell per item in list order. Positions map
 * directly to list indexes and to item ids.
 */
package com.zalrofen.scong.robot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrofen.scong.R;

import java.util.List;

/**
 * 表格数据列（GridView）：每个字符串一格，格高50dp与名称列对齐。
 */
public class RobotMainListChartDataAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so later changes to the caller's list appear after notifyDataSetChanged.
     */
    private List<String> data;

    public RobotMainListChartDataAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // Returns the list size; the list must not be null.
        return data.size() == 0 ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids are not stable when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // 带父布局加载，保留条目根布局的50dp高度
        if (view == null) {
            // Recycled views skip inflation, so each call only resets the text for its position.
            view = LayoutInflater.from(context).inflate(R.layout.item_robot_chart_data, viewGroup, false);
        }
        // Looked up on every call because no view holder is cached.
        TextView mName = view.findViewById(R.id.item_robot_chart_data_name);
        mName.setText(data.get(i));
        return view;
    }
}
