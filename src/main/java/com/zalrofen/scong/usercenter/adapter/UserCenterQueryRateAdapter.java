/*
 * Shows daily return entries as item_query_rate rows, each with its creation time, money and
 * remark. Each value becomes text by appending "", so a null prints as the word null and numbers
 * print in their default Java form.
 */
package com.zalrofen.scong.usercenter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.allocation.entity.DailyReturn;

import java.util.List;

public class UserCenterQueryRateAdapter extends RecyclerView.Adapter<UserCenterQueryRateAdapter.ViewHolder> {
    private Context context;
    /**
     * The nested DataBean entries from a DailyReturn response, held as the same list the caller
     * passed in.
     */
    private List<DailyReturn.ResultBean.DataBeanX.DataBean> data;
    public UserCenterQueryRateAdapter(Context context, List<DailyReturn.ResultBean.DataBeanX.DataBean> data) {
        this.context = context;
        this.data = data;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_query_rate, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        DailyReturn.ResultBean.DataBeanX.DataBean tem = data.get(i);
        // The empty-string concatenation lets non-String values go to setText(CharSequence)
        // instead of the int resource-id overload.
        viewHolder.mItemQueryRateTime.setText(tem.getCreateTime()+"");
        viewHolder.mItemQueryRateMonery.setText(tem.getMoney()+"");
        viewHolder.mItemQueryRateHint.setText(tem.getRemark()+"");
    }

    @Override
    public int getItemCount() {
        // Returns the list size either way, including 0 for an empty list.
        return data.size() == 0? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mItemQueryRateTime;
        private TextView mItemQueryRateMonery;
        private TextView mItemQueryRateHint;

        /**
         * Finds the three row TextViews once, when the row is created.
         */
        public ViewHolder(@NonNull View view) {
            super(view);
            mItemQueryRateTime = view.findViewById(R.id.item_query_rate_time);
            mItemQueryRateMonery = view.findViewById(R.id.item_query_rate_monery);
            mItemQueryRateHint = view.findViewById(R.id.item_query_rate_hint);

        }
    }
}
