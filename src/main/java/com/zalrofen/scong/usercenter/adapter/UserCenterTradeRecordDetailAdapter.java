/*
 * Renders the portfolioDetail entries of a trade record detail response as item_trade_detail rows,
 * each showing name, money, date and status. UserCenterTradeRecordDetailActivity builds it from a
 * successful response and attaches it to its list.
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
import com.zalrofen.scong.usercenter.entity.UserCenterTradeRecordDetailBean;
import com.zalrofen.scong.widget.CustomFrameTextView;

import java.util.List;

public class UserCenterTradeRecordDetailAdapter extends RecyclerView.Adapter<UserCenterTradeRecordDetailAdapter.NewsListViewHolder> {
    /**
     * The caller's list is kept as is; getItemCount reads its size directly, so it must be
     * non-null.
     */
    private List<UserCenterTradeRecordDetailBean.ResultBean.PortfolioDetailBean> data;
    private Context context;

    public UserCenterTradeRecordDetailAdapter(Context context, List<UserCenterTradeRecordDetailBean.ResultBean.PortfolioDetailBean> data) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public NewsListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_trade_detail, viewGroup, false);
        return new NewsListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsListViewHolder newsListViewHolder, int i) {
        newsListViewHolder.item_trade_detail_name.setText(data.get(i).getPortfolioName());
        newsListViewHolder.item_trade_detail_number.setText(data.get(i).getMoney());
        newsListViewHolder.item_trade_detail_time.setText(data.get(i).getDate());
        // Only the status is concatenated with "", so a non-String or null value still becomes
        // text; the other three getters go to setText directly.
        newsListViewHolder.item_trade_detail_status.setText(data.get(i).getStatus()+"");

    }

    @Override
    public int getItemCount() {
        // One row per detail entry; an empty list shows nothing.
        return data.size();
    }

    public class NewsListViewHolder extends RecyclerView.ViewHolder {
        private TextView item_trade_detail_name;
        private TextView item_trade_detail_number;
        private TextView item_trade_detail_time;
        private TextView item_trade_detail_status;

        public NewsListViewHolder(@NonNull View itemView) {
            super(itemView);
            // The name view is cast to CustomFrameTextView, so the layout must declare this id
            // with that class or a subclass, or binding throws ClassCastException.
            item_trade_detail_name = (CustomFrameTextView) itemView.findViewById(R.id.item_trade_detail_name);
            item_trade_detail_number = itemView.findViewById(R.id.item_trade_detail_number);
            item_trade_detail_time = itemView.findViewById(R.id.item_trade_detail_time);
            item_trade_detail_status = itemView.findViewById(R.id.item_trade_detail_status);
        }
    }
}
