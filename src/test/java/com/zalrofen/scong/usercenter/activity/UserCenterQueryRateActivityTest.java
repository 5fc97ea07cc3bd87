/*
 * Exercises the daily returns screen. It covers the list and total against StubServer's
 * queryDailyReturn answers, load-more and refresh through the SmartRefreshLayout, and the period
 * filter popup. Each test calls open() first, which fills the user, rate and list fields that the
 * helpers read. answer() repeats the screen's request for a type and page with length 10, so
 * expected values come from the stub and not from fixed numbers. The popup's grid position maps to
 * type position + 1: position 3 gives type 4 (month), position 2 gives type 3 (week), and the
 * default is type 2.
 */
package com.zalrofen.scong.usercenter.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zalrofen.scong.R;
import com.zalrofen.scong.StubServer;
import com.zalrofen.scong.usercenter.entity.UserCenterQueryRateTopItemBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zalrofen.scong.TestHelper.drag;
import static com.zalrofen.scong.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The daily returns, their paging and the filter popup.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterQueryRateActivityTest {
    /**
     * Set by open() and null before it, so every helper below needs open() to have run first.
     */
    private JSONObject user;
    private UserCenterQueryRateActivity rate;
    private RecyclerView list;

    @After
    public void realDate() {
        // Runs after every test, pass or fail, so the stub's today setting is sent again before
        // the next test starts.
        StubServer.get("/stub/today?date=");
    }

    /** A user who bought 40 days ago, on the returns screen with its first page shown. */
    private void open() {
        user = StubServer.register("abc123");
        StubServer.assess(user, false);
        StubServer.buy(user);
        // Forty days of history fill the first page to 10 rows and leave more for page 2, which
        // the load-more test relies on.
        StubServer.passDays(40);
        StubServer.logIn(RuntimeEnvironment.getApplication(), user);
        rate = Robolectric.buildActivity(UserCenterQueryRateActivity.class).setup().get();
        list = rate.findViewById(R.id.query_rate_list);
        waitUntil(() -> rows() > 0);
    }

    /**
     * Page numbers start at 1; for example, answer(2, 2) is the second page of the default list.
     */
    private JSONObject answer(int type, int page) {
        return StubServer.post("/task/userdailyreturn/queryDailyReturn.json", user.getString("token"), "useruuid", user.getString("uuid"),
                "pageNo", String.valueOf(page), "length", "10", "type", String.valueOf(type)).getJSONObject("result");
    }

    private static int size(JSONObject answer) {
        // A page's rows sit under result.data.data.
        return answer.getJSONObject("data").getJSONArray("data").size();
    }

    private int rows() {
        // Counts adapter items rather than laid-out children, so rows scrolled off screen are
        // included.
        return list.getAdapter().getItemCount();
    }

    private String text(int id) {
        return ((TextView) rate.findViewById(id)).getText().toString();
    }

    private PopupWindow filter() {
        // The title bar's right button opens the popup; Robolectric's latest recorded popup is
        // taken and must already be showing.
        rate.findViewById(R.id.txt_right).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static void tap(PopupWindow popup, int position) {
        GridView grid = popup.getContentView().findViewById(R.id.item_query_rate_top_gridview);
        // getChildAt reads laid-out cells, so the position must be visible in the grid.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void returnsShowTheServersRowsAndTotalAndFilterByPeriod() {
        open();
        JSONObject first = answer(2, 1);
        assertEquals(size(first), rows());
        // With the default period the time label stays empty.
        assertEquals("", text(R.id.query_rate_time));
        // The money label is the total rendered by String.valueOf(double), so 3 shows as 3.0.
        assertEquals(String.valueOf(first.getDoubleValue("total")), text(R.id.query_rate_money));
        JSONObject row = first.getJSONObject("data").getJSONArray("data").getJSONObject(0);
        View item = list.getChildAt(0);
        assertEquals(row.getString("createTime"), ((TextView) item.findViewById(R.id.item_query_rate_time)).getText().toString());
        assertEquals(String.valueOf(row.getDoubleValue("money")), ((TextView) item.findViewById(R.id.item_query_rate_monery)).getText().toString());
        assertEquals(row.getString("remark"), ((TextView) item.findViewById(R.id.item_query_rate_hint)).getText().toString());

        PopupWindow popup = filter();
        tap(popup, 3);
        // Confirming closes the popup, retitles the screen and reloads it with type 4.
        popup.getContentView().findViewById(R.id.item_query_rate_top_confirm).performClick();
        assertFalse(popup.isShowing());
        assertEquals("近一月收益", text(R.id.txt_title));
        String month = String.valueOf(answer(4, 1).getDoubleValue("total"));
        // The reload is asynchronous, so the test waits for the label instead of asserting it
        // once.
        waitUntil(() -> text(R.id.query_rate_money).equals(month));
    }

    @Test
    public void loadMoreAppendsRefreshStartsOverAndOnlyConfirmAppliesTheMarkedFilter() {
        open();
        SmartRefreshLayout refresh = rate.findViewById(R.id.refreshLayout);
        // Expected count after one load-more: the full first page plus whatever page 2 holds.
        int two = size(answer(2, 1)) + size(answer(2, 2));
        list.scrollToPosition(9);
        waitUntil(() -> !list.canScrollVertically(1));
        // Load-more only starts at the bottom, so after scrolling to the last row an upward drag
        // from near the bottom edge pulls the footer.
        drag(refresh, refresh.getHeight() - 10, 0);
        waitUntil(() -> rows() == two);
        // Lets the layout settle back to idle before the next gesture.
        waitUntil(() -> refresh.getState() == RefreshState.None);
        list.scrollToPosition(0);
        waitUntil(() -> !list.canScrollVertically(-1));
        // A downward drag from the top refreshes, replacing the list with page 1, so the count
        // falls back to 10.
        drag(refresh, 10, refresh.getHeight());
        waitUntil(() -> rows() == 10);

        PopupWindow popup = filter();
        tap(popup, 3);
        tap(popup, 2);
        GridView grid = popup.getContentView().findViewById(R.id.item_query_rate_top_gridview);
        for (int i = 0; i < 4; i++) {
            // After tapping 3 and then 2, only position 2 is marked, so the marks are exclusive.
            assertEquals(i == 2, ((UserCenterQueryRateTopItemBean) grid.getAdapter().getItem(i)).isClick());
        }
        // Cancel closes the popup without applying the mark, so the title stays at the default.
        popup.getContentView().findViewById(R.id.item_query_rate_top_cancel).performClick();
        assertFalse(popup.isShowing());
        assertEquals("累计收益", text(R.id.txt_title));
        // The reopened popup still holds the mark at position 2, so confirming alone applies the
        // week filter.
        filter().getContentView().findViewById(R.id.item_query_rate_top_confirm).performClick();
        assertEquals("近一周收益", text(R.id.txt_title));
        int week = size(answer(3, 1));
        // Fewer than 10 rows makes the expected count differ from the current 10, so the wait
        // below can only pass after the reload.
        assertTrue(week < 10);
        waitUntil(() -> rows() == week);
    }
}
