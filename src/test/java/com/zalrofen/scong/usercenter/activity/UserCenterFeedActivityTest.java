/*
 * Drives the feedback screen under Robolectric against StubServer, then reads back what the stub
 * stored through its /stub/feedback endpoint. One test logs a user in, checks that the contact
 * field is prefilled, picks a type, submits and compares the newest stored entry. The other checks
 * the length rule on trimmed text and that a refused submit stores nothing. Both read the saved
 * entry as the last element, so they rely on the stub appending entries in order.
 */
package com.zalrofen.scong.usercenter.activity;

import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;
import com.zalrofen.scong.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.zalrofen.scong.TestHelper.runFor;
import static com.zalrofen.scong.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Feedback, and its rules (type, at least ten characters after trimming).
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFeedActivityTest {

    /**
     * Makes a fresh request each time, so counts taken before and after a submit show whether
     * anything reached the stub.
     */
    private static JSONArray feedback() {
        return StubServer.get("/stub/feedback").getJSONArray("feedback");
    }

    @Test
    public void feedbackIsSentWithTypeTextAndContact() {
        JSONObject user = StubServer.register("abc123");
        StubServer.logIn(RuntimeEnvironment.getApplication(), user);
        UserCenterFeedActivity feed = Robolectric.buildActivity(UserCenterFeedActivity.class).setup().get();
        EditText contact = feed.findViewById(R.id.fb_phone);
        // The field starts with the logged-in user's mobile; the test then overwrites it, so the
        // saved mobile proves the edited value is sent rather than the prefilled one.
        assertEquals(user.getString("mobile"), contact.getText().toString());
        feed.findViewById(R.id.fb_type_feedback).performClick();
        ((EditText) feed.findViewById(R.id.fb_input)).setText("希望增加基金定投的提醒功能");
        contact.setText("13800000000");
        feed.findViewById(R.id.fb_submit).performClick();
        // The submit is asynchronous, and the activity finishing marks its end; the toast and the
        // stored entry are only checked after that.
        waitUntil(feed::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JSONObject saved = feedback().getJSONObject(feedback().size() - 1);
        // Clicking the fb_type_feedback button makes the stored type 2.
        assertEquals(2, saved.getIntValue("type"));
        assertEquals("希望增加基金定投的提醒功能", saved.getString("content"));
        assertEquals("13800000000", saved.getString("mobile"));
    }

    @Test
    public void feedbackNeedsTenCharactersAfterTrimming() {
        UserCenterFeedActivity feed = Robolectric.buildActivity(UserCenterFeedActivity.class).setup().get();
        EditText input = feed.findViewById(R.id.fb_input);
        int before = feedback().size();
        // Trimming leaves nine characters, one short of ten, so this submit must be refused with
        // the hint toast.
        input.setText("  一二三四五六七八九   ");
        feed.findViewById(R.id.fb_submit).performClick();
        assertEquals("最少十个字哦", ShadowToast.getTextOfLatestToast());
        // Waits 300 ms so that a submit which wrongly went ahead would have time to finish the
        // activity or reach the stub before the two checks below.
        runFor(300);
        assertFalse(feed.isFinishing());
        assertEquals(before, feedback().size());

        // Trimmed, this is exactly ten characters, the smallest length that is accepted.
        input.setText(" 一二三四五六七八九十 ");
        feed.findViewById(R.id.fb_submit).performClick();
        waitUntil(feed::isFinishing);
        JSONObject saved = feedback().getJSONObject(feedback().size() - 1);
        // No type button was clicked in this test, so 1 is the type sent by default.
        assertEquals(1, saved.getIntValue("type"));
        // The stored content is the trimmed text, without the surrounding spaces.
        assertEquals("一二三四五六七八九十", saved.getString("content"));
    }
}
