/*
 * Drives HomeActivity under Robolectric against StubServer to check the user-centre tab. A stub
 * user registers, is assessed, buys, and ten stub days pass before logging in. The test then opens
 * the tab and waits until UserCenterFragmentMain is the visible fragment and its three amounts
 * have left "0.00". It checks each amount against what the server's own query endpoint returns for
 * the same token and uuid. Finally it clicks each entry on the page and expects the matching
 * activity to start.
 */
package com.zalrofen.scong.usercenter.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;
import com.zalrofen.scong.StubServer;
import com.zalrofen.scong.allocation.activity.BuyActivity;
import com.zalrofen.scong.allocation.activity.RedeemActivity;
import com.zalrofen.scong.home.activity.HomeActivity;
import com.zalrofen.scong.robot.activity.RobotActivity;
import com.zalrofen.scong.usercenter.activity.UserCenterHoardSituationActivity;
import com.zalrofen.scong.usercenter.activity.UserCenterQueryRateActivity;
import com.zalrofen.scong.usercenter.activity.UserCenterSettingActivity;
import com.zalrofen.scong.usercenter.activity.UserCenterTradeRecordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DecimalFormat;

import static com.zalrofen.scong.TestHelper.nextStarted;
import static com.zalrofen.scong.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The user-centre tab of HomeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentMainTest {

    @After
    public void realDate() {
        // passDays moves the stub server's date, so after every test this sends the stub's today
        // endpoint an empty date.
        StubServer.get("/stub/today?date=");
    }

    private static double money(JSONObject user, String path, String field) {
        // Posts to a stub query endpoint with the user's token, uuid and type 2, and reads
        // result.field as a double. fastjson's getDoubleValue gives 0 for a missing field, so an
        // absent amount reads as zero.
        return StubServer.post(path, user.getString("token"), "useruuid", user.getString("uuid"), "type", "2")
                .getJSONObject("result").getDoubleValue(field);
    }

    @Test
    public void tabShowsAssetsAndReturnsAndReachesTheUserScreens() {
        JSONObject user = StubServer.register("abc123");
        StubServer.assess(user, false);
        StubServer.buy(user);
        // Moves the stub date ten days past the purchase, since the test later needs a total
        // return that is not zero.
        StubServer.passDays(10);
        StubServer.logIn(RuntimeEnvironment.getApplication(), user);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.txt_user_center).performClick();
        // The tab switch is not checked right after the click. visible returns null until a
        // fragment shows, and null fails instanceof, so the wait keeps polling.
        waitUntil(() -> visible(home) instanceof UserCenterFragmentMain);
        View page = visible(home).getView();
        TextView assets = page.findViewById(R.id.txt_assets);
        TextView all = page.findViewById(R.id.txt_profit_all);
        TextView yesterday = page.findViewById(R.id.txt_profit_yesterday);
        // All three fields start at "0.00" until the fragment's requests answer, so asserting
        // before this would race the responses.
        waitUntil(() -> !assets.getText().toString().equals("0.00") && !all.getText().toString().equals("0.00")
                && !yesterday.getText().toString().equals("0.00"));
        // The expected text is String.valueOf of the double, so an amount of 1000.5 must show
        // "1000.5", not "1000.50".
        assertEquals(String.valueOf(money(user, "/task/usertotalassets/queryUserTotalAssets.json", "assets")), assets.getText().toString());
        assertEquals(String.valueOf(money(user, "/task/userdailyreturn/queryYesterdayReturn.json", "money")), yesterday.getText().toString());
        double total = money(user, "/task/userdailyreturn/queryTotalReturn.json", "money");
        assertFalse(total == 0);
        assertEquals(String.valueOf(total), all.getText().toString());
        // The rate is the total return divided by 1,000,000, as a percent with two decimals. A
        // total of 1234.5 gives 0.0012345 × 100 = 0.12345, shown as "0.12%".
        assertEquals(new DecimalFormat("0.00").format(total / 1000000 * 100) + "%", ((TextView) page.findViewById(R.id.txt_rate)).getText().toString());

        // Each row pairs a clickable view id with the activity its click must start. The two
        // profit rows both lead to UserCenterQueryRateActivity.
        Object[][] ways = {{R.id.img_left, UserCenterSettingActivity.class}, {R.id.img_right, RobotActivity.class},
                {R.id.ll_profit_yesterday, UserCenterQueryRateActivity.class}, {R.id.ll_profit_all, UserCenterQueryRateActivity.class},
                {R.id.user_center_main_hoard, UserCenterHoardSituationActivity.class}, {R.id.showKLine, UserCenterTradeRecordActivity.class},
                {R.id.txt_buy_my, BuyActivity.class}, {R.id.txt_redeem, RedeemActivity.class}};
        for (Object[] way : ways) {
            // Each click is checked before the next one, so a wrong or missing start is tied to
            // the view that caused it.
            page.findViewById((Integer) way[0]).performClick();
            nextStarted((Class<? extends Activity>) way[1]);
        }
        page.findViewById(R.id.user_center_main_silo).performClick();
        // The silo entry shares its target with showKLine and differs only by the page index. The
        // default of 0 makes a missing extra fail unless PAGE_INDEX_1 is also 0.
        assertEquals(UserCenterTradeRecordActivity.PAGE_INDEX_1,
                nextStarted(UserCenterTradeRecordActivity.class).getIntExtra(UserCenterTradeRecordActivity.INTENT_INDEX_KEY, 0));
    }

    /**
     * Returns the first visible fragment the support manager holds, or null when none is visible
     * yet.
     */
    private static Fragment visible(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
