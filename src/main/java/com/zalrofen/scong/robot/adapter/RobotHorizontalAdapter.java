/*
 * Horizontal strip of command buttons built from a JSONArray of objects with a showtext field. An
 * item with text shows it and, on tap, passes its whole JSON object to the host through
 * IHorizontalToRobot. Items with empty or missing showtext render blank and ignore taps.
 */
package com.zalrofen.scong.robot.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;

public class RobotHorizontalAdapter extends RecyclerView.Adapter<RobotHorizontalAdapter.ViewHolder> {
    private Context context;
    private JSONArray jsonArray;

    private final IHorizontalToRobot iHorizontalToRobot;

    /**
     * 把点击的项传递给机器人页面
     */
    public interface IHorizontalToRobot{
        void sendDataToRobot(JSONObject jsonObject);
    }

    public RobotHorizontalAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;

        // The context must implement IHorizontalToRobot, or this cast throws ClassCastException.
        iHorizontalToRobot = (IHorizontalToRobot) context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the inflated root's layout_ attributes are not applied, and
        // RecyclerView gives the item its default layout params.
        View view = View.inflate(parent.getContext(),R.layout.item_robot_horizontal,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // 只有 showtext 不为空的项才显示并响应点击
        if (TextUtils.isEmpty(jsonArray.getJSONObject(position).getString("showtext"))){
            // Text and listener are both cleared because the holder may be recycled from a row
            // that had a command; otherwise the old label and click would remain.
            holder.mTvRobotHorizontal.setText("");
            holder.mTvRobotHorizontal.setOnClickListener(null);
        }else {
            holder.mTvRobotHorizontal.setText(jsonArray.getJSONObject(position).getString("showtext"));

            // 消息传递到主页面
            holder.mTvRobotHorizontal.setOnClickListener(

                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            iHorizontalToRobot.sendDataToRobot(jsonArray.getJSONObject(position));
                        }
                    }

            );
        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView mTvRobotHorizontal;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvRobotHorizontal = itemView.findViewById(R.id.tv_robot_horizontal);
        }
    }
}
