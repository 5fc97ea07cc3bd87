/*
 * Binds a list of UserCenterHoardSituationListBean rows to RecyclerView items inflated from
 * item_adjust_hoard_list. Each row's four text fields are copied into the four TextViews that the
 * ViewHolder finds once per inflated row. The first row is shaded so that it stands apart from the
 * rest.
 */
package com.zalrofen.scong.usercenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.usercenter.entity.UserCenterHoardSituationListBean;

import java.util.List;

public class UserCenterHoardSituationItemAdapter extends RecyclerView.Adapter<UserCenterHoardSituationItemAdapter.ViewHolder> {
    private Context context;
    /**
     * The adapter keeps the caller's list itself, so changes to that list appear only after the
     * adapter is notified.
     */
    private List<UserCenterHoardSituationListBean> data;
    public UserCenterHoardSituationItemAdapter(Context context, List<UserCenterHoardSituationListBean> data) {
        this.context = context;
        this.data = data;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing viewGroup with attachToRoot false gives the row its layout params from the
        // RecyclerView without adding it yet.
        View view = layoutInflater.inflate(R.layout.item_adjust_hoard_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Position i indexes straight into data, so it must be below getItemCount.
        UserCenterHoardSituationListBean tem = data.get(i);
        // Only row 0 gets the grey background; a recycled holder at another position loses it.
        if (i == 0) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#F9F9F9"));
        } else {
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        viewHolder.item_adjust_top_list_item01.setText(tem.getItem01());
        viewHolder.item_adjust_top_list_item02.setText(tem.getItem02());
        viewHolder.item_adjust_top_list_item03.setText(tem.getItem03());
        viewHolder.item_adjust_top_list_item04.setText(tem.getItem04());
    }

    @Override
    public int getItemCount() {
        // Both branches give data.size(); an empty list yields 0, and no rows are bound.
        return data.size() == 0? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView item_adjust_top_list_item01;
        private TextView item_adjust_top_list_item02;
        private TextView item_adjust_top_list_item03;
        private TextView item_adjust_top_list_item04;

        /**
         * Looks up the four text views once, so binding does not repeat findViewById.
         */
        public ViewHolder(@NonNull View view) {
            super(view);
            item_adjust_top_list_item01 = view.findViewById(R.id.item_adjust_top_list_item01);
            item_adjust_top_list_item02 = view.findViewById(R.id.item_adjust_top_list_item02);
            item_adjust_top_list_item03 = view.findViewById(R.id.item_adjust_top_list_item03);
            item_adjust_top_list_item04 = view.findViewById(R.id.item_adjust_top_list_item04);

        }
    }
}
