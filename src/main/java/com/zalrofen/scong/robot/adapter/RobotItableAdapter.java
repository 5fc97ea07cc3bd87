/*
 * Numbered list of table entries from a JSONArray, each row showing "1.", "2." and so on beside
 * the entry's showtext. Tapping a title sends that entry's full JSON object to the host through
 * IRotItabToMain, which the context must implement because the constructor casts it.
 */
package com.zalrofen.scong.robot.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;

public class RobotItableAdapter extends RecyclerView.Adapter<RobotItableAdapter.ViewHolder> {
    private Context context;
    private JSONArray jsonArray;

    private final IRotItabToMain iRotItabToMain;

    /**
     * 把点击的表格项传递到主页面
     */
    public interface IRotItabToMain{
        void sendDataToMain(JSONObject jsonObject);
    }

    public RobotItableAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;

        iRotItabToMain = (IRotItabToMain) context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so the item root's layout_ attributes are dropped and
        // RecyclerView applies default params.
        View view = View.inflate(parent.getContext(), R.layout.item_robot_itable,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Numbers are one-based, so position 0 shows "1.". Unlike the horizontal strip, an entry
        // with empty showtext still appears as a numbered row with a listener.
        holder.tv_itable_number.setText(String.valueOf(position + 1) + ".");
        holder.tv_itable_title.setText(jsonArray.getJSONObject(position).getString("showtext"));

        // 消息传递到主页面
        holder.tv_itable_title.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the position captured at bind time to pick the object sent.
                        iRotItabToMain.sendDataToMain(jsonArray.getJSONObject(position));
                    }
                }

        );
    }

    @Override
    public int getItemCount() {
        return jsonArray.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView tv_itable_number;
        private final TextView tv_itable_title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_itable_number = itemView.findViewById(R.id.tv_itable_number);
            tv_itable_title = itemView.findViewById(R.id.tv_itable_title);
        }
    }
}
