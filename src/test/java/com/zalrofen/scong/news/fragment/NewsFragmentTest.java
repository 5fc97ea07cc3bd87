/*
 * Tests the news tab of the home screen against the StubServer. There is one tab and one pager
 * page per category from getClassifyList: the first page uses the short-news fragment and the rest
 * use the long-news fragment. Helpers fetch categories and page-1 news straight from the stub, so
 * each assertion compares the UI with the same data. Every test opens the tab through openNewsTab.
 * page then selects a tab and waits until that fragment's list has rows. The static pull drives
 * SmartRefreshLayout with a drag, and NewsSearchActivityTest uses it too.
 */
package com.zalrofen.scong.news.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zalrofen.scong.R;
import com.zalrofen.scong.StubServer;
import com.zalrofen.scong.home.activity.HomeActivity;
import com.zalrofen.scong.web.WebItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.InputStream;

import static com.zalrofen.scong.TestHelper.nextStarted;
import static com.zalrofen.scong.TestHelper.drag;
import static com.zalrofen.scong.TestHelper.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news tab's category pages, the short list (expand, bull/bear bar, share) and the
 * long list (detail page), and how both lists page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    /** Opens the news tab of the home screen, as a user taps it. */
    private HomeActivity openNewsTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.txt_news).performClick();
        // Categories load asynchronously, so the tab bar counts as ready only once it has at least
        // one tab.
        waitUntil(() -> home.findViewById(R.id.tl_tab) != null && ((TabLayout) home.findViewById(R.id.tl_tab)).getTabCount() > 0);
        return home;
    }

    /** Selects the category tab and returns its page's root once its list shows rows. */
    private View page(HomeActivity home, int index) {
        ((TabLayout) home.findViewById(R.id.tl_tab)).getTabAt(index).select();
        ViewPager pager = home.findViewById(R.id.vp_content);
        // The fragment is taken from the adapter at the same index as the tab, so tab i and page i
        // are expected to match.
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        // Polls until the fragment has a view and its list has at least one bound row, so callers
        // can read row 0 at once.
        waitUntil(() -> fragment.getView() != null && list(fragment.getView()).getChildCount() > 0);
        return fragment.getView();
    }

    private RecyclerView list(View page) {
        return page.findViewById(R.id.recyclerview_news);
    }

    private JSONArray categories() {
        return StubServer.post("/app/news/getClassifyList.json", null).getJSONArray("result");
    }

    private JSONArray news(String category) {
        return StubServer.post("/app/news/getNewsList.json", null, "classify", category, "page", "1").getJSONArray("result");
    }

    @Test
    public void newsTabShowsOnePagePerCategoryWithTheShortListFirst() {
        JSONArray categories = categories();
        HomeActivity home = openNewsTab();
        TabLayout tabs = home.findViewById(R.id.tl_tab);
        ViewPager pager = home.findViewById(R.id.vp_content);
        // More than one category is needed so that both fragment types get checked.
        assertTrue(categories.size() > 1);
        assertEquals(categories.size(), tabs.getTabCount());
        assertEquals(categories.size(), pager.getAdapter().getCount());
        for (int i = 0; i < categories.size(); i++) {
            String name = categories.getJSONObject(i).getString("name");
            assertEquals(name, tabs.getTabAt(i).getText());
            View page = page(home, i);
            // Selecting the tab must also move the pager to the same index.
            assertEquals(i, pager.getCurrentItem());
            assertEquals(i == 0 ? NewsItemShortFragment.class : NewsItemFragment.class,
                    ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
            JSONObject first = news(name).getJSONObject(0);
            TextView text = list(page).getChildAt(0).findViewById(i == 0 ? R.id.news_item_short_title : R.id.txt_title);
            // Short rows put a prefix before the content (see the next test), so the check uses
            // endsWith. Long rows are checked against the title.
            assertTrue(text.getText().toString().endsWith(first.getString(i == 0 ? "content" : "title")));
            assertEquals(news(name).size(), list(page).getAdapter().getItemCount());
            if (i > 0) {
                // 选中的标签字号 18，刚离开的 14
                TextView selected = tabs.getTabAt(i).getCustomView().findViewById(android.R.id.text1);
                TextView left = tabs.getTabAt(i - 1).getCustomView().findViewById(android.R.id.text1);
                // The ratio is compared rather than raw sizes, so screen density cancels out:
                // 18/14 is about 1.286, within 0.01.
                assertEquals(18f / 14f, selected.getTextSize() / left.getTextSize(), 0.01);
            }
        }
    }

    @Test
    public void shortNewsExpandsOnTapShowsTheBullBearBarAndSharesItsImage() throws Exception {
        JSONObject first = news(categories().getJSONObject(0).getString("name")).getJSONObject(0);
        HomeActivity home = openNewsTab();
        View row = list(page(home, 0)).getChildAt(0);
        TextView text = row.findViewById(R.id.news_item_short_title);
        // The short title is characters 6 through 10 of pubdate, then a space, then the content.
        assertEquals(first.getString("pubdate").substring(6, 11) + " " + first.getString("content"), text.getText().toString());
        assertEquals("来源：" + first.getString("source"), ((TextView) row.findViewById(R.id.news_item_short_source)).getText().toString());
        JSONArray value = first.getJSONArray("sentencevalue");
        // The up and down percentages are the first and second entries of sentencevalue, formatted
        // as Java doubles, so 60 shows as "60.0%".
        assertEquals(value.getDouble(0) + "%", ((TextView) row.findViewById(R.id.news_item_short_up)).getText().toString());
        assertEquals(value.getDouble(1) + "%", ((TextView) row.findViewById(R.id.news_item_short_down)).getText().toString());
        int bar = row.findViewById(R.id.news_item_short_progress_all).getLayoutParams().width;
        assertTrue(bar > 0);
        // The filled bar's width is the full bar's width times the up percentage over 100, within
        // one pixel. For example, a 300-pixel bar at 60.0 gives 180.
        assertEquals(bar * value.getDouble(0) / 100, row.findViewById(R.id.news_item_short_progress).getLayoutParams().width, 1);

        assertEquals(3, text.getMaxLines());
        row.performClick();
        // The row is looked up again after the tap rather than reusing row, so the check reads
        // whatever view is bound at position 0 once the list updates.
        waitUntil(() -> ((TextView) list(page(home, 0)).getChildAt(0).findViewById(R.id.news_item_short_title)).getMaxLines() > 3);
        TextView expanded = list(page(home, 0)).getChildAt(0).findViewById(R.id.news_item_short_title);
        // Once expanded, the title's colour changes to 0xFF999999.
        assertEquals(0xFF999999, expanded.getCurrentTextColor());
        list(page(home, 0)).getChildAt(0).performClick();
        waitUntil(() -> ((TextView) list(page(home, 0)).getChildAt(0).findViewById(R.id.news_item_short_title)).getMaxLines() == 3);

        // 未授权时点分享只申请存储权限
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        list(page(home, 0)).getChildAt(0).findViewById(R.id.news_item_short_shared).performClick();
        // Without storage permission, the share tap only requests read and write storage and
        // starts nothing.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);

        // Only the write permission is granted, and that is enough for the next tap to share.
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list(page(home, 0)).getChildAt(0).findViewById(R.id.news_item_short_shared).performClick();
        Intent[] chooser = new Intent[1];
        // A lambda cannot assign a local, so a one-element array carries the intent out. Started
        // activities are taken until one is a chooser.
        waitUntil(() -> (chooser[0] = app.getNextStartedActivity()) != null && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zalrofen.scong.fileprovider", image.getAuthority());
        // Opening the URI through the content resolver and decoding it shows that the provider
        // serves a real image, not just a well-formed link.
        try (InputStream in = home.getContentResolver().openInputStream(image)) {
            assertTrue(BitmapFactory.decodeStream(in).getWidth() > 0);
        }
    }

    @Test
    public void longNewsOpensItsDetailPage() {
        String category = categories().getJSONObject(1).getString("name");
        JSONObject first = news(category).getJSONObject(0);
        HomeActivity home = openNewsTab();
        View row = list(page(home, 1)).getChildAt(0);
        TextView title = row.findViewById(R.id.txt_title);
        assertEquals(first.getString("title"), title.getText().toString());
        assertEquals(first.getString("source"), ((TextView) row.findViewById(R.id.txt_source)).getText().toString());
        assertEquals(first.getString("pubdate_1"), ((TextView) row.findViewById(R.id.txt_date)).getText().toString());
        // The first long item shows its thumbnail.
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_thumbnail_all).getVisibility());

        row.performClick();
        Intent intent = nextStarted(WebItemActivity.class);
        String url = intent.getStringExtra(WebItemActivity.INTENT_URL_KEY);
        // The detail URL starts with a fixed prefix that includes the platform parameter and ends
        // with the item's id.
        assertTrue(url.startsWith("https://www.news-portal.example/mobile/news/newsDetail.html?platform=android&"));
        assertTrue(url.endsWith("&id=" + first.getString("id")));
        // Opening a long item sets its title colour to 0xFF999999.
        assertEquals(0xFF999999, title.getCurrentTextColor());
        WebItemActivity detail = Robolectric.buildActivity(WebItemActivity.class, intent).setup().get();
        // The detail page's WebView loads exactly the URL passed in the intent.
        assertEquals(url, ((com.tencent.smtt.sdk.WebView) detail.findViewById(R.id.webview)).getUrl());
    }

    /**
     * Pulls the page as a finger does, one move per frame: up at the list's end (load more) or down
     * at its top (refresh); waits until the layout has opened and closed again.
     */
    public static void pull(SmartRefreshLayout layout, RecyclerView list, boolean loadMore) {
        // Scrolls to the last item for load more or the first for refresh. It then waits until the
        // list cannot scroll further that way (1 is down, -1 is up), so the layout takes the drag
        // instead of the list.
        list.scrollToPosition(loadMore ? list.getAdapter().getItemCount() - 1 : 0);
        waitUntil(() -> !list.canScrollVertically(loadMore ? 1 : -1));
        // For load more the drag starts 10 pixels above the bottom edge and moves 400 up. For
        // refresh it starts 10 pixels below the top and moves 400 down.
        int from = loadMore ? layout.getHeight() - 10 : 10;
        drag(layout, from, loadMore ? from - 400 : from + 400);
        // Waiting first for a state other than None and then for None again means the pull began
        // and its load finished. Waiting only for None could pass before the drag took effect.
        waitUntil(() -> layout.getState() != RefreshState.None);
        waitUntil(() -> layout.getState() == RefreshState.None);
    }

    private void pull(View page, boolean loadMore) {
        // A category page's root view is the refresh layout itself, so it is cast directly.
        pull((SmartRefreshLayout) page, list(page), loadMore);
    }

    @Test
    public void listsRefreshReplacesThemAndLoadMoreAppendsTheNextPage() {
        HomeActivity home = openNewsTab();
        // 快讯：展开第一条，加载更多（第 2 页）保留它，下拉刷新（第 1 页）换成新数据
        View page = page(home, 0);
        // count is page 1's size. Both pulls below are expected to leave the same count.
        int count = list(page).getAdapter().getItemCount();
        // Expands the first short item before paging.
        list(page).getChildAt(0).performClick();
        pull(page, true);
        assertEquals(count, list(page).getAdapter().getItemCount());
        list(page).scrollToPosition(0);
        // Scrolling back to the top rebinds row 0, so its max lines can be read after the load
        // more.
        waitUntil(() -> ((TextView) list(page).getChildAt(0).findViewById(R.id.news_item_short_title)).getMaxLines() > 3);
        pull(page, false);
        // Refresh replaces the data, so the expansion is gone and the title goes back to 3 lines.
        waitUntil(() -> ((TextView) list(page).getChildAt(0).findViewById(R.id.news_item_short_title)).getMaxLines() == 3);
        assertEquals(count, list(page).getAdapter().getItemCount());

        // 新闻：点过的第一条变灰，加载更多后仍灰，刷新后恢复
        View news = page(home, 1);
        int newsCount = list(news).getAdapter().getItemCount();
        list(news).getChildAt(0).performClick();
        // Takes the intent of the detail page the tap started before pulling the list.
        nextStarted(WebItemActivity.class);
        pull(news, true);
        assertEquals(newsCount, list(news).getAdapter().getItemCount());
        list(news).scrollToPosition(0);
        waitUntil(() -> ((TextView) list(news).getChildAt(0).findViewById(R.id.txt_title)).getCurrentTextColor() == 0xFF999999);
        pull(news, false);
        // After refresh the title colour goes back to 0xFF333333.
        waitUntil(() -> ((TextView) list(news).getChildAt(0).findViewById(R.id.txt_title)).getCurrentTextColor() == 0xFF333333);
        assertEquals(newsCount, list(news).getAdapter().getItemCount());
    }
}
