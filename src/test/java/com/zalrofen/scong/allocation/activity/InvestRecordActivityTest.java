/*
 * Compares InvestRecordActivity's three sections with what the stub server returns for the same
 * user: the portfolio list in the top list, the current detail list in the centre list, and the
 * trend data inside the CustomTrendMapView. The expected data is fetched with the user's token
 * before logging in, so counts and first rows are checked against the stub's own answers. A second
 * test shows that a user who assessed but never bought still gets the portfolio list, while the
 * detail section is gone.
 */
package com.zalrofen.scong.allocation.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;
import com.zalrofen.scong.StubServer;
import com.zalrofen.scong.widget.CustomTrendMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.zalrofen.scong.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

/**
 * The invest record of a user who has bought.
 */
@RunWith(RobolectricTestRunner.class)
public class InvestRecordActivityTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void portfolioListDetailListAndTheServersTrend() {
        JSONObject user = StubServer.register("abc123");
        StubServer.assess(user, false);
        StubServer.buy(user);
        String token = user.getString("token");
        JSONArray items = StubServer.post("/app/percentportfolio/queryInvestmentPortfolio.json", token).getJSONObject("result").getJSONArray("portfolioList");
        JSONArray details = StubServer.post("/app/investdetail/currentPortfolioDetailList.json", token).getJSONArray("result");
        // Sizes are compared one to one below, so this must be the same page and length the screen
        // asks for.
        JSONArray trend = StubServer.post("/task/portfolioreturnrate/queryTendencyChartData.json", token, "pageNo", "1", "length", "10").getJSONArray("result");
        StubServer.logIn(RuntimeEnvironment.getApplication(), user);

        InvestRecordActivity record = Robolectric.buildActivity(InvestRecordActivity.class).setup().get();
        RecyclerView top = record.findViewById(R.id.invest_record_top_list);
        RecyclerView center = record.findViewById(R.id.invest_record_center_list);
        CustomTrendMapView chart = record.findViewById(R.id.invest_record_footer_list);
        // The three answers arrive independently; the chart counts as ready once its private
        // yValues field, read by reflection, is no longer null.
        waitUntil(() -> top.getChildCount() > 0 && center.getChildCount() > 0 && ReflectionHelpers.getField(chart, "yValues") != null);
        // Counts come from the adapters rather than child views, since only laid-out rows exist as
        // children; only the first child is read for text.
        assertEquals(items.size(), top.getAdapter().getItemCount());
        assertEquals(items.getJSONObject(0).getString("name"), text(top.getChildAt(0), R.id.item_invest_record_top_name));
        assertEquals(items.getJSONObject(0).getString("typename"), text(top.getChildAt(0), R.id.item_invest_record_top_type));
        assertEquals(details.size(), center.getAdapter().getItemCount());
        assertEquals(details.getJSONObject(0).getString("money"), text(center.getChildAt(0), R.id.item_invest_record_center_money));

        // yValues and xLabels hold rates and dates in the server's order; rates are compared
        // within 1e-9 because they pass through double parsing.
        List<Double> rates = ReflectionHelpers.getField(chart, "yValues");
        List<String> dates = ReflectionHelpers.getField(chart, "xLabels");
        assertEquals(trend.size(), rates.size());
        assertEquals(trend.size(), dates.size());
        for (int i = 0; i < trend.size(); i++) {
            assertEquals(trend.getJSONObject(i).getString("date"), dates.get(i));
            assertEquals(trend.getJSONObject(i).getDoubleValue("rate"), rates.get(i), 1e-9);
        }
    }

    @Test
    public void withoutAPurchaseTheDetailSectionIsHidden() {
        JSONObject user = StubServer.register("abc123");
        StubServer.assess(user, false);
        StubServer.logIn(RuntimeEnvironment.getApplication(), user);

        InvestRecordActivity record = Robolectric.buildActivity(InvestRecordActivity.class).setup().get();
        RecyclerView top = record.findViewById(R.id.invest_record_top_list);
        // Waiting for the top list as well means the GONE check runs after the screen has handled
        // its answers, not just in its first state.
        waitUntil(() -> top.getChildCount() > 0 && record.findViewById(R.id.invest_record_center_all).getVisibility() == View.GONE);
    }
}
