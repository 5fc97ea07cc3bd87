/*
 * Drives the app's launch and home screen under Robolectric: the start screen's splash hands off
 * to HomeActivity, whose tab views swap the visible fragment both on click and on a new intent
 * carrying a tab number. The other tests check the banner, the news ticker and its read-aloud
 * button, the robot entry points, the login gate on the allocation and user-centre tabs, and the
 * prompts that depend on the stub server's state for the logged-in user. TestHelper's waitUntil
 * and runFor pace the background work, nextStarted picks the activity a step started, and reply
 * gives one endpoint a fixed answer.
 */
package com.zalrofen.scong.home.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.SpeechSynthesizer;
import com.youth.banner.Banner;
import com.zalrofen.scong.R;
import com.zalrofen.scong.StubServer;
import com.zalrofen.scong.allocation.activity.AdjustActivity;
import com.zalrofen.scong.allocation.activity.RiskQuizActivity;
import com.zalrofen.scong.home.fragment.HomeFragment;
import com.zalrofen.scong.login.activity.APKUpdataActivity;
import com.zalrofen.scong.login.activity.LoginActivity;
import com.zalrofen.scong.news.fragment.NewsFragment;
import com.zalrofen.scong.robot.activity.RobotActivity;
import com.zalrofen.scong.web.WebItemActivity;
import com.zalrofen.scong.widget.CustomDialogView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

import static com.zalrofen.scong.TestHelper.nextStarted;
import static com.zalrofen.scong.TestHelper.reply;
import static com.zalrofen.scong.TestHelper.runFor;
import static com.zalrofen.scong.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, the home tab, the login gate and the prompts on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Returns the first fragment the manager reports as visible, or null when none is; the tab
     * checks below expect exactly the selected tab's fragment to be the visible one.
     */
    private Fragment visible(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void splashOpensHomeWhoseTabsSwapFragments() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The splash ImageView is reached by position (first child of the first child of the
        // content frame), so a change to the start layout's nesting breaks this line.
        ImageView splash = (ImageView) ((ViewGroup) ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Waiting for the drawable before advancing the clock keeps the 3 s idle below from
        // running before the splash image is in place.
        waitUntil(() -> splash.getDrawable() != null);
        // Advances the paused main looper by three seconds so the start screen's delayed posts
        // run; that must be enough for it to start HomeActivity and finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent home = nextStarted(HomeActivity.class);
        assertTrue(start.isFinishing());

        // The intent the start screen sent is reused, so HomeActivity gets the same extras it
        // would get in the app.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home).setup();
        HomeActivity activity = controller.get();
        assertTrue(visible(activity) instanceof HomeFragment);
        // With no tab extra the home tab, shown by txt_robot, is the selected one.
        assertTrue(activity.findViewById(R.id.txt_robot).isSelected());
        // newIntent delivers the tab number to the running activity instead of creating a new one.
        controller.newIntent(new Intent(activity, HomeActivity.class).putExtra(HomeActivity.INTENT_NUMBER, HomeActivity.TAB_NEWS));
        // Runs the work posted to the main looper, such as the fragment transaction, so the check
        // below sees the switched fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visible(activity) instanceof NewsFragment);
        assertTrue(activity.findViewById(R.id.txt_news).isSelected());
        activity.findViewById(R.id.txt_robot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visible(activity) instanceof HomeFragment);
        activity.findViewById(R.id.txt_news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visible(activity) instanceof NewsFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.rl_fragment_manager) != null);
    }

    @Test
    public void homeTabShowsBannerAndFlashesReadsAloudAndOpensTheRobot() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Banner banner = home.findViewById(R.id.banner);
        // The banner is filled from a network reply and then an image load, so the wait covers
        // both the child being added and its drawable being set.
        waitUntil(() -> banner.getChildCount() > 0 && ((ImageView) banner.getChildAt(0)).getDrawable() != null);
        banner.performClick();
        // The banner click opens WebItemActivity with the banner's link under intent_url_key; the
        // stub's first banner link ends in /stub/banner/1.png.
        assertTrue(nextStarted(WebItemActivity.class).getStringExtra("intent_url_key").endsWith("/stub/banner/1.png"));

        TextSwitcher ticker = home.findViewById(R.id.txt_vertical);
        // Waits for the first flash and then for the ticker to flip to another one, so the
        // read-aloud check is made on a later item, not the first.
        waitUntil(() -> ((TextView) ticker.getCurrentView()).getText().length() > 0);
        String first = ((TextView) ticker.getCurrentView()).getText().toString();
        waitUntil(() -> !((TextView) ticker.getCurrentView()).getText().toString().equals(first));
        home.findViewById(R.id.img_read_text).performClick();
        // The read button must speak whatever the ticker currently shows, as recorded by
        // getLastSpokenText.
        assertEquals(((TextView) ticker.getCurrentView()).getText().toString(), SpeechSynthesizer.getLastSpokenText());

        // Each of the three robot entry views must open RobotActivity; nextStarted takes each
        // start so the next loop turn checks a fresh one.
        for (int id : new int[]{R.id.ll_robot, R.id.robot_button, R.id.robot_button_bt}) {
            home.findViewById(id).performClick();
            assertNotNull(nextStarted(RobotActivity.class));
        }
    }

    @Test
    public void aFlashesReplyWithoutItsListLeavesTheTickerEmpty() throws IOException {
        // The flashes reply carries code 200 and a message but no list.
        reply("getNewsFlashes", "{\"code\":200,\"message\":\"获取成功\"}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // There is no state change to wait for, since an empty ticker is the expected end, so the
        // request is simply given a second.
        runFor(1000);
        assertEquals("", ((TextView) ((TextSwitcher) home.findViewById(R.id.txt_vertical)).getCurrentView()).getText().toString());
    }

    @Test
    public void loginGateQuizPromptAdjustPromptAndUpdatePrompt() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A fresh HomeActivity checks the version at once and opens the update prompt, whose
        // content carries the stub's release note.
        assertTrue(nextStarted(APKUpdataActivity.class).getStringExtra("content").contains("智能调仓"));
        // Logged out, both the allocation and the user-centre tab lead to LoginActivity instead of
        // switching tabs.
        home.findViewById(R.id.txt_allocation).performClick();
        nextStarted(LoginActivity.class);
        home.findViewById(R.id.txt_user_center).performClick();
        nextStarted(LoginActivity.class);

        // Registers a user with password abc123 on the stub and puts its session into the running
        // home screen.
        JSONObject user = StubServer.register("abc123");
        StubServer.logIn(home, user);
        home.findViewById(R.id.txt_allocation).performClick();
        // Logged in but not yet assessed, the allocation tab leads to the risk quiz.
        nextStarted(RiskQuizActivity.class);

        // Assessment, a purchase and a second assessment with the other flag set up the server
        // state under which a home screen shows its adjust prompt.
        StubServer.assess(user, false);
        StubServer.buy(user);
        StubServer.assess(user, true);
        // The prompt is checked on a new HomeActivity built after the server state changed, since
        // it appears while the screen is set up.
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialogView);
        // Confirming the CustomDialogView prompt opens AdjustActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confirm).performClick();
        nextStarted(AdjustActivity.class);
    }
}
