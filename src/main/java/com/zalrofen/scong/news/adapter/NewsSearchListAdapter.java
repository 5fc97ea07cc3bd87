/*
 * Lists search results with the current search text highlighted in each title, and opens the
 * item's detail web page on tap. The search text is read from a static field on the search
 * activity at bind time. So each row reflects whatever query is stored there when it is bound or
 * rebound.
 */
package com.zalrofen.scong.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.news.activity.NewsSearchActivity;
import com.zalrofen.scong.news.entity.SearchNewsInfo;
import com.zalrofen.scong.utils.AppUtils;
import com.zalrofen.scong.web.WebItemActivity;

import java.util.List;

public class NewsSearchListAdapter extends RecyclerView.Adapter<NewsSearchListAdapter.NewsListViewHolder> {


    private List<SearchNewsInfo.ResultBean> currentNewsList;
    private Context context;

    public NewsSearchListAdapter(Context context, List<SearchNewsInfo.ResultBean> currentNewsList) {
        this.currentNewsList = currentNewsList;
        this.context = context;
    }

    @NonNull
    @Override
    public NewsListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching lets the row take layout params from the
        // RecyclerView, which attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_news_list, viewGroup, false);
        return new NewsListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NewsListViewHolder newsListViewHolder, final int position) {
        // searchStr must be non-null, since String.contains throws on null. Every occurrence is
        // wrapped in an orange span before HTML parsing; e.g. the title A B A with search A gets
        // both A's highlighted.
        if (currentNewsList.get(position).getTitle().contains(NewsSearchActivity.searchStr)) {
            newsListViewHolder.mTxtTitle.setText(Html.fromHtml(currentNewsList.get(position).getTitle().replace(NewsSearchActivity.searchStr, "<span style='color:#FF9B00'>" + NewsSearchActivity.searchStr + "</span>")));
        } else {
            // Titles are parsed as HTML even without a match. So markup in a title is rendered
            // rather than shown as text, and both branches display the same way.
            newsListViewHolder.mTxtTitle.setText(Html.fromHtml(currentNewsList.get(position).getTitle()));
        }
        newsListViewHolder.mTxtSource.setText(currentNewsList.get(position).getSource());
        newsListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebItemActivity.class);
                intent.putExtra("intent_title_key", currentNewsList.get(position).getTitle());
                // Builds the same detail URL as the main news list, from the stored token, device
                // code, app version, user id and the item id. Unlike that list, no read state is
                // recorded here.
                intent.putExtra("intent_url_key", "https://www.news-portal.example/mobile/news/newsDetail.html?" +
                        "platform=" + "android"
                        + "&token=" + CommonPreference.getUserToken(context)
                        + "&deviceCode=" + CommonPreference.getIMEI(context)
                        + "&version=" + AppUtils.getAppVersionName(context)
                        + "&user_id=" + CommonPreference.getUUID(context)
                        + "&id=" + currentNewsList.get(position).getId());

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return currentNewsList.size();
    }


    public class NewsListViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView mTxtTitle;
        private final TextView mTxtSource;

        public NewsListViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;

            this.mTxtTitle = itemView.findViewById(R.id.txt_title);
            this.mTxtSource = itemView.findViewById(R.id.txt_source);
        }
    }


}
