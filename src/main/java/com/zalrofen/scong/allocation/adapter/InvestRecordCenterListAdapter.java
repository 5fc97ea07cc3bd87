/*
 * Lists the holdings of the current portfolio, one row per InvestRecordDetailBean.ResultBean,
 * showing its name, its percentage proportion and its amount. Rows are inflated from
 * item_invest_record_center, and the ViewHolder finds the three text views once. onBindViewHolder
 * copies the fields for position i from the caller's list. Unlike the other adapters here, this
 * one also shows an amount, which arrives as a string and is displayed without formatting.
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
import com.zalrofen.scong.allocation.entity.InvestRecordDetailBean;

import java.util.List;

/**
 * 组合详情（当前持有）：每行显示名称、占比和金额。
 */
public class InvestRecordCenterListAdapter extends RecyclerView.Adapter<InvestRecordCenterListAdapter.ViewHolder> {
    private Context context;
    private List<InvestRecordDetailBean.ResultBean> data;

    public InvestRecordCenterListAdapter(Context context, List<InvestRecordDetailBean.ResultBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_invest_record_center, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        InvestRecordDetailBean.ResultBean tem = data.get(i);
        viewHolder.item_invest_record_center_name.setText(tem.getName());
        // Proportion is a double, so 33.3 displays as "33.3%" and 40 as "40.0%".
        viewHolder.item_invest_record_center_proportion.setText(tem.getProportion() + "%");
        // Money is a String, so the CharSequence overload of setText is used rather than the int
        // resource-id overload, and the text appears exactly as received.
        viewHolder.item_invest_record_center_money.setText(tem.getMoney());
    }

    @Override
    public int getItemCount() {
        // Zero for an empty list, otherwise one row per holding.
        return data.size() == 0 ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView item_invest_record_center_name;
        private TextView item_invest_record_center_proportion;
        private TextView item_invest_record_center_money;

        public ViewHolder(@NonNull View view) {
            super(view);
            item_invest_record_center_name = view.findViewById(R.id.item_invest_record_center_name);
            item_invest_record_center_proportion = view.findViewById(R.id.item_invest_record_center_proportion);
            item_invest_record_center_money = view.findViewById(R.id.item_invest_record_center_money);
        }
    }
}
