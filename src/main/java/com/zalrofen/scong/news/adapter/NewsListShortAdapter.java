/*
 * Binds short news items to rows showing a dated, expandable text, its source, two sentiment
 * percentages, a bar scaled by the first of them, and a share button. Column widths come from a
 * shared map of pixel widths that the caller fills under fixed keys. Tapping a row flips the
 * item's expanded flag, marks it read, and redraws the whole list. Tapping share first checks
 * storage permission; once it is granted, the adapter fetches a server-made share image for the
 * item, saves it and hands it to the share helper.
 */
package com.zalrofen.scong.news.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.news.entity.NewsListShortInfo;
import com.zalrofen.scong.news.entity.NewsSharedInfo;
import com.zalrofen.scong.utils.BitmapUtils;
import com.zalrofen.scong.utils.ToastUtil;
import com.zalrofen.scong.utils.UtilsBigDecimal;
import com.zalrofen.scong.utils.UtilsShared;

import java.util.HashMap;
import java.util.List;

public class NewsListShortAdapter extends RecyclerView.Adapter<NewsListShortAdapter.NewsListViewHolder> {


    private List<NewsListShortInfo.ResultBean> currentNewsList;
    private Activity context;
    private boolean initProgress = true;//Describe:是否是第一次加载
    private float progress = -1f;
    /**
     * Must hold integers under hintViewWidth, upViewWidth, downViewWidth and progressViewWidth. A
     * missing key yields null, which throws NullPointerException when unboxed to int during
     * binding.
     */
    private HashMap<String, Integer> widthMap;

    public NewsListShortAdapter(Activity context, List<NewsListShortInfo.ResultBean> currentNewsList, HashMap<String, Integer> widthMap) {
        this.currentNewsList = currentNewsList;
        this.context = context;
        this.widthMap = widthMap;
    }

