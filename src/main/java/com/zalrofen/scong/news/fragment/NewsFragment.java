/*
 * Builds the news screen: a toolbar, a scrollable tab strip and a ViewPager with one page per news
 * category. The category list is requested as soon as the fragment is created. On a successful
 * reply each category name is appended to tabIndicators, and initContent then makes the pages and
 * links the tabs to the pager. initContent reads mTabTl and mContentVp, which initView assigns in
 * onActivityCreated, so the pages can only be built after the views have been looked up. The
 * search and robot icons open their activities, and the tab listener enlarges the label of the
 * selected tab.
 */
package com.zalrofen.scong.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.base.BaseFragment;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.news.activity.NewsSearchActivity;
import com.zalrofen.scong.news.adapter.ContentPagerAdapter;
import com.zalrofen.scong.news.entity.ClassifyListInfo;
import com.zalrofen.scong.news.entity.NewsListInfo;
import com.zalrofen.scong.robot.activity.RobotActivity;
import com.zalrofen.scong.utils.ToastUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class NewsFragment extends BaseFragment {
    private View layoutToolbar;
    private Toolbar toolbar;
    private TextView mTxtTitle;
    private ImageView mImgLeft;

    private TabLayout mTabTl;
    private ViewPager mContentVp;
    private ImageView mImgSearch;
    private ImageView img_robot;

    private List<ClassifyListInfo.ResultBean> resultBeanList;
    private List<NewsListInfo.ResultBean> currentNewsList;

    private List<Fragment> tabFragmentsList;
    private List<String> tabIndicators = new ArrayList<>();
    private ContentPagerAdapter contentAdapter;
    private String newsTypeName;
    private int page=1;
    private LinearLayout home_banner_all;


    public NewsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs once per fragment instance, not on each view recreation, so the categories
        // are fetched once while the fragment lives.
        getClassifyListRequest();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_news, null);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initListener attaches listeners to img_robot,
        // mImgSearch and mTabTl, which initView looks up.
        initView();
        initListener();
    }

    /**
     * Finds the toolbar and content views in mRootView and installs the toolbar as the activity's
     * action bar. The host activity must be an AppCompatActivity, or the casts throw
     * ClassCastException.
     */
    private void initView() {
        layoutToolbar = mRootView.findViewById(R.id.layout_toolbar);
        toolbar = layoutToolbar.findViewById(R.id.widget_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The action bar's own title is switched off, so this TextView is the only title shown.
        mTxtTitle = layoutToolbar.findViewById(R.id.txt_title);
        mTxtTitle.setText("星河新闻");
        mImgLeft = layoutToolbar.findViewById(R.id.img_left);
        mImgLeft.setVisibility(View.GONE);

        mTabTl = mRootView.findViewById(R.id.tl_tab);
        mContentVp = mRootView.findViewById(R.id.vp_content);
        mImgSearch = mRootView.findViewById(R.id.img_search);
        img_robot = mRootView.findViewById(R.id.img_robot);
    }

    private void initListener() {
        img_robot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RobotActivity.class));
            }
        });

        mImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewsSearchActivity.class));
            }
        });

        // Labels use a custom view from item_news_tab, which must contain a TextView with id
        // android.R.id.text1. Selected labels get 18 sp and the strip's text colors, and
        // unselected ones drop back to 14 sp.
        mTabTl.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom view is attached the first time either callback sees the tab, so both
                // callbacks check for it before looking up the label.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.item_news_tab);
                }
                TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                // Uses the strip's ColorStateList, so the label's color follows the tab's state.
                textView.setTextColor(mTabTl.getTabTextColors());
                textView.setTextSize(18);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.item_news_tab);
                }
                TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                textView.setTextSize(14);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Logger.e("003 onTabReselected");
            }
        });
    }

    /**
     * Builds one page per category: the short-news list for the first category and the news list
     * for each of the others.
     */
    private void initContent() {
        // Precondition: tabIndicators holds at least one name, because get(0) throws otherwise;
        // the only caller first checks that the category list is non-empty. Example: names [A, B,
        // C] give pages [short list for A, list for B, list for C], in the same order as the
        // names.
        tabFragmentsList = new ArrayList<>();
        tabFragmentsList.add(NewsItemFragment.newShortInstance(tabIndicators.get(0)));
        for (int i = 1; i < tabIndicators.size(); i++) {
            tabFragmentsList.add(NewsItemFragment.newInstance(tabIndicators.get(i)));
        }
        // The pages go to the child fragment manager, so they belong to this fragment rather than
        // to the activity.
        contentAdapter = new ContentPagerAdapter(getChildFragmentManager(), tabIndicators, tabFragmentsList);
        mContentVp.setAdapter(contentAdapter);
        mTabTl.setTabMode(TabLayout.MODE_SCROLLABLE);//这种模式里面的标题随着项目个数会自动变为可滚动的
        // Sets an elevation of 10 pixels on the tab strip.
        ViewCompat.setElevation(mTabTl, 10);
        mTabTl.setupWithViewPager(mContentVp);//注意顺序,要先给adapter赋值然后再调用这个方法完成关联
    }

    /**
     * Requests the category list with request id 0 for the device's UUID, and the result arrives
     * asynchronously through the callbacks below. Each successful call appends its names to
     * tabIndicators, which this method does not clear.
     */
    public void getClassifyListRequest() {
        NetWorkRequest.getInstance()
                .asyncNetWork(fragmentName, 0, MainApplication.retrofitService.getClassifyList(CommonPreference.getUUID(getContext())), new NetworkResponse<ClassifyListInfo>() {
                    @Override
                    public void onDataReady(ClassifyListInfo response) {
                        // A null reply or any code other than 200 shows a toast. A 200 reply with
                        // an empty or null result list shows nothing and builds no pages.
                        if ((response != null) && (response.getCode() == 200)) {
                            resultBeanList = response.getResult();
                            if (resultBeanList != null && resultBeanList.size() > 0) {
                                // The titles are collected first, then initContent builds the pages
                                // once.
                                for (int i = 0; i < resultBeanList.size(); i++) {
                                    // After the loop, newsTypeName holds the last category's name.
                                    newsTypeName = resultBeanList.get(i).getName();
                                    tabIndicators.add(newsTypeName);
                                }
                                initContent();
                            }
                        } else {
                            ToastUtil.showMessage("response数据为空");
                        }
                    }

                    @Override
                    public void onDataError(int requestId, int errorCode, String strMessage) {
                        // Errors show the message and leave tabIndicators and the pager unchanged.
                        ToastUtil.showMessage(strMessage);
                        Logger.e("code = " + errorCode + "......message = " + strMessage);
                    }
                });
    }
}
