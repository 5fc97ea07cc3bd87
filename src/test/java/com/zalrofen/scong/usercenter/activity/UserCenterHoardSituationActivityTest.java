/*
 * Checks the holdings table. A user is assessed, buys and has three stub days pass before login.
 * The list's first row must then hold the column headers, and the second row must match the first
 * fund the stub returns for the same token. Rows are compared as their four text cells, each
 * followed by a bar.
 */
package com.zalrofen.scong.usercenter.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;
import com.zalrofen.scong.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zalrofen.scong.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

/**
 * The holdings table.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterHoardSituationActivityTest {

    @After
    public void realDate() {
        // Runs after every test, pass or fail, so the stub's today setting is sent again before
        // the next test starts.
        StubServer.get("/stub/today?date=");
    }

    /**
     * Joins the four cells of the row-th laid-out child, each followed by '|'; the header row
     * gives 名称|占比|状态|日收益|. It reads visible children, so the row must be on screen.
     */
    private static String row(RecyclerView list, int row) {
        View item = list.getChildAt(row);
        StringBuilder text = new StringBuilder();
        for (int id : new int[]{R.id.item_adjust_top_list_item01, R.id.item_adjust_top_list_item02,
                R.id.item_adjust_top_list_item03, R.id.item_adjust_top_list_item04}) {
            text.append(((TextView) item.findViewById(id)).getText()).append('|');
        }
        return text.toString();
    }

    @Test
    public void holdingsShowEachFundUnderTheHeader() {
        JSONObject user = StubServer.register("abc123");
        StubServer.assess(user, false);
        StubServer.buy(user);
        StubServer.passDays(3);
        // All setup is done before login, so the screen's first load already sees the purchase.
        StubServer.logIn(RuntimeEnvironment.getApplication(), user);
        UserCenterHoardSituationActivity hoard = Robolectric.buildActivity(UserCenterHoardSituationActivity.class).setup().get();
        RecyclerView list = hoard.findViewById(R.id.recyclerview_hoard);
        // More than one child means the header and at least one fund row are laid out.
        waitUntil(() -> list.getChildCount() > 1);
        assertEquals("名称|占比|状态|日收益|", row(list, 0));
        // Asks the stub directly for the data the screen loads, so the expected row follows
        // whatever the stub computes.
        JSONObject fund = StubServer.post("/user/asset/queryHoardSituation.json", user.getString("token"))
                .getJSONArray("result").getJSONObject(0);
        assertEquals(fund.getString("name") + "|" + fund.getString("proportion") + "|" + fund.getString("status") + "|"
                + fund.getString("dailyReturn") + "|", row(list, 1));
    }
}
