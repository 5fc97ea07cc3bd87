/*
 * Shows a plain text reply. setData reads the value under result.data of the message and puts it
 * in the one title view. Here result.data is read as text, where the chart and bar holders read it
 * as an object.
 */
package com.zalrofen.scong.robot.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;

public class HintTextViewHolder extends RecyclerView.ViewHolder {
    public TextView item_robot_adapter_hint_title;
    private JSONObject jsonObject;

    public HintTextViewHolder(@NonNull View itemView) {
        super(itemView);
        item_robot_adapter_hint_title = (TextView) itemView.findViewById(R.id.item_robot_adapter_hint_title);
    }

    public void setData(Context context, JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        // Throws if result is missing. If data is missing, getString returns null and the view is
        // set to null text.
        item_robot_adapter_hint_title.setText(this.jsonObject.getJSONObject("result").getString("data"));
    }
}
