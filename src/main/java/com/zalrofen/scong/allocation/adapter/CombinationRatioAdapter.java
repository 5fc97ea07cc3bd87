/*
 * Binds a list of portfolio entries to a RecyclerView, one cell per entry showing its name and its
 * proportion with a percent sign appended. onCreateViewHolder inflates item_combination_ratio, the
 * ViewHolder looks up both text views once, and onBindViewHolder fills them for position i from
 * the caller's list.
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
 * 仓位比例（横向）：每格显示名称和占比。
 */
public class CombinationRatioAdapter extends RecyclerView.Adapter<CombinationRatioAdapter.ViewHolder> {
    private Context context;
    /**
     * Read by position at bind time. The constructor stores the caller's list reference rather
     * than a copy, so changes to that list appear once the adapter is notified.
     */
    private List<CurrentCombinationInfo.ResultBean.PortfolioListBean> data;

    public CombinationRatioAdapter(Context context, List<CurrentCombinationInfo.ResultBean.PortfolioListBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_combination_ratio, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        CurrentCombinationInfo.ResultBean.PortfolioListBean tem = data.get(i);
        viewHolder.item_combination_ratio_name.setText(tem.getName());
        // The double is concatenated as-is, so a proportion of 12.5 shows as "12.5%" and 10 shows
        // as "10.0%".
        viewHolder.item_combination_ratio_proportion.setText(tem.getProportion() + "%");
    }

    @Override
    public int getItemCount() {
        // Returns the list size, so an empty list gives 0 and nothing is drawn.
        return data.size() == 0 ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView item_combination_ratio_name;
        private TextView item_combination_ratio_proportion;

        /**
         * Views are looked up once per inflated row, so rebinding a recycled row does no
         * findViewById work.
         */
        public ViewHolder(@NonNull View view) {
            super(view);
            item_combination_ratio_name = view.findViewById(R.id.item_combination_ratio_name);
            item_combination_ratio_proportion = view.findViewById(R.id.item_combination_ratio_proportion);
        }
    }
}
