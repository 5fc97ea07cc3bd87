/*
 * Drives news search from the news tab of the home screen. It compares what the result list shows
 * with what the StubServer returns for the same words. found queries the stub directly with a
 * 50-item page, so a test knows the real number of hits before searching through the UI. The first
 * test covers an empty query, keyword highlighting, opening a result and a query with no hits. The
 * second uses pull, shared with NewsFragmentTest, to check that refresh replaces the list and load
 * more appends pages of 10.
 */
package com.zalrofen.scong.news.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.zalrofen.scong.R;
import com.zalrofen.scong.StubServer;
import com.zalrofen.scong.home.activity.HomeActivity;
import com.zalrofen.scong.news.fragment.NewsFragmentTest;
import com.zalrofen.scong.web.WebItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.zalrofen.scong.TestHelper.nextStarted;
import static com.zalrofen.scong.TestHelper.reply;
import static com.zalrofen.scong.TestHelper.runFor;
import static com.zalrofen.scong.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * News search from the news tab, and how its results page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchActivityTest {

    /** Opens the search page from the news tab's search icon. */
    private NewsSearchActivity openSearch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.txt_news).performClick();
        // The tabs fill asynchronously, so the search icon is used only after at least one tab
        // exists.
        waitUntil(() -> home.findViewById(R.id.tl_tab) != null && ((TabLayout) home.findViewById(R.id.tl_tab)).getTabCount() > 0);
        home.findViewById(R.id.img_search).performClick();
        return Robolectric.buildActivity(NewsSearchActivity.class, nextStarted(NewsSearchActivity.class)).setup().get();
    }

    /** Types the words into the search box and presses Enter (key down and up). */
    private void search(NewsSearchActivity activity, String words) {
        EditText box = activity.findViewById(R.id.et_search_content);
        box.setText(words);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private int found(String words) {
        return StubServer.post("/app/news/searchNews.json", null, "text", words, "count", "50", "page", "1").getJSONArray("result").size();
    }

    @Test
    public void searchFromTheNewsTabHighlightsMatchesOpensTheDetailAndCancels() {
        NewsSearchActivity activity = openSearch();
        RecyclerView list = activity.findViewById(R.id.recyclerview_news);
        search(activity, "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        int expected = found("基金");
        // Between 2 and 10 hits means every result fits on the first page, so the whole list can
        // be checked without paging.
        assertTrue(expected > 1 && expected <= 10);
        search(activity, "基金");
        waitUntil(() -> list.getChildCount() > 0 && list.getAdapter().getItemCount() >= expected);
        // Running on after the count is reached gives any late rows time to arrive, so the exact
        // check below would catch a duplicate append.
        runFor(300);
        assertEquals(expected, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.txt_title);
        Spanned text = (Spanned) title.getText();
        assertTrue(text.toString().contains("基金"));
        // The title contains no raw span markup, which shows the highlight became a real span
        // rather than text.
        assertTrue(!text.toString().contains("<span"));
        int at = text.toString().indexOf("基金");
        // The keyword has two characters, so the span must cover exactly at to at+2. For example,
        // a title with the keyword at index 4 needs a span from 4 to 6 in colour 0xFFFF9B00.
        ForegroundColorSpan[] spans = text.getSpans(at, at + 2, ForegroundColorSpan.class);
        assertTrue(spans.length > 0);
        assertEquals(0xFFFF9B00, spans[0].getForegroundColor());
        assertEquals(at, text.getSpanStart(spans[0]));
        assertEquals(at + 2, text.getSpanEnd(spans[0]));

        list.getChildAt(0).performClick();
        Intent detail = nextStarted(WebItemActivity.class);
        // The first row is compared with item 0 of page 1 at 10 items per page.
        JSONArray first = StubServer.post("/app/news/searchNews.json", null, "text", "基金", "count", "10", "page", "1").getJSONArray("result");
        assertTrue(detail.getStringExtra(WebItemActivity.INTENT_URL_KEY).endsWith("&id=" + first.getJSONObject(0).getString("id")));

        search(activity, "查无此新闻");
        waitUntil(() -> "未搜索到相关内容".equals(ShadowToast.getTextOfLatestToast()));
        // A search with no hits also empties the list instead of leaving the previous results.
        assertEquals(0, list.getAdapter().getItemCount());

        activity.findViewById(R.id.tv_search_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    private void pull(NewsSearchActivity activity, boolean loadMore) {
        NewsFragmentTest.pull(activity.findViewById(R.id.refreshLayout), activity.findViewById(R.id.recyclerview_news), loadMore);
    }

    @Test
    public void firstPageReplacesTheResultsAndLaterPagesAppend() throws IOException {
        NewsSearchActivity activity = openSearch();
        RecyclerView list = activity.findViewById(R.id.recyclerview_news);
        // 每条内容都有句号：共 expected 条，每页 10 条
        int expected = found("。");
        // With 11 to 20 hits the results fill exactly two pages: 10 on page 1 and the rest on page
        // 2, so a third page is empty.
        assertTrue(expected > 10 && expected <= 20);
        search(activity, "。");
        waitUntil(() -> list.getAdapter().getItemCount() >= 10);
        // One load more brings in page 2, so the count reaches the full total. For example, 14
        // hits give 10 rows, then 14.
        pull(activity, true);
        assertEquals(expected, list.getAdapter().getItemCount());
        // 第 3 页为空：不提示，列表不变
        pull(activity, true);
        assertEquals(expected, list.getAdapter().getItemCount());
        assertNotEquals("未搜索到相关内容", ShadowToast.getTextOfLatestToast());

        // Refresh reloads only page 1, which drops the appended rows and leaves 10.
        pull(activity, false);
        assertEquals(10, list.getAdapter().getItemCount());
        search(activity, "基金");
        waitUntil(() -> list.getAdapter().getItemCount() > 0 && list.getAdapter().getItemCount() < 10);
        // A new search replaces the list, so the count matches the stub's hits for the new words
        // instead of adding to the ten rows above.
        assertEquals(found("基金"), list.getAdapter().getItemCount());
        // 新的搜索失败：旧结果不留在屏幕上
        reply("searchNews", null);
        search(activity, "债券");
        // Waiting for zero attached rows shows the previous 基金 rows were cleared.
        waitUntil(() -> list.getChildCount() == 0);
    }
}
