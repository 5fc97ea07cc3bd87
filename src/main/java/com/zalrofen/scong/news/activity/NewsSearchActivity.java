/*
 * Runs a news search page. Pressing Enter with text in the search box resets to page 1, clears the
 * list and fetches results. Pull-to-refresh and load-more reuse the same request, with the page
 * reset or increased. Every request sends the box's current text, the stored uuid, a page size of
 * 10 and a pair of span tags. Each successful page is appended to one shared list that backs the
 * RecyclerView adapter. An empty first page keeps focus in the search box with a notice; any
 * non-empty reply hides the keyboard.
 */
package com.zalrofen.scong.news.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.base.BaseActivity;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.news.adapter.NewsSearchListAdapter;
import com.zalrofen.scong.news.entity.SearchNewsInfo;
import com.zalrofen.scong.utils.ToastUtil;
import com.zalrofen.scong.widget.CustomClearEditTextView;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchActivity extends BaseActivity {

    /**
     * Set to the query each time Enter is pressed with text; the request itself reads the search
     * box directly, not this field.
     */
    public static String searchStr = "";


    private Context context;
    private RecyclerView mRecyclerviewNews;
    private TextView mTitleRight;
    private NewsSearchListAdapter newsListAdapter;
    /**
     * One list shared with the adapter. It is cleared in place and appended to, never replaced, so
     * the adapter always holds the same instance.
     */
    private List<SearchNewsInfo.ResultBean> allNewsList;
    private CustomClearEditTextView mEtSearchContent;
    private TextView mTvSearchCancel;
    private InputMethodManager inputManager;
    public NewsSearchActivity newsSearchActivity = null;

    /**
     * One-based page index sent with each request; reset to 1 for a new query or refresh,
     * increased by load-more.
     */
    private int page = 1;
    private RefreshLayout refreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        context = this;
        newsSearchActivity = this;

        // The list must exist before initData hands it to the adapter.
        allNewsList = new ArrayList<>();
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTitleRight = (TextView) findViewById(R.id.tv_search_cancel);
        mRecyclerviewNews = (RecyclerView) findViewById(R.id.recyclerview_news);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerviewNews.setLayoutManager(linearLayoutManager);
        mEtSearchContent = (CustomClearEditTextView) findViewById(R.id.et_search_content);
        mTvSearchCancel = (TextView) findViewById(R.id.tv_search_cancel);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
    }

    private void initData() {
        newsListAdapter = new NewsSearchListAdapter(context, allNewsList);
        mRecyclerviewNews.setAdapter(newsListAdapter);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the soft keyboard to show for the search box when the page opens.
        inputManager.showSoftInput(mEtSearchContent, 0);
    }

    private void initListener() {

        mTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing before the request leaves the list empty while the reply is pending;
                // page 1 results are then appended.
                allNewsList.clear();
                newsListAdapter.notifyDataSetChanged();
                page = 1;
                searchNewsRequest();
                // The refresh indicator closes after 2000 ms no matter when the reply arrives;
                // load-more does the same.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, two loads move page from 1 to 2 to 3, and each reply is added below
                // the earlier ones.
                page++;
                searchNewsRequest();
                refreshLayout.finishLoadMore(2000);
            }
        });

        mEtSearchContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter with an empty box only shows a notice; the current list and page are left
                // alone. Only the key press counts, not its release, so one Enter searches once.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!TextUtils.isEmpty(mEtSearchContent.getText().toString())) {
                        searchStr = mEtSearchContent.getText().toString();
                        page = 1;
                        allNewsList.clear();
                        newsListAdapter.notifyDataSetChanged();
                        searchNewsRequest();
                    } else {
                        ToastUtil.showMessage("请输入搜索内容");
                    }
                }
                // Returning false lets the key event go on to the view's default handling.
                return false;
            }
        });
    }


    /*搜索资讯列表*/
    private void searchNewsRequest() {
        // A page size of 10 and the opening and closing span tags go out with every request; the
        // opening tag carries an inline text colour.
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0, MainApplication.retrofitService.searchNews(CommonPreference.getUUID(context), mEtSearchContent.getText().toString(), 10, page, "<span style='color:#FF9B00'>", "</span>"), new NetworkResponse<SearchNewsInfo>() {
            @Override
            public void onDataReady(SearchNewsInfo searchNewsInfo) {
                if (searchNewsInfo != null && searchNewsInfo.getCode() == 200) {
                    // Worked case: page 1 with zero results refocuses the search box and shows a
                    // notice. Page 3 with zero results falls to the else branch, adds nothing,
                    // steps the page back and hides the keyboard.
                    if (page == 1 && searchNewsInfo.getResult().size() == 0) {
                        mEtSearchContent.setFocusable(true);
                        mEtSearchContent.setFocusableInTouchMode(true);
                        mEtSearchContent.requestFocus();
                        ToastUtil.showMessage("未搜索到相关内容");
                    } else {
                        inputManager.hideSoftInputFromWindow(mEtSearchContent.getWindowToken(), 0);
                        List<SearchNewsInfo.ResultBean> result = searchNewsInfo.getResult();
                        // An empty later page steps the page back, so the next load asks again.
                        if (result.size() == 0) {
                            page--;
                        }
                        allNewsList.addAll(result);
                        newsListAdapter.notifyDataSetChanged();
                    }

                } else if (searchNewsInfo != null) {
                    ToastUtil.showMessage(searchNewsInfo.getMessage());
                }
            }

            @Override
            public void onDataError(int requestCode, int code, String errorMessage) {

                ToastUtil.showMessage(errorMessage);
                if (page > 1) {
                    page--;
                }
                // Errors are also logged with their code and message.
                Logger.e("code = " + code + "......message = " + errorMessage);
            }
        });
    }
}
