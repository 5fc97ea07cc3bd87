/*
 * Lists trade records as item_trade_record_list rows that show type, name, status, money, date and
 * commission, and opens UserCenterTradeRecordDetailActivity when a row is tapped. The tap passes
 * the record's asset id as a String under INTENT_ASSETID_KEY. The detail activity needs this id to
 * be present and non-empty before it sends its request.
 */
package com.zalrofen.scong.usercenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.allocation.entity.UserCenterTradeRecordBean;
import com.zalrofen.scong.usercenter.activity.UserCenterTradeRecordDetailActivity;
import com.zalrofen.scong.widget.CustomFrameTextView;

import java.util.List;

public class UserCenterTradeRecordListAdapter extends RecyclerView.Adapter<UserCenterTradeRecordListAdapter.NewsListViewHolder> {
    /**
     * Records from the trade record response; click handlers read from this list at tap time, so
     * its contents at that moment decide which id is sent.
     */
    private List<UserCenterTradeRecordBean.ResultBean> currentNewsList;
    private Context context;

    /**
     * The context both inflates rows and starts the detail activity.
     */
    public UserCenterTradeRecordListAdapter(Context context, List<UserCenterTradeRecordBean.ResultBean> currentNewsList) {
        this.currentNewsList = currentNewsList;
        this.context = context;
    }

    @NonNull
    @Override
    public NewsListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_trade_record_list, viewGroup, false);
        return new NewsListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsListViewHolder newsListViewHolder, int i) {
        newsListViewHolder.item_trade_record_list_type.setText(currentNewsList.get(i).getType());//产品类型
        newsListViewHolder.item_trade_record_list_name.setText(currentNewsList.get(i).getPortfolioName());//产品名称
        newsListViewHolder.item_trade_record_list_state.setText(currentNewsList.get(i).getStatus());//产品状态
        newsListViewHolder.item_trade_record_list_monery.setText(currentNewsList.get(i).getMoney());//产品金额
        newsListViewHolder.item_trade_record_list_time.setText(currentNewsList.get(i).getDate());//产品时间
        newsListViewHolder.item_trade_record_list_commission.setText(currentNewsList.get(i).getCommission());
        // Each bind sets a new listener that replaces the previous one, so a recycled row opens
        // the record for the position it was last bound to.
        newsListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(context, UserCenterTradeRecordDetailActivity.class);
               // Appending "" turns the asset id into a String; for example, an id of 42 is sent
               // as "42".
               intent.putExtra(UserCenterTradeRecordDetailActivity.INTENT_ASSETID_KEY, currentNewsList.get(i).getAssetId()+"");
               context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per record; an empty list yields no rows.
        return currentNewsList.size();
    }

    public class NewsListViewHolder extends RecyclerView.ViewHolder {
        /**
         * findViewById's result is assigned to this CustomFrameTextView field, so the layout's
         * item_trade_record_list_type view must be of that type.
         */
        private CustomFrameTextView item_trade_record_list_type;//产品类型
        private TextView item_trade_record_list_name;//产品名称
        private TextView item_trade_record_list_state;//产品状态
        private TextView item_trade_record_list_monery;//产品金额
        private TextView item_trade_record_list_time;//产品时间
        private TextView item_trade_record_list_commission;//服务费

        public NewsListViewHolder(@NonNull View itemView) {
            super(itemView);
            item_trade_record_list_type = itemView.findViewById(R.id.item_trade_record_list_type);
            item_trade_record_list_name = itemView.findViewById(R.id.item_trade_record_list_name);
            item_trade_record_list_state = itemView.findViewById(R.id.item_trade_record_list_state);
            item_trade_record_list_monery = itemView.findViewById(R.id.item_trade_record_list_monery);
            item_trade_record_list_time = itemView.findViewById(R.id.item_trade_record_list_time);
            item_trade_record_list_commission = itemView.findViewById(R.id.item_trade_record_list_commission);


        }
    }
}
