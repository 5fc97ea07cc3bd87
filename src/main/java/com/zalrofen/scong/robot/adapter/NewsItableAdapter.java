/*
 * Ranked list of news titles from a JSONArray, shown inside a chat item. Each row shows "NO." plus
 * the one-based rank, with the first three ranks in distinct colours, and a tap on a title passes
 * that news object to the host through IRotNewsToMain. getItemCount shows at most five rows until
 * notifyNumberChange(true) expands the list, and notifyNumberChange(false) collapses it again.
 */
package com.zalrofen.scong.robot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;

public class NewsItableAdapter extends RecyclerView.Adapter<NewsItableAdapter.ViewHolder> {
    private Context context;
    private JSONArray jsonArray;

    /**
     * False caps the list at five rows; only notifyNumberChange changes this flag.
     */
    private boolean isShowMore = false;

    private final IRotNewsToMain iRotNewsToMain;

    /**
     * 把点击的新闻传递到主页面
     */
    public interface IRotNewsToMain{
        void sendNewsDataToMain(JSONObject jsonObject);
    }

    public NewsItableAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;

        // The context must implement IRotNewsToMain, or this cast throws ClassCastException.
        iRotNewsToMain = (IRotNewsToMain) context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent, so the layout params in the item's root layout apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_robot_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_itable_number.setText("NO."+String.valueOf(position + 1));
        holder.tv_itable_title.setText(jsonArray.getJSONObject(position).getString("title"));

        // Colour is set in every branch because holders are recycled; without the else, a rank-1
        // colour could stay on a row reused for rank 7.
        if (position == 0){
            holder.tv_itable_number.setTextColor(Color.parseColor("#DD584B"));
        }else if (position == 1){
            holder.tv_itable_number.setTextColor(Color.parseColor("#E5812A"));
        }else if (position == 2){
            holder.tv_itable_number.setTextColor(Color.parseColor("#F3C886"));
        }else{
            holder.tv_itable_number.setTextColor(Color.parseColor("#6B6B6B"));
        }

        // 消息传递到主页面
        holder.tv_itable_title.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the object at the position captured when this row was bound.
                        iRotNewsToMain.sendNewsDataToMain(jsonArray.getJSONObject(position));
                    }
                }

        );
    }

    @Override
    public int getItemCount() {
        if (isShowMore){
            return jsonArray.size();
        }else {
            // With 8 news items this gives 5 rows collapsed and 8 expanded; with 3 items it gives
            // 3 either way.
            return jsonArray.size() > 5 ? 5 : jsonArray.size();
        }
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


    public void notifyNumberChange(boolean isShow){
        isShowMore = isShow;
        // The row count changes, so the whole list is refreshed rather than a range.
        notifyDataSetChanged();
    }

}
