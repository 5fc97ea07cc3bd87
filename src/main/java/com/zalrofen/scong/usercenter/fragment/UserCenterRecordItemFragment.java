/*
 * Shows one tab of paged trade records. The tab label and type index arrive as fragment arguments,
 * and the type index is sent with each queryTradingRecord call. Results pile up in a list that is
 * bound to a RecyclerView adapter. Pull-to-refresh resets the shared page counter to 1 and
 * load-more advances it, and both then call getNewsListRequest. Each response checks which page it
 * asked for: page 1 clears the shown list before appending, and later pages only append.
 */
package com.zalrofen.scong.usercenter.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrofen.scong.R;
import com.zalrofen.scong.allocation.entity.UserCenterTradeRecordBean;
import com.zalrofen.scong.base.BaseFragment;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.news.entity.NewsListInfo;
import com.zalrofen.scong.usercenter.adapter.UserCenterTradeRecordListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class UserCenterRecordItemFragment extends BaseFragment {
    private RecyclerView mRecyclerviewNews;
    private SmartRefreshLayout refreshLayout;
    private static final String EXTRA_CONTENT = "content";

    private static final String EXTRA_INDEX = "index";
    private String newsTypeName = "全部";
    private int newsTypeInt = 1;
    /**
     * Holds only the records of the latest successful response; it is replaced on each response
     * and then copied into allNewsList.
     */
    private List<UserCenterTradeRecordBean.ResultBean> currentNewsList = new ArrayList<>();//当次list
    /**
     * Backing list handed to the adapter when it is created, so it is cleared and appended in
     * place rather than reassigned; a new list object would not be the one the RecyclerView shows.
     */
    private List<UserCenterTradeRecordBean.ResultBean> allNewsList = new ArrayList<>();//总list
    /**
     * 1-based number of the last requested page, shared by the refresh listener, the load-more
     * listener and the error callback.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_content, null, false);
        mRecyclerviewNews = (RecyclerView) view.findViewById(R.id.recyclerview_news);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRecyclerviewNews.setLayoutManager(new LinearLayoutManager(getContext()));
        Bundle bundle = getArguments();
        // Only when arguments are present does the fragment attach its adapter and fire the first
        // request for page 1; without them the list starts with no adapter and nothing loads.
        if (bundle != null) {
            // These literal keys equal EXTRA_CONTENT and EXTRA_INDEX, which newInstance uses to
            // write the arguments.
            newsTypeName = bundle.getString("content");
            newsTypeInt = bundle.getInt("index");
            newsListAdapter = new UserCenterTradeRecordListAdapter(getContext(), allNewsList);
            mRecyclerviewNews.setAdapter(newsListAdapter);
            getNewsListRequest();
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting to 1 sends the response down the clear-then-append path, so the list
                // is replaced rather than extended.
                page = 1;
                getNewsListRequest();
                // The header closes after a fixed 2000 ms, whether or not the response has arrived
                // by then.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page advances before the request; a failed load steps it back, so the next
                // attempt asks for the same page.
                page++;
                getNewsListRequest();
                // As with refresh, the footer closes after a fixed 2000 ms regardless of the
                // request's outcome.
                refreshlayout.finishLoadMore(2000);
            }
        });
        return view;
    }

    /**
     * Stores the label and type index as arguments, which onCreateView reads back to configure the
     * list and start loading.
     */
    public static UserCenterRecordItemFragment newInstance(String content, int index) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CONTENT, content);
        bundle.putInt(EXTRA_INDEX, index);
        UserCenterRecordItemFragment fragment = new UserCenterRecordItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private UserCenterTradeRecordListAdapter newsListAdapter;
    private NewsListInfo newsListInfo;

    public void getNewsListRequest() {
        // The page is captured at send time, so the response is handled by the page it asked for
        // even if another pull changes page before it returns.
        final int requestPage = page;
        // Asks for 10 records of the current page, filtered by newsTypeInt.
        NetWorkRequest.getInstance().asyncNetWork(fragmentName, 1, MainApplication.retrofitService.queryTradingRecord(page, 10, newsTypeInt), new NetworkResponse<UserCenterTradeRecordBean>() {
            @Override
            public void onDataReady(UserCenterTradeRecordBean bean) {
                if (bean != null) {
                    // A null body or any code other than 200 leaves both lists unchanged.
                    if (bean.getCode() == 200) {
                        currentNewsList = bean.getResult();
                        // Example: after three pages (30 rows), a response for page 1 clears all
                        // 30 and then adds its 10, leaving 10.
                        if (requestPage == 1) {
                            allNewsList.clear();
                            newsListAdapter.notifyDataSetChanged();
                        }
                        allNewsList.addAll(currentNewsList);
                        newsListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onDataError(int requestCode, int errCode, String errorMsg) {
                // The counter is never stepped below 1, so a failed first-page load leaves it at
                // 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

}
