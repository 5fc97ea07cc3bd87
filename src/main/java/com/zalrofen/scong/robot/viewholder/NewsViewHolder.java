/*
 * Binds a chat item that lists news in a nested vertical RecyclerView. initChartViewData hands the
 * "result"/"data" array to a NewsItableAdapter. It then sets up two toggles, "more" and "hide",
 * which swap visibility with each other and pass true or false to the adapter's
 * notifyNumberChange. The "more" toggle starts visible only when there are more than five entries,
 * and the "hide" toggle always starts hidden.
 */
package com.zalrofen.scong.robot.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;
import com.zalrofen.scong.robot.adapter.NewsItableAdapter;

/**
 * 展示新闻列表
 */
public class NewsViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerview_news;
    private TextView recyclerview_news_more;
    private TextView recyclerview_news_hide;
    private Context context;
    /**
     * Starts as an empty object and is replaced by the caller's object on each setData.
     */
    private JSONObject jsonObject = new JSONObject();

    /**
     * 自定义RecyclerView.ViewHolder
     */
    public NewsViewHolder(@NonNull View itemView) {
        super(itemView);
        recyclerview_news = itemView.findViewById(R.id.recyclerview_news);
        recyclerview_news_more = itemView.findViewById(R.id.recyclerview_news_more);
        recyclerview_news_hide = itemView.findViewById(R.id.recyclerview_news_hide);
    }

    /**
     * 设置item数据
     */
    public void setData(Context context, JSONObject jsonObject) {
        this.context = context;
        this.jsonObject = jsonObject;
        initChartViewData();
    }

    public void initChartViewData() {
        /**
         * 获取接口中数据
         * */
        JSONArray jsonArray = this.jsonObject.getJSONObject("result").getJSONArray("data");

        // A new layout manager and adapter are made on every bind, so a recycled holder drops the
        // previous item's list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_news.setLayoutManager(linearLayoutManager);

        NewsItableAdapter newsItableAdapter = new NewsItableAdapter(context, jsonArray);
        recyclerview_news.setAdapter(newsItableAdapter);

        // For example, six entries show "more", while five or fewer leave both toggles hidden. A
        // missing "data" array makes size() throw here.
        if (jsonArray.size() > 5) {
            recyclerview_news_more.setVisibility(View.VISIBLE);
            recyclerview_news_hide.setVisibility(View.GONE);
        } else {
            recyclerview_news_more.setVisibility(View.GONE);
            recyclerview_news_hide.setVisibility(View.GONE);
        }

        // Each listener captures this bind's adapter, and the next bind replaces both listeners
        // with ones bound to the new adapter.
        recyclerview_news_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerview_news_more.setVisibility(View.GONE);
                recyclerview_news_hide.setVisibility(View.VISIBLE);
                newsItableAdapter.notifyNumberChange(true);
            }
        });

        recyclerview_news_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerview_news_more.setVisibility(View.VISIBLE);
                recyclerview_news_hide.setVisibility(View.GONE);
                // Passes false after "hide" is tapped, the reverse of the "more" handler, and the
                // two toggles swap back.
                newsItableAdapter.notifyNumberChange(false);
            }
        });
    }

}
