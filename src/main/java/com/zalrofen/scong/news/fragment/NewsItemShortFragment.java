/*
 * Shows the short-news list for the first category, with the same paging as the regular list: page
 * 1 replaces the items, later pages are appended, refresh resets to page 1, load-more advances and
 * a failure steps back. Before the first request, it measures the width available to the list. It
 * passes four widths derived from it to NewsListShortAdapter, together with allNewsList, the list
 * it keeps changing in place. The category name arrives in the fragment arguments under
 * EXTRA_CONTENT.
 */
package com.zalrofen.scong.news.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrofen.scong.R;
import com.zalrofen.scong.base.BaseFragment;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.news.adapter.NewsListShortAdapter;
import com.zalrofen.scong.news.entity.NewsListShortInfo;
import com.zalrofen.scong.utils.ToastUtil;
import com.zalrofen.scong.utils.UtilsDisplayMetrics;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 显示新闻列表的fragment
 */
public class NewsItemShortFragment extends BaseFragment {


    /**
     * Same key string as in NewsItemFragment, whose newShortInstance also builds this fragment.
     */
    private static final String EXTRA_CONTENT = "content";

    private RecyclerView mRecyclerviewNews;
    private NewsListShortAdapter newsListAdapter;

    private NewsListShortInfo NewsListShortInfo;
    private List<NewsListShortInfo.ResultBean> currentNewsList = new ArrayList<>();
    /**
     * The adapter holds this same list, so it is only cleared and appended to, never reassigned.
     */
    private List<NewsListShortInfo.ResultBean> allNewsList = new ArrayList<>();
    private String newsTypeName;
    private int page = 1;

    public NewsItemShortFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_content, null, false);
        mRecyclerviewNews = view.findViewById(R.id.recyclerview_news);
        mRecyclerviewNews.setLayoutManager(new LinearLayoutManager(getContext()));

        if (getArguments() != null) {

            // The cast needs the RecyclerView's parent in fragment_tab_content to be a
            // SmartRefreshLayout; other layout params throw ClassCastException.
            SmartRefreshLayout.LayoutParams layoutParams = (SmartRefreshLayout.LayoutParams) mRecyclerviewNews.getLayoutParams();
            int widthADDMargin = layoutParams.leftMargin + layoutParams.rightMargin;
            // Width left for the list: the screen width in pixels minus the list's left and right
            // margins.
            int widthADDMarginScreen = UtilsDisplayMetrics.getWidthPX(getActivity()) - widthADDMargin;
            HashMap<String, Integer> viewWidth = new HashMap<>();
            // The four shares add up to 100 percent, each truncated to int. Example: a 1080 px
            // screen with 20 px margins on each side leaves 1040, giving 312, 156, 416 and 156
            // pixels, which sum back to 1040.
            viewWidth.put("hintViewWidth", (int) (widthADDMarginScreen * 0.3));
            viewWidth.put("upViewWidth", (int) (widthADDMarginScreen * 0.15));
            viewWidth.put("progressViewWidth", (int) (widthADDMarginScreen * 0.4));
            viewWidth.put("downViewWidth", (int) (widthADDMarginScreen * 0.15));

            newsTypeName = getArguments().getString(EXTRA_CONTENT);
            // The adapter gets the activity, the shared item list and the width map under the four
            // keys above.
            newsListAdapter = new NewsListShortAdapter(getActivity(), allNewsList, viewWidth);
            //添加数据
            mRecyclerviewNews.setAdapter(newsListAdapter);
            getNewsListRequest();

        }

        RefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getNewsListRequest();
                // Stops the refresh indicator after 2000 ms, whether or not the reply has come.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request completes. A failed load-more steps
                // it back, so that page is asked for again.
                page++;
                getNewsListRequest();
                // Likewise ends the load-more indicator after 2000 ms, not when the reply arrives.
                refreshLayout.finishLoadMore(2000);
            }
        });
        return view;
    }

    /**
     * Builds this fragment with the category name as its argument, the same way
     * NewsItemFragment.newShortInstance does.
     */
    public static NewsItemShortFragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString(EXTRA_CONTENT, content);
        NewsItemShortFragment fragment = new NewsItemShortFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Sends request id 1 for the current page of the category's short news and merges the reply
     * into allNewsList.
     */
    public void getNewsListRequest() {
        // Captured so the reply is judged by the page it asked for, not by the value page holds
        // when it arrives.
        final int requestPage = page;
        NetWorkRequest.getInstance()
                .asyncNetWork(fragmentName, 1, MainApplication.retrofitService
                        .getNewsShortList(CommonPreference.getUUID(getContext()), newsTypeName, page, ""), new NetworkResponse<NewsListShortInfo>() {
                    @Override
                    public void onDataReady(NewsListShortInfo response) {
                        if ((response != null) && (response.getCode() == 200)) {
                            currentNewsList = response.getResult();
                            // A reply clears the list only if it answers a page-1 request.
                            // Overlapping load-mores can append pages out of order.
                            if (requestPage == 1) {
                                allNewsList.clear();
                                // Clearing in place keeps the adapter bound to the same list, and
                                // notifyDataSetChanged tells the view the items are gone.
                                newsListAdapter.notifyDataSetChanged();
                            }
                            allNewsList.addAll(currentNewsList);
                            newsListAdapter.notifyDataSetChanged();
                            // Example: after a page-1 reply with 10 items and a page-2 reply with
                            // 10 items, these print 10 and then 20.
                            Logger.e("currentNewsList size = " + currentNewsList.size());
                            Logger.e("allNewsList size = " + allNewsList.size());
                        }
                    }

                    @Override
                    public void onDataError(int requestId, int errorCode, String strMessage) {
                        ToastUtil.showMessage(strMessage);
                        // Lowers the current page only while it is above 1, so a failed refresh
                        // keeps it at 1.
                        if (page > 1) {
                            page--;
                        }
                        Logger.e("code = " + errorCode + "......message = " + strMessage);
                    }
                });
    }
}
