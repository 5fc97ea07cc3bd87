/*
 * Plain list adapter that shows one chart data name per row from a list of strings. It has no
 * click handling and reads the caller's list on each bind.
 */
package com.zalrofen.scong.robot.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrofen.scong.R;

import java.util.List;

public class RobotMainListChartNameAdapter extends RecyclerView.Adapter<RobotMainListChartNameAdapter.ViewHolder> {

    private Context context;
    private List<String> data;

    public RobotMainListChartNameAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_robot_chart_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Row text is just the string at that position, taken from the caller's list without
        // copying.
        holder.item_robot_chart_data_name.setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        // Both branches return size(), so an empty list shows no rows; the list must not be null.
        return (data.size() == 0)?0:data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView item_robot_chart_data_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            item_robot_chart_data_name = itemView.findViewById(R.id.item_robot_chart_data_name);
        }
    }
}
