/*
 * Renders portfolio entries as rows, each with a round coloured dot, the type name and the
 * proportion as a percentage. The caller passes the colour palette along with the data. Row i
 * takes the palette colour at i modulo the palette length, so the dots match any chart that picks
 * colours by the same index rule. onCreateViewHolder inflates item_combination_type, the
 * ViewHolder caches the three views, and onBindViewHolder fills them per position.
 */
package com.zalrofen.scong.allocation.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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
 * 投资项目列表：每行一个色点（与饼图同色）、类型名称和占比。
 */
public class CombinationTypeAdapter extends RecyclerView.Adapter<CombinationTypeAdapter.ViewHolder> {
    private Context context;
    private List<CurrentCombinationInfo.ResultBean.PortfolioListBean> data;
    /**
     * Palette indexed by row position. It must not be empty, because the index is taken modulo its
     * length.
     */
    private int[] colors;

    public CombinationTypeAdapter(Context context, List<CurrentCombinationInfo.ResultBean.PortfolioListBean> data, int[] colors) {
        this.context = context;
        this.data = data;
        this.colors = colors;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_combination_type, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        CurrentCombinationInfo.ResultBean.PortfolioListBean tem = data.get(i);
        //色点，第i行与饼图第i块同色
        GradientDrawable dot = new GradientDrawable();
        // A fresh oval drawable is built on every bind, so a recycled row never keeps the previous
        // row's colour.
        dot.setShape(GradientDrawable.OVAL);
        // With a five-colour palette, row 7 uses colors[2]. The modulo wraps, so lists longer than
        // the palette reuse colours from the start.
        dot.setColor(colors[i % colors.length]);
        viewHolder.item_combination_type_dot.setBackground(dot);
        // Shows the type name here, whereas the ratio adapter shows the fund name.
        viewHolder.item_combination_type_name.setText(tem.getTypename());
        viewHolder.item_combination_type_proportion.setText(tem.getProportion() + "%");
    }

    @Override
    public int getItemCount() {
        return data.size() == 0 ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View item_combination_type_dot;
        private TextView item_combination_type_name;
        private TextView item_combination_type_proportion;

        public ViewHolder(@NonNull View view) {
            super(view);
            item_combination_type_dot = view.findViewById(R.id.item_combination_type_dot);
            item_combination_type_name = view.findViewById(R.id.item_combination_type_name);
            item_combination_type_proportion = view.findViewById(R.id.item_combination_type_proportion);
        }
    }
}
