/*
 * Shows a table from a JSON reply as two side-by-side views: a vertical list of row names and a
 * grid of cell values. setData stores the context, JSON and display metrics, then
 * initChartViewData splits ColLabel and kData into a name list and a flat data list. It sizes the
 * table and wires show-more and show-less toggles for tables with more than five rows. It then
 * attaches fresh adapters. Tapping a cell either opens a detail screen or shows a toast. Every
 * bind rebuilds both lists and all listeners, so a recycled holder keeps nothing from its previous
 * item except collapsedHeight.
 */
package com.zalrofen.scong.robot.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;
import com.zalrofen.scong.robot.activity.ChartDetailActivity;
import com.zalrofen.scong.robot.adapter.RobotMainListChartDataAdapter;
import com.zalrofen.scong.robot.adapter.RobotMainListChartNameAdapter;
import com.zalrofen.scong.utils.ToastUtil;
import com.zalrofen.scong.utils.UtilsDisplayMetrics;

import java.util.ArrayList;

public class ChartViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout item_robot_adapter_chart_main;
    public TextView item_robot_adapter_chart_title;
    public RecyclerView item_robot_adapter_chart_name;
    public GridView item_robot_adapter_chart_data;
    public TextView item_robot_adapter_chart_show_more, item_robot_adapter_chart_gone_more;

    private Context context;
    /**
     * Start as empty JSON containers, so the fields are not null before the first setData.
     */
    private JSONObject jsonObject = new JSONObject();
    private JSONArray arrayData = new JSONArray();
    private ArrayList<String> chartNameList;
    private ArrayList<String> chartDataList;
    private DisplayMetrics dm;
    /** The table's height from the layout, which collapsing returns to. */
    private int collapsedHeight;

    public ChartViewHolder(@NonNull View itemView) {
        super(itemView);
        item_robot_adapter_chart_gone_more = (TextView) itemView.findViewById(R.id.item_robot_adapter_chart_gone_more);
        item_robot_adapter_chart_show_more = (TextView) itemView.findViewById(R.id.item_robot_adapter_chart_show_more);
        item_robot_adapter_chart_main = (RelativeLayout) itemView.findViewById(R.id.item_robot_adapter_chart_main);
        // Read here, before any bind changes the shared params' height, so it keeps the layout's
        // own value.
        collapsedHeight = item_robot_adapter_chart_main.getLayoutParams().height;
        item_robot_adapter_chart_title = (TextView) itemView.findViewById(R.id.item_robot_adapter_chart_title);
        item_robot_adapter_chart_name = (RecyclerView) itemView.findViewById(R.id.item_robot_adapter_chart_name);
        item_robot_adapter_chart_data = (GridView) itemView.findViewById(R.id.item_robot_adapter_chart_data);
    }


    /**
     * The fields must be assigned before initChartViewData, which reads context, jsonObject and dm
     * rather than taking parameters.
     */
    public void setData(Context context, JSONObject jsonObject, DisplayMetrics dm) {
        this.context = context;
        this.jsonObject = jsonObject;
        this.dm = dm;
        initChartViewData();
    }


    /**
     * The number of value columns: every ColLabel entry except the first, which heads the name
     * column.
     */
    int columnsNum;

    public void initChartViewData() {
        // Each kData row holds a row name at index 0, followed by its cell values.
        arrayData = jsonObject.getJSONObject("result").getJSONObject("data").getJSONArray("kData");
        chartNameList = new ArrayList<>();
        chartDataList = new ArrayList<>();
        // Example: ColLabel ["Name","X","Y"] gives columnsNum 2. An empty ColLabel would give -1,
        // and get(0) on the next line would throw.
        columnsNum = jsonObject.getJSONObject("result").getJSONObject("data").getJSONArray("ColLabel").size() - 1;

        // Both lists start with a header row: the first label goes to the names, the rest go to
        // the data. With rows ["r1",1,2] and ["r2",3,4], names become [Name,r1,r2] and data
        // becomes [X,Y,1,2,3,4].
        chartNameList.add(jsonObject.getJSONObject("result").getJSONObject("data").getJSONArray("ColLabel").get(0) + "");
        for (int i = 0; i < columnsNum; i++) {
            chartDataList.add(jsonObject.getJSONObject("result").getJSONObject("data").getJSONArray("ColLabel").get(i + 1) + "");
        }

        for (int i = 0; i < arrayData.size(); i++) {
            chartNameList.add(arrayData.getJSONArray(i).get(0) + "");
            // Cells are appended flat, and the grid wraps them every columnsNum cells. A row with
            // more or fewer values than columnsNum therefore shifts every later cell out of its
            // row.
            for (int j = 1; j < arrayData.getJSONArray(i).size(); j++) {
                chartDataList.add(arrayData.getJSONArray(i).get(j) + "");
            }
        }
        /*
        仅对表格长度大于5的控制
         */
        final ViewGroup.LayoutParams lp = item_robot_adapter_chart_main.getLayoutParams();
        // chartNameList.size() - 1 is the data row count, without the header. For example, 6 rows
        // give size 7, and 6 > 5 makes the table collapsible.
        if (chartNameList.size() - 1 > 5) {
            // Collapsing returns to the layout's height, whatever height an earlier item left behind.
            lp.height = collapsedHeight;
            item_robot_adapter_chart_main.setLayoutParams(lp);
            item_robot_adapter_chart_show_more.setVisibility(View.VISIBLE);
            item_robot_adapter_chart_gone_more.setVisibility(View.GONE);
            // lp is the view's own LayoutParams object, captured by both listeners. Each click
            // changes its height and sets it back so the layout is requested again. Calling
            // setOnClickListener on each bind replaces the listeners from the previous item.
            item_robot_adapter_chart_show_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanded height is 50 per name entry plus 2 extra, passed through dp2px. For
                    // example, 6 rows give size 7, so 50 * 9 = 450 before conversion.
                    lp.height = UtilsDisplayMetrics.dp2px(context, 50 * (chartNameList.size() + 2));
                    item_robot_adapter_chart_main.setLayoutParams(lp);
                    item_robot_adapter_chart_show_more.setVisibility(View.GONE);
                    item_robot_adapter_chart_gone_more.setVisibility(View.VISIBLE);
                    item_robot_adapter_chart_main.invalidate();
                }
            });
            item_robot_adapter_chart_gone_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lp.height = collapsedHeight;
                    item_robot_adapter_chart_main.setLayoutParams(lp);
                    item_robot_adapter_chart_show_more.setVisibility(View.VISIBLE);
                    item_robot_adapter_chart_gone_more.setVisibility(View.GONE);
                    item_robot_adapter_chart_main.invalidate();
                }
            });
        } else {
            // Short tables hide both toggles and get their full height at once. For example, 3
            // rows give 50 * (4 + 2) = 300 before conversion. The click listeners left from an
            // earlier item stay attached but cannot be reached while the toggles are hidden.
            item_robot_adapter_chart_show_more.setVisibility(View.GONE);
            item_robot_adapter_chart_gone_more.setVisibility(View.GONE);
            lp.height = UtilsDisplayMetrics.dp2px(context, 50 * (chartNameList.size() + 2));
            item_robot_adapter_chart_main.setLayoutParams(lp);
        }


        item_robot_adapter_chart_title.setText(jsonObject.getJSONObject("result").getJSONObject("data").getString("pTitle"));
        // A new layout manager and adapter are created on every bind, so the name list always
        // shows this item's chartNameList.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        item_robot_adapter_chart_name.setLayoutManager(linearLayoutManager);

        RobotMainListChartNameAdapter robotMainListChartNameAdapter = new RobotMainListChartNameAdapter(context, chartNameList);
        item_robot_adapter_chart_name.setAdapter(robotMainListChartNameAdapter);

        // The grid is given a fixed width of columnsNum columns and a matching column width.
        // NO_STRETCH keeps that width instead of spreading columns across the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UtilsDisplayMetrics.dp2px(context, columnsNum * (dm.density * 50)), ViewGroup.LayoutParams.MATCH_PARENT);

        item_robot_adapter_chart_data.setLayoutParams(params);
        item_robot_adapter_chart_data.setColumnWidth(UtilsDisplayMetrics.dp2px(context, 50 * dm.density));
        item_robot_adapter_chart_data.setStretchMode(GridView.NO_STRETCH);
        // Wrapping at columnsNum keeps each grid row aligned with the name at the same index in
        // the name list, including the header row.
        item_robot_adapter_chart_data.setNumColumns(columnsNum);
        RobotMainListChartDataAdapter robotMainListAdapterChartData = new RobotMainListChartDataAdapter(context, chartDataList);
        item_robot_adapter_chart_data.setAdapter(robotMainListAdapterChartData);

        item_robot_adapter_chart_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Long cell text opens a detail page, short text is shown as a toast
                if (chartDataList.get(position).length() > 20) {
                    Intent intent = new Intent(context, ChartDetailActivity.class);
                    // The full cell text is passed under the extra key "des".
                    intent.putExtra("des", chartDataList.get(position));
                    context.startActivity(intent);
                } else {
                    ToastUtil.showMessage(chartDataList.get(position));
                }
            }
        });
    }

}
