/*
 * Tests the trade records screen, whose ViewPager holds one list fragment per tab, and the trade
 * detail screen it opens. The first test creates a purchase and an adjustment in the stub, then
 * checks which rows each tab shows. It also checks that a purchase row opens a detail matching
 * both the list row and the stub's detail answer, and that the INTENT_INDEX_KEY extra opens on the
 * adjustment tab. The second test buys eleven times so the list needs two pages of 10, and checks
 * load-more, including a failed first attempt, and refresh.
 */
package com.zalrofen.scong.usercenter.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zalrofen.scong.R;
import com.zalrofen.scong.StubServer;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.http.JbRetrofitService;
import com.zalrofen.scong.news.adapter.ContentPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import static com.zalrofen.scong.TestHelper.drag;
import static com.zalrofen.scong.TestHelper.nextStarted;
import static com.zalrofen.scong.TestHelper.reply;
import static com.zalrofen.scong.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

/**
 * Trade records by tab, their paging, and a trade's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTradeRecordActivityTest {

    private static RecyclerView list(UserCenterTradeRecordActivity records, int tab) {
        ViewPager pager = records.findViewById(R.id.usercenter_vp_content);
        // Reaches the tab's list through the pager adapter's fragment, so that fragment's view
        // must already exist.
        return ((ContentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recyclerview_news);
    }

    private static String text(RecyclerView list, int row, int id) {
        // The row index counts laid-out children only.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static String text(UserCenterTradeRecordDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsListTheTradesOfTheirTypeAndARowOpensItsDetail() {
        JSONObject user = StubServer.register("abc123");
        StubServer.assess(user, false);
        StubServer.buy(user);
        StubServer.assess(user, true);
        // A purchase, then a second assessment and generatePortfolio, leave one 购买 and one 调仓
        // record; the all tab lists the 调仓 record first.
        StubServer.post("/task/userintelligentadjust/generatePortfolio.json", user.getString("token"));
        StubServer.logIn(RuntimeEnvironment.getApplication(), user);
        UserCenterTradeRecordActivity records = Robolectric.buildActivity(UserCenterTradeRecordActivity.class).setup().get();
        assertEquals("交易记录", ((TextView) records.findViewById(R.id.txt_title)).getText().toString());
        RecyclerView all = list(records, 0);
        waitUntil(() -> all.getChildCount() == 2);
        assertEquals("调仓", text(all, 0, R.id.item_trade_record_list_type));
        assertEquals("购买", text(all, 1, R.id.item_trade_record_list_type));
        // Kept to compare with the amount the detail screen shows.
        String money = text(all, 1, R.id.item_trade_record_list_monery);

        TabLayout tabs = records.findViewById(R.id.usercenter_tl_tab);
        // Tab 1 holds purchases and tab 3 adjustments; each wait expects exactly one row, so each
        // tab leaves out the other type.
        tabs.getTabAt(1).select();
        RecyclerView bought = list(records, 1);
        waitUntil(() -> bought.getChildCount() == 1);
        assertEquals("购买", text(bought, 0, R.id.item_trade_record_list_type));
        tabs.getTabAt(3).select();
        RecyclerView adjusted = list(records, 3);
        waitUntil(() -> adjusted.getChildCount() == 1);
        assertEquals("调仓", text(adjusted, 0, R.id.item_trade_record_list_type));

        bought.getChildAt(0).performClick();
        Intent intent = nextStarted(UserCenterTradeRecordDetailActivity.class);
        // Uses the asset id from the started intent to ask the stub for the same detail the screen
        // will load.
        JSONObject trade = StubServer.post("/user/asset/queryTradingRecordDetail.json", user.getString("token"), "assetId",
                intent.getStringExtra(UserCenterTradeRecordDetailActivity.INTENT_ASSETID_KEY)).getJSONObject("result");
        // Replays the recorded intent into a new activity, because Robolectric records the start
        // without creating it.
        UserCenterTradeRecordDetailActivity detail = Robolectric.buildActivity(UserCenterTradeRecordDetailActivity.class, intent).setup().get();
        RecyclerView funds = detail.findViewById(R.id.trade_detail_buy_detail_list);
        // The adapter appears once the detail answer has arrived, so its presence marks the end of
        // the load.
        waitUntil(() -> funds.getAdapter() != null);
        assertEquals(trade.getJSONObject("portfolio").getString("portfolioName"), text(detail, R.id.trade_detail_buy_title));
        assertEquals(money, text(detail, R.id.trade_detail_buy_title_monery));
        assertEquals("购买", text(detail, R.id.trade_detail_buy_title_type));
        // The list has one fund row for each portfolioDetail entry.
        assertEquals(trade.getJSONArray("portfolioDetail").size(), funds.getAdapter().getItemCount());
        waitUntil(() -> funds.getChildCount() > 0);
        assertEquals(trade.getJSONArray("portfolioDetail").getJSONObject(0).getString("portfolioName"),
                ((TextView) funds.getChildAt(0).findViewById(R.id.item_trade_detail_name)).getText().toString());

        intent = new Intent(records, UserCenterTradeRecordActivity.class)
                .putExtra(UserCenterTradeRecordActivity.INTENT_INDEX_KEY, UserCenterTradeRecordActivity.PAGE_INDEX_1);
        records = Robolectric.buildActivity(UserCenterTradeRecordActivity.class, intent).setup().get();
        assertEquals("调仓记录", ((TextView) records.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(3, ((ViewPager) records.findViewById(R.id.usercenter_vp_content)).getCurrentItem());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshStartsOver() throws IOException {
        JSONObject user = StubServer.register("abc123");
        StubServer.assess(user, false);
        // Eleven purchases fill page 1 with 10 records and leave the eleventh for page 2.
        for (int i = 0; i < 11; i++) {
            StubServer.buy(user);
        }
        StubServer.logIn(RuntimeEnvironment.getApplication(), user);
        UserCenterTradeRecordActivity records = Robolectric.buildActivity(UserCenterTradeRecordActivity.class).setup().get();
        RecyclerView all = list(records, 0);
        // The list's parent is the refresh layout that drives both paging gestures.
        SmartRefreshLayout refresh = (SmartRefreshLayout) all.getParent();
        waitUntil(() -> all.getAdapter().getItemCount() == 10);
        all.scrollToPosition(9);
        // Load-more only starts once the list cannot scroll further down.
        waitUntil(() -> !all.canScrollVertically(1));
        // 第一次加载更多失败，再拉一次仍取第 2 页
        JbRetrofitService service = MainApplication.retrofitService;
        reply("queryTradingRecord", null);
        drag(refresh, refresh.getHeight() - 10, 0);
        // Back at idle after the failure, the layout accepts another load-more.
        waitUntil(() -> refresh.getState() == RefreshState.None);
        // With the real service restored, the retry must still ask for page 2 to reach 11 rows; if
        // the failure had moved the page on to 3, the eleventh record would be skipped.
        MainApplication.retrofitService = service;
        drag(refresh, refresh.getHeight() - 10, 0);
        waitUntil(() -> all.getAdapter().getItemCount() == 11);
        waitUntil(() -> refresh.getState() == RefreshState.None);
        all.scrollToPosition(0);
        waitUntil(() -> !all.canScrollVertically(-1));
        // Refresh reloads page 1 only, so the count drops from 11 back to 10.
        drag(refresh, 10, refresh.getHeight());
        waitUntil(() -> all.getAdapter().getItemCount() == 10);
    }
}
