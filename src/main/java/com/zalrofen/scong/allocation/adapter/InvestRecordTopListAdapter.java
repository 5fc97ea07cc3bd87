/*
 * Shows an overview list of portfolio entries, with the name, the type name and the percentage
 * proportion on each row. It takes the same PortfolioListBean list type as the ratio and type
 * adapters, so the same list can be handed to all three. Rows are inflated from
 * item_invest_record_top and bound by position.
 */
package com.zalrofen.scong.allocation.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.allocation.entity.CurrentCombinationInfo;

import java.util.List;

/**
 * 投资总览：每行显示名称、类型和占比。
 */
public class InvestRecordTopListAdapter extends RecyclerView.Adapter<InvestRecordTopListAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list, stored by reference and read by position when binding.
     */
    private List<CurrentCombinationInfo.ResultBean.PortfolioListBean> data;

    public InvestRecordTopListAdapter(Context context, List<CurrentCombinationInfo.ResultBean.PortfolioListBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_invest_record_top, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        CurrentCombinationInfo.ResultBean.PortfolioListBean tem = data.get(i);
        viewHolder.item_invest_record_top_name.setText(tem.getName());
        // The type name sits next to the fund name here, while the ratio adapter shows only the
        // name.
        viewHolder.item_invest_record_top_type.setText(tem.getTypename());
        // Formatting matches the other adapters: 5.25 becomes "5.25%".
        viewHolder.item_invest_record_top_proportion.setText(tem.getProportion() + "%");
    }

    @Override
    public int getItemCount() {
        // One row per entry, and none for an empty list.
        return data.size() == 0 ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView item_invest_record_top_name;
        private TextView item_invest_record_top_type;
        private TextView item_invest_record_top_proportion;

        /**
         * Each of the three views is found once when the row is inflated, and reused on every
         * later bind.
         */
        public ViewHolder(@NonNull View view) {
            super(view);
            item_invest_record_top_name = view.findViewById(R.id.item_invest_record_top_name);
            item_invest_record_top_type = view.findViewById(R.id.item_invest_record_top_type);
            item_invest_record_top_proportion = view.findViewById(R.id.item_invest_record_top_proportion);
        }
    }
}
