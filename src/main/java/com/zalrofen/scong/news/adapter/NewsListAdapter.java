/*
 * Binds a list of news items to RecyclerView rows showing title, source, publish date and an
 * optional inline thumbnail, and opens a detail web page when a row is tapped. The list and its
 * items are shared with the caller. A tap sets the item's browse flag, which later binds read to
 * grey the title, so the read state survives view recycling as long as the same item objects stay
 * in the list.
 */
package com.zalrofen.scong.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrofen.scong.R;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.news.entity.NewsListInfo;
import com.zalrofen.scong.utils.AppUtils;
import com.zalrofen.scong.web.WebItemActivity;

import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.NewsListViewHolder> {


    /**
     * Held by reference as passed in, so the caller's later changes show up once the adapter is
     * notified.
     */
    private List<NewsListInfo.ResultBean> currentNewsList;
    private Context context;

    public NewsListAdapter(Context context, List<NewsListInfo.ResultBean> currentNewsList) {
        this.currentNewsList = currentNewsList;
        this.context = context;
    }

    @NonNull
    @Override
    public NewsListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_newslist, null);
        return new NewsListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NewsListViewHolder newsListViewHolder, final int position) {
        //判断是否点击过
        if(currentNewsList.get(position).isBrowseType()){
            newsListViewHolder.mTxtTitle.setTextColor(Color.parseColor("#999999"));
        }else{
            // Both branches set a colour because a recycled holder keeps the colour of the row it
            // showed before.
            newsListViewHolder.mTxtTitle.setTextColor(Color.parseColor("#333333"));
        }
        // Only data URIs get a thumbnail. The text after the first comma is Base64-decoded and the
        // bytes go to Glide; e.g. data:image/png;base64,<payload> loads only <payload>. With no
        // comma, indexOf gives -1, so +1 starts at 0 and the whole string is decoded.
        if(currentNewsList.get(position).getHead_img()!=null&&currentNewsList.get(position).getHead_img().contains("data:image")){
            newsListViewHolder.img_thumbnail_all.setVisibility(View.VISIBLE);
            Glide.with(context).load(Base64.decode(currentNewsList.get(position).getHead_img().substring(currentNewsList.get(position).getHead_img().indexOf(",") + 1, currentNewsList.get(position).getHead_img().length()), Base64.DEFAULT)).into(newsListViewHolder.mImgThumbnail);
        }else{
            // Hiding the container on every non-image row stops a recycled row from showing a
            // previous item's thumbnail.
            newsListViewHolder.img_thumbnail_all.setVisibility(View.GONE);
        }
        newsListViewHolder.mTxtTitle.setText(currentNewsList.get(position).getTitle());
        newsListViewHolder.mTxtSource.setText(currentNewsList.get(position).getSource());
        newsListViewHolder.mTxtDate.setText(currentNewsList.get(position).getPubdate_1());
        newsListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,WebItemActivity.class);
                intent.putExtra("intent_title_key",currentNewsList.get(position).getTitle());
                // The detail URL carries the stored token, device code, app version, user id and
                // this item's id as query parameters, appended as plain strings.
                intent.putExtra("intent_url_key","https://www.news-portal.example/mobile/news/newsDetail.html?"+
                        "platform="+ "android"
                        +"&token="+ CommonPreference.getUserToken(context)
                        +"&deviceCode="+CommonPreference.getIMEI(context)
                        +"&version="+AppUtils.getAppVersionName(context)
                        +"&user_id="+CommonPreference.getUUID(context)
                        +"&id="+currentNewsList.get(position).getId() );

                context.startActivity(intent);
                // Marking the item and recolouring this holder directly avoids a rebind, while the
                // stored flag makes later binds of the same item grey as well.
                currentNewsList.get(position).setBrowseType(true);
                newsListViewHolder.mTxtTitle.setTextColor(Color.parseColor("#999999"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return currentNewsList.size();
    }


    /**
     * Looks up each row's views once at creation so that binding only sets values.
     */
    public class NewsListViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout news_info_all;
        private LinearLayout img_thumbnail_all;

        private final TextView mTxtSource;
        private final TextView mTxtTitle;
        private final TextView mTxtDate;
        private final ImageView mImgThumbnail;

        public NewsListViewHolder(@NonNull View itemView) {
            super(itemView);
            this.news_info_all = itemView.findViewById(R.id.news_info_all);
            this.img_thumbnail_all = itemView.findViewById(R.id.img_thumbnail_all);
            this.mTxtSource = itemView.findViewById(R.id.txt_source);
            this.mTxtTitle = itemView.findViewById(R.id.txt_title);
            this.mTxtDate = itemView.findViewById(R.id.txt_date);
            this.mImgThumbnail = itemView.findViewById(R.id.img_thumbnail);
        }
    }

}
