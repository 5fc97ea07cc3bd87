/*
 * Shows a nested vertical list built from the result array of a JSON reply. setData stores the
 * context and JSON, then initChartViewData turns result into a JSONArray and hands it to a new
 * RobotItableAdapter, replacing whatever the inner list showed for an earlier item.
 */
package com.zalrofen.scong.robot.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;
import com.zalrofen.scong.robot.adapter.RobotItableAdapter;

public class ItableViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    /**
     * Starts as an empty object, so the field is not null before the first setData.
     */
    private JSONObject jsonObject = new JSONObject();
    public RecyclerView recyclerview_itable;

    public ItableViewHolder(@NonNull View itemView) {
        super(itemView);
        recyclerview_itable = (RecyclerView) itemView.findViewById(R.id.recyclerview_itable);
    }

    public void setData(Context context, JSONObject jsonObject) {
        this.context = context;
        this.jsonObject = jsonObject;
        initChartViewData();
    }

    public void initChartViewData() {
        // result is read as text and parsed again. The parsed value must be a JSON array,
        // otherwise the cast throws ClassCastException. A missing result gives null text to parse.
        JSONArray arrayData = (JSONArray) JSONArray.parse(jsonObject.getString("result"));


        // A new layout manager and adapter are created on every bind, so the inner list never
        // keeps rows from a previous item.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerview_itable.setLayoutManager(linearLayoutManager);
        recyclerview_itable.setAdapter(new RobotItableAdapter(context, arrayData));
    }
}
