/*
 * Shows one category's news as a paged list inside the pager. The category name comes from the
 * fragment arguments under EXTRA_CONTENT. getNewsListRequest fetches the current page and merges
 * it into allNewsList, the same list object the adapter displays. Pull-to-refresh sets page back
 * to 1 and reloads, load-more raises it and fetches the next page, and a failed request lowers it
 * again. The static factories create either this list or NewsItemShortFragment with the same
 * argument.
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
import com.zalrofen.scong.news.adapter.NewsListAdapter;
import com.zalrofen.scong.news.entity.NewsListInfo;
import com.zalrofen.scong.utils.ToastUtil;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示新闻列表的fragment
 */
public class NewsItemFragment extends BaseFragment {

    /**
     * Argument key for the category name: the factories store it and onCreateView reads it.
     */
    private static final String EXTRA_CONTENT = "content";

    private RecyclerView mRecyclerviewNews;
    private NewsListAdapter newsListAdapter;

    private NewsListInfo newsListInfo;
    private List<NewsListInfo.ResultBean> currentNewsList = new ArrayList<>();
    /**
     * Handed to NewsListAdapter and only changed in place, so notifyDataSetChanged shows its
     * current contents.
     */
    private List<NewsListInfo.ResultBean> allNewsList = new ArrayList<>();
    private String newsTypeName;
    /**
     * Next page to fetch; it starts at 1, and a failure never takes it below 1.
     */
    private int page=1;

    public NewsItemFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated anew each time, but allNewsList lives on the fragment, so a
        // recreated view shows the items already loaded once its adapter is set.
        View view = inflater.inflate(R.layout.fragment_tab_content, null, false);
        mRecyclerviewNews = view.findViewById(R.id.recyclerview_news);
        mRecyclerviewNews.setLayoutManager(new LinearLayoutManager(getContext()));

        // Without arguments there is no category name, no adapter and no first request; both
        // factories always set arguments.
        if(getArguments()!=null){
            newsTypeName = getArguments().getString(EXTRA_CONTENT);
            newsListAdapter = new NewsListAdapter(getContext(), allNewsList);
            //添加数据
            mRecyclerviewNews.setAdapter(newsListAdapter);
            getNewsListRequest();
        }

        RefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                getNewsListRequest();
                // Closes the refresh indicator after 2000 ms, whether or not the reply has
                // arrived.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the response arrives. If the request fails, it
                // steps back, so the next load-more asks for the same page.
                page++;
                getNewsListRequest();
                refreshLayout.finishLoadMore(2000);
            }
        });
        return view;
    }

    /**
     * Creates the regular list page for a category; NewsFragment uses it for every tab after the
     * first.
     */
    public static NewsItemFragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString(EXTRA_CONTENT, content);
        NewsItemFragment fragment = new NewsItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the short-news variant under the same argument key; NewsFragment uses it for the
     * first tab only.
     */
    public static NewsItemShortFragment newShortInstance(String content) {
        Bundle args = new Bundle();
        args.putString(EXTRA_CONTENT, content);
        NewsItemShortFragment fragment = new NewsItemShortFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void getNewsListRequest() {
        // The page is captured now because page can change before the reply comes back, and the
        // callback uses requestPage to choose between replacing and appending. The request uses id
        // 1.
        final int requestPage = page;
        NetWorkRequest.getInstance()
                .asyncNetWork(fragmentName, 1, MainApplication.retrofitService.getNewsList(CommonPreference.getUUID(getContext()), newsTypeName, page, ""), new NetworkResponse<NewsListInfo>() {
                    @Override
                    public void onDataReady(NewsListInfo response) {
                        // A reply with any code other than 200 changes neither the list nor the
                        // page.
                        if ((response != null) && (response.getCode() == 200)) {
                            // Example: a page-1 reply with 10 items clears the list and leaves 10;
                            // a following page-2 reply with 10 items appends them, giving 20.
                            currentNewsList = response.getResult();
                            if (requestPage == 1) {
                                // The list is cleared in place rather than replaced because the
                                // adapter holds this same list object, and a new list would not be
                                // displayed.
                                allNewsList.clear();
                                newsListAdapter.notifyDataSetChanged();
                            }
                            allNewsList.addAll(currentNewsList);
                            newsListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onDataError(int requestId, int errorCode, String strMessage) {
                        ToastUtil.showMessage(strMessage);
                        // Steps back the current page, not requestPage, and only while it is above
                        // 1, so a failed refresh leaves page at 1.
                        if (page > 1) {
                            page--;
                        }
                        Logger.e("code = " + errorCode + "......message = " + strMessage);
                    }
                });
    }
}
