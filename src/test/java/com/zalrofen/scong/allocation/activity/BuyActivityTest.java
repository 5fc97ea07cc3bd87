/*
 * Checks BuyActivity against the stub server for two users. One is assessed before buying: the buy
 * shows the server's success toast and adds one trading record. The other was never assessed: the
 * buy shows the server's refusal toast.
 */
package com.zalrofen.scong.allocation.activity;

import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;
import com.zalrofen.scong.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.zalrofen.scong.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

/**
 * Buying, and the server's refusal before the quiz.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyActivityTest {

    @Test
    public void buyShowsTheServersMessageAndBooksThePurchase() {
        JSONObject user = StubServer.register("abc123");
        StubServer.assess(user, false);
        StubServer.logIn(RuntimeEnvironment.getApplication(), user);

        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        buy.findViewById(R.id.btn_buy).performClick();
        // The toast text comes from the server's reply, so the test polls until it appears instead
        // of asserting at once.
        waitUntil(() -> "购买成功，金额1000000.00元".equals(ShadowToast.getTextOfLatestToast()));
        // A freshly registered user has no earlier records, so records of query type 2 must hold
        // exactly this purchase.
        assertEquals(1, StubServer.post("/user/asset/queryTradingRecord.json", user.getString("token"), "querytype", "2").getJSONArray("result").size());
    }

    @Test
    public void buyBeforeTheQuizShowsTheServersRefusal() {
        StubServer.logIn(RuntimeEnvironment.getApplication(), StubServer.register("abc123"));

        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        buy.findViewById(R.id.btn_buy).performClick();
        waitUntil(() -> "请先完成风险测评".equals(ShadowToast.getTextOfLatestToast()));
    }
}
