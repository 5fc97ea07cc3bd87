/*
 * Supplies an AdapterView with one text row per UserCenterQueryRateTopItemBean, showing its type
 * name. The beans' isClick flags, not the adapter, hold the selection, so moving the highlight
 * means changing those flags and redrawing.
 */
package com.zalrofen.scong.usercenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.usercenter.entity.UserCenterQueryRateTopItemBean;

import java.util.ArrayList;

public class UserCenterQueryRateTopListAdapter extends BaseAdapter {
    public static int fromPage = -1;
    private Context context;
    private ArrayList<UserCenterQueryRateTopItemBean> data;
    public UserCenterQueryRateTopListAdapter(Context context, ArrayList<UserCenterQueryRateTopItemBean> data) {
        this.context = context;
        this.data = data;
    }
    @Override
    public int getCount() {
        return data.size() == 0? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are positions, so they change when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row with no parent, so both branches below must set the
        // background and the text colour.
        view = inflate.inflate(R.layout.item_query_rate_top_item, null);
        TextView mTitle = view.findViewById(R.id.item_query_rate_top_text);
        mTitle.setText(data.get(i).getTypeName());
        // Selected rows take the #E1F1FF background and color_btn_code text; other rows go back to
        // #FFFFFF and #333333.
        if (data.get(i).isClick()) {
            mTitle.setBackgroundColor(Color.parseColor("#E1F1FF"));
            mTitle.setTextColor(context.getResources().getColor(R.color.color_btn_code));
        } else {
            mTitle.setBackgroundColor(Color.parseColor("#FFFFFF"));
            mTitle.setTextColor(Color.parseColor("#333333"));
        }
        return view;
    }
}