    @NonNull
    @Override
    public NewsListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_list_short, null);
        return new NewsListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NewsListViewHolder newsListViewHolder, final int position) {


        // The click flag picks the layout: three lines while collapsed, and up to 1000 lines,
        // effectively the whole text, once expanded.
        if (!currentNewsList.get(position).getClickType()) {
            newsListViewHolder.news_item_short_title.setMaxLines(3);
        } else {
            newsListViewHolder.news_item_short_title.setMaxLines(1000);
        }
        //判断是否点击过
        if (currentNewsList.get(position).isBrowseType()) {
            newsListViewHolder.news_item_short_title.setTextColor(Color.parseColor("#999999"));
        } else {
            newsListViewHolder.news_item_short_title.setTextColor(Color.parseColor("#333333"));
        }
        // Widths from the map are written into each row's existing layout params, so every row
        // uses the same column widths.
        newsListViewHolder.news_item_hint.getLayoutParams().width = widthMap.get("hintViewWidth");
        newsListViewHolder.news_item_short_up.getLayoutParams().width = widthMap.get("upViewWidth");
        newsListViewHolder.news_item_short_down.getLayoutParams().width = widthMap.get("downViewWidth");
        newsListViewHolder.news_item_short_progress_all.getLayoutParams().width = widthMap.get("progressViewWidth");
        // Bar width is progressViewWidth / 100 × the first sentence value, rounded to 2 places,
        // then truncated to int; e.g. 300 px at 62.5 gives 187.
        newsListViewHolder.news_item_short_progress.getLayoutParams().width =
                (int) UtilsBigDecimal.mul(
                        UtilsBigDecimal.div(
                                Double.parseDouble("" + widthMap.get("progressViewWidth")),
                                Double.parseDouble("100")),//滚动条
                        currentNewsList.get(position).getSentencevalue().get(0),//利好
                        2);//利好/滚动条
        // The prefix is characters 6 to 10 of the publish date, a five-character slice, so the
        // date needs at least 11 characters. The blue span covers indexes 0 to 4, exactly that
        // slice, and leaves the following space and the content uncoloured.
        SpannableString spannable = new SpannableString(currentNewsList.get(position).getPubdate().substring(6, 11) + " " + currentNewsList.get(position).getContent());
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#2C9FF8")), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        newsListViewHolder.news_item_short_title.setText(spannable);
        newsListViewHolder.news_item_short_source.setText("来源：" + currentNewsList.get(position).getSource());
        // The first sentence value is shown as the up percentage and the second as the down
        // percentage. Together with the bar width, this means each item's list needs at least two
        // entries.
        newsListViewHolder.news_item_short_up.setText("" + currentNewsList.get(position).getSentencevalue().get(0) + "%");
        newsListViewHolder.news_item_short_down.setText("" + currentNewsList.get(position).getSentencevalue().get(1) + "%");


        newsListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggling clickType switches the row between collapsed and expanded.
                // notifyDataSetChanged then rebinds every visible row so that both the new line
                // limit and the grey read colour apply.
                if (currentNewsList.get(position).getClickType()) {
                    currentNewsList.get(position).setClickType(false);
                } else {
                    currentNewsList.get(position).setClickType(true);
                }
                currentNewsList.get(position).setBrowseType(true);
                notifyDataSetChanged();
            }
        });


        newsListViewHolder.news_item_short_shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /*
                 Describe:权限
                 */
                String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                // Only write permission is checked. When it is missing, this tap just requests
                // both storage permissions with request code 1 and shares nothing.
                if (ActivityCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(context, permissions, 1);
                } else {
                    createShareImgByNewsId(currentNewsList.get(position).getId());
                }

            }
        });

    }


    /*
     Describe:生成新闻分享图并分享
     */

    public void createShareImgByNewsId(String newsId) {

        // Asks the server to render a share image for the news id, passing the flags true and
        // android; the reply carries the image as a Base64 string.
        NetWorkRequest.getInstance().asyncNetWork("", 0, MainApplication.retrofitService.createShareImgByNewsId(newsId, "true", "android"), new NetworkResponse<NewsSharedInfo>() {
            @Override
            public void onDataReady(NewsSharedInfo requestBean) {
                // On code 200, the Base64 string is turned into a bitmap and written to storage,
                // and the saved result goes to the share helper. Any other code shows the server's
                // message, and a null response shows nothing.
                if (requestBean != null && requestBean.getCode() == 200) {
                    UtilsShared.sharedImage(context, BitmapUtils.bitmapToSd(context, BitmapUtils.stringToBitmap(requestBean.getResult().getBase64Data())));

                } else if (requestBean != null) {
                    ToastUtil.showMessage(requestBean.getMessage());

                }
            }

            @Override
            public void onDataError(int requestCode, int errCode, String error_message) {

                // Request failures only show the error text as a toast; nothing is retried.
                ToastUtil.showMessage(error_message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return currentNewsList.size();
    }


    /**
     * Caches each row's views at creation so that binding only updates values and widths.
     */
    public class NewsListViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        private TextView news_item_hint;

        private LinearLayout news_item_short_progress_all;
        private ImageView news_item_short_shared;
        private ImageView news_item_short_progress;
        private TextView news_item_short_title;
        private TextView news_item_short_time;
        private TextView news_item_short_source;
        private TextView news_item_short_down;
        private TextView news_item_short_up;


        public NewsListViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;

            this.news_item_hint = itemView.findViewById(R.id.news_item_hint);

            this.news_item_short_progress_all = itemView.findViewById(R.id.news_item_short_progress_all);
            this.news_item_short_shared = itemView.findViewById(R.id.news_item_short_shared);
            this.news_item_short_progress = itemView.findViewById(R.id.news_item_short_progress);
            this.news_item_short_title = itemView.findViewById(R.id.news_item_short_title);
            this.news_item_short_time = itemView.findViewById(R.id.news_item_short_time);
            this.news_item_short_source = itemView.findViewById(R.id.news_item_short_source);
            this.news_item_short_down = itemView.findViewById(R.id.news_item_short_down);
            this.news_item_short_up = itemView.findViewById(R.id.news_item_short_up);
        }
    }
}
