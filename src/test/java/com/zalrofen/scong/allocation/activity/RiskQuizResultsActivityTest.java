/*
 * Checks RiskQuizResultsActivity for a user assessed through the stub server: the level name,
 * number and description must equal the assessment's result object, and the right title text
 * restarts the quiz.
 */
package com.zalrofen.scong.allocation.activity;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;
import com.zalrofen.scong.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zalrofen.scong.TestHelper.nextStarted;
import static com.zalrofen.scong.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

/**
 * The risk result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RiskQuizResultsActivityTest {

    @Test
    public void resultShowsLevelNameAndDescriptionAndRestartsTheQuiz() {
        JSONObject user = StubServer.register("abc123");
        // assess returns the server's reply, and its result object is the expected screen content.
        JSONObject result = StubServer.assess(user, true).getJSONObject("result");
        StubServer.logIn(RuntimeEnvironment.getApplication(), user);

        RiskQuizResultsActivity results = Robolectric.buildActivity(RiskQuizResultsActivity.class).setup().get();
        TextView type = results.findViewById(R.id.ev_re_type);
        // Only the name is waited for; the asserts after it rely on the number and description
        // having been set by then.
        waitUntil(() -> result.getString("risklevelname").equals(type.getText().toString()));
        assertEquals(result.getString("risklevel"), ((TextView) results.findViewById(R.id.ev_re_number)).getText().toString());
        assertEquals(result.getString("description"), ((TextView) results.findViewById(R.id.ev_re_detail)).getText().toString());

        TextView restart = results.findViewById(R.id.txt_right);
        assertEquals("重新评测", restart.getText().toString());
        // The tap must start RiskQuizActivity; nextStarted skips any other started activity and
        // fails after 10 s if none comes.
        restart.performClick();
        nextStarted(RiskQuizActivity.class);
    }
}
