/*
 * Covers the settings screen and logout under Robolectric with StubServer. The first test checks
 * the masked phone and the version text, and that each settings item starts the expected screen.
 * The risk item switches its target once the user is assessed and the screen resumes. The second
 * test reaches settings from the home activity's user center tab, logs out, and checks local
 * state, the server token and the selected home tab. Each nextStarted call names the activity
 * expected to start next, and its returned intent is what the test inspects or replays.
 */
package com.zalrofen.scong.usercenter.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;
import com.zalrofen.scong.StubServer;
import com.zalrofen.scong.allocation.activity.RiskQuizActivity;
import com.zalrofen.scong.allocation.activity.RiskQuizResultsActivity;
import com.zalrofen.scong.home.activity.HomeActivity;
import com.zalrofen.scong.home.fragment.HomeFragment;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.login.activity.LoginActivity;
import com.zalrofen.scong.login.activity.RegisterActivity;
import com.zalrofen.scong.login.activity.ResetPwdActivity;
import com.zalrofen.scong.usercenter.fragment.UserCenterFragmentMain;
import com.zalrofen.scong.web.WebItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.zalrofen.scong.TestHelper.nextStarted;
import static com.zalrofen.scong.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The settings screen and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterSettingActivityTest {

    private static String right(UserCenterSettingActivity settings, int item) {
        // Every row shares the custom_item_right_text id, so the lookup starts from the given
        // row's view.
        return ((TextView) settings.findViewById(item).findViewById(R.id.custom_item_right_text)).getText().toString();
    }

    @Test
    public void settingsShowPhoneAndVersionAndOpenTheirScreens() {
        JSONObject user = StubServer.register("abc123");
        StubServer.logIn(RuntimeEnvironment.getApplication(), user);
        ActivityController<UserCenterSettingActivity> controller = Robolectric.buildActivity(UserCenterSettingActivity.class).setup();
        UserCenterSettingActivity settings = controller.get();
        String mobile = user.getString("mobile");
        // Keeps the first three and last four digits around four stars, so an 11-digit 12345678901
        // shows as 123****8901.
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), ((TextView) settings.findViewById(R.id.txt_phone)).getText().toString());
        assertEquals("1.0.0", right(settings, R.id.item_about_us));

        // Before any assessment the row reads 尚未测评, and tapping it opens the quiz.
        waitUntil(() -> right(settings, R.id.item_risk_evaluate).equals("尚未测评"));
        settings.findViewById(R.id.item_risk_evaluate).performClick();
        nextStarted(RiskQuizActivity.class);
        String level = StubServer.assess(user, false).getJSONObject("result").getString("risklevelname");
        // Pausing and resuming makes the screen load the risk level again, which now shows the
        // assessed level name.
        controller.pause().resume();
        waitUntil(() -> right(settings, R.id.item_risk_evaluate).equals(level));
        // Once the user is assessed, the same row opens the results screen instead of the quiz.
        settings.findViewById(R.id.item_risk_evaluate).performClick();
        nextStarted(RiskQuizResultsActivity.class);

        settings.findViewById(R.id.item_about_us).performClick();
        Intent about = nextStarted(WebItemActivity.class);
        assertEquals("关于我们", about.getStringExtra(WebItemActivity.INTENT_TITLE_KEY));
        assertTrue(about.getBooleanExtra(WebItemActivity.INTENT_TITLE_IS_SHOW, false));
        // Only the URL scheme is checked, not the address.
        assertTrue(about.getStringExtra(WebItemActivity.INTENT_URL_KEY).startsWith("http"));
        settings.findViewById(R.id.item_reset_pwd).performClick();
        nextStarted(ResetPwdActivity.class);
        settings.findViewById(R.id.item_share).performClick();
        // The share item leads to the register screen.
        nextStarted(RegisterActivity.class);
    }

    @Test
    public void logoutClearsTheUserAndGoesBackToTheHomeTab() {
        JSONObject user = StubServer.register("abc123");
        StubServer.logIn(RuntimeEnvironment.getApplication(), user);
        // Starting from HomeActivity rather than from settings lets the test check which tab the
        // app lands on after logout.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.txt_user_center).performClick();
        waitUntil(() -> visible(home) instanceof UserCenterFragmentMain);
        visible(home).getView().findViewById(R.id.img_left).performClick();
        // img_left in the user center fragment starts settings; the recorded intent is then used
        // to build that activity, because Robolectric records the start without creating it.
        UserCenterSettingActivity settings = Robolectric.buildActivity(UserCenterSettingActivity.class,
                nextStarted(UserCenterSettingActivity.class)).setup().get();

        settings.findViewById(R.id.btn_login_out).performClick();
        Intent back = nextStarted(HomeActivity.class);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(CommonPreference.getOnlineState(settings));
        assertEquals("", CommonPreference.getUserToken(settings));
        // Logout also invalidates the token on the server, which now answers 401 to a call that
        // needs it.
        assertEquals(401, StubServer.post("/task/usertotalassets/queryUserTotalAssets.json", user.getString("token")).getIntValue("code"));
        // Hands the logout's home intent to the running home activity so it can switch back to the
        // home tab.
        controller.newIntent(back);
        waitUntil(() -> visible(home) instanceof HomeFragment);
        assertTrue(home.findViewById(R.id.txt_robot).isSelected());
        home.findViewById(R.id.txt_user_center).performClick();
        // Logged out, the user center tab now starts login instead of showing its fragment.
        nextStarted(LoginActivity.class);
    }

    private static Fragment visible(HomeActivity home) {
        // Returns the first visible fragment, or null while none is visible, which the waitUntil
        // checks simply retry.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
