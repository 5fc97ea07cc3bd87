/*
 * Shows a message the user sent by putting the item's top-level "result" string into the text
 * view.
 */
package com.zalrofen.scong.robot.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;

public class UserTextViewHolder extends RecyclerView.ViewHolder {
    public TextView txt;
    private JSONObject jsonObject;

    /**
     * 自定义RecyclerView.ViewHolder
     */
    public UserTextViewHolder(@NonNull View itemView) {
        super(itemView);
        txt = itemView.findViewById(R.id.txt);
    }

    /**
     * 设置item数据
     */
    public void setData(Context context, JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        // Here "result" is read as a plain string, while the other holders read nested objects
        // under it.
        txt.setText(this.jsonObject.getString("result"));
    }

}
