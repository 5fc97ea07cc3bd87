/*
 * Checks HomeActivity's allocation tab for a user assessed through the stub server. The expected
 * portfolio is read with the user's token first. The test then logs in, taps the tab, finds the
 * visible AllocationFragment and compares its description, pie names and both lists with that
 * portfolio. Last, the adjust, buy and all buttons in the fragment must each start their own
 * screen.
 */
package com.zalrofen.scong.allocation.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;
import com.zalrofen.scong.StubServer;
import com.zalrofen.scong.allocation.activity.AdjustActivity;
import com.zalrofen.scong.allocation.activity.BuyActivity;
import com.zalrofen.scong.allocation.activity.InvestRecordActivity;
import com.zalrofen.scong.home.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static com.zalrofen.scong.TestHelper.nextStarted;
import static com.zalrofen.scong.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

/**
 * The portfolio tab of a logged-in, assessed user.
 */
@RunWith(RobolectricTestRunner.class)
public class AllocationFragmentTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void portfolioTabShowsDescriptionPieAndListsAndOpensItsScreens() {
        JSONObject user = StubServer.register("abc123");
        StubServer.assess(user, false);
        JSONObject portfolio = StubServer.post("/app/percentportfolio/queryInvestmentPortfolio.json", user.getString("token")).getJSONObject("result");
        JSONArray items = portfolio.getJSONArray("portfolioList");
        JSONObject first = items.getJSONObject(0);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The user is already assessed, so the tab tap shows the portfolio rather than starting
        // the quiz.
        StubServer.logIn(home, user);
        home.findViewById(R.id.txt_allocation).performClick();
        View[] root = new View[1];
        // The fragment is searched again on each poll because it may be added only after the tap;
        // the wait ends once the description has text, meaning the portfolio answer was shown.
        waitUntil(() -> {
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof AllocationFragment && fragment.isVisible()) {
                    root[0] = fragment.getView();
                }
            }
            return root[0] != null && text(root[0], R.id.txt_portfolioDesc).length() > 0;
        });
        assertEquals(portfolio.getString("portfolioDesc"), text(root[0], R.id.txt_portfolioDesc));
        // The pie view's names field is read by reflection and must hold one name per portfolio
        // item, in the server's order.
        String[] names = ReflectionHelpers.getField(root[0].findViewById(R.id.animationPieView), "names");
        assertEquals(items.size(), names.length);
        assertEquals(first.getString("typename"), names[0]);

        RecyclerView types = root[0].findViewById(R.id.recycler_type);
        RecyclerView ratios = root[0].findViewById(R.id.recycler_ratio);
        // Item counts come from the adapters at once, but row text is read only after children are
        // laid out.
        assertEquals(items.size(), types.getAdapter().getItemCount());
        assertEquals(items.size(), ratios.getAdapter().getItemCount());
        waitUntil(() -> types.getChildCount() > 0 && ratios.getChildCount() > 0);
        assertEquals(first.getString("typename"), text(types.getChildAt(0), R.id.item_combination_type_name));
        // The expected proportion is the Double's string plus a percent sign, e.g. 30 becomes
        // "30.0%".
        assertEquals(first.getDouble("proportion") + "%", text(types.getChildAt(0), R.id.item_combination_type_proportion));
        assertEquals(first.getString("name"), text(ratios.getChildAt(0), R.id.item_combination_ratio_name));

        // Each tap is followed by nextStarted, which consumes started intents, so one check never
        // sees another's activity.
        root[0].findViewById(R.id.txt_adjust).performClick();
        nextStarted(AdjustActivity.class);
        root[0].findViewById(R.id.txt_buy).performClick();
        nextStarted(BuyActivity.class);
        root[0].findViewById(R.id.txt_all).performClick();
        nextStarted(InvestRecordActivity.class);
    }
}
