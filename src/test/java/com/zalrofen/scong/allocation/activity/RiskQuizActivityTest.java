/*
 * Exercises the risk quiz in two ways. The first test starts from HomeActivity as a registered
 * user with no assessment. The allocation tab opens RiskQuizActivity, and every question is
 * answered with option 0. The answers go to RiskQuizSelectActivity, whose vertical bar changes the
 * chart before moving on to RiskQuizResultsActivity; after that the same tab shows
 * AllocationFragment. The second test checks the next and previous rules and that re-picking
 * leaves one answer per question in the intent passed on.
 */
package com.zalrofen.scong.allocation.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.zalrofen.scong.R;
import com.zalrofen.scong.StubServer;
import com.zalrofen.scong.allocation.fragment.AllocationFragment;
import com.zalrofen.scong.home.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.zalrofen.scong.TestHelper.nextStarted;
import static com.zalrofen.scong.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The risk quiz, reached from the allocation tab by a user without an assessment; then
 * the quiz's next/previous/last-question rules.
 */
@RunWith(RobolectricTestRunner.class)
public class RiskQuizActivityTest {
    /**
     * Built with each test instance, before the app starts, straight from the stub server; the
     * quiz shows the same list, so titles and ids are compared against it.
     */
    private final JSONArray questions = StubServer.get("/app/assessmentquestion/queryQuestionList.json").getJSONArray("result");

    private static String title(RiskQuizActivity quiz) {
        return ((TextView) quiz.findViewById(R.id.tv_riskquiz_title)).getText().toString();
    }

    /** Starts the quiz and waits for the first question. */
    private static RiskQuizActivity start(Intent intent) {
        // The start click sends the question request; the radio group fills only after that
        // answer, so the helper waits for at least one option.
        RiskQuizActivity quiz = Robolectric.buildActivity(RiskQuizActivity.class, intent).setup().get();
        quiz.findViewById(R.id.bt_start_quiz).performClick();
        waitUntil(() -> ((RadioGroup) quiz.findViewById(R.id.radiogroup)).getChildCount() > 0);
        return quiz;
    }

    /** Checks option i of the question on screen. */
    private static void pick(RiskQuizActivity quiz, int i) {
        ((RadioGroup) quiz.findViewById(R.id.radiogroup)).getChildAt(i).performClick();
    }

    /**
     * Looks through every fragment the home activity holds; only an AllocationFragment that is
     * visible counts.
     */
    private boolean allocationShown(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AllocationFragment && fragment.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void fromTheAllocationTabThroughQuestionsAndPreferenceToTheResultThenThePortfolio() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The user is registered but not assessed, so the tab tap opens the quiz instead of the
        // portfolio.
        StubServer.logIn(home, StubServer.register("abc123"));
        home.findViewById(R.id.txt_allocation).performClick();
        RiskQuizActivity quiz = start(nextStarted(RiskQuizActivity.class));
        for (int q = 0; q < questions.size(); q++) {
            // Titles number from 1, e.g. index 0 shows "1. " followed by the question text.
            assertEquals((q + 1) + ". " + questions.getJSONObject(q).getString("question"), title(quiz));
            pick(quiz, 0);
            quiz.findViewById(R.id.btn_next).performClick();
        }
        // The last next sends the answers in an intent to the select screen and finishes the quiz.
        Intent answers = nextStarted(RiskQuizSelectActivity.class);
        assertTrue(quiz.isFinishing());

        RiskQuizSelectActivity select = Robolectric.buildActivity(RiskQuizSelectActivity.class, answers).setup().get();
        // The select screen continues the numbering, e.g. with 10 questions its title starts with
        // "11. ".
        assertTrue(((TextView) select.findViewById(R.id.tv_riskquiz_title)).getText().toString().startsWith((questions.size() + 1) + ". "));
        LineChart chart = select.findViewById(R.id.chart);
        assertEquals("一一一一", chart.getData().getDataSetByIndex(0).getLabel());
        VerticalRangeSeekBar bar = select.findViewById(R.id.verticalrangeseekbar);
        waitUntil(() -> bar.getHeight() > 0);
        // A touch at y 0, the top of the bar, moves it to that end, which switches the chart to
        // another data set with a new label and values.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 0, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 0, 0));
        assertEquals("三三三三", chart.getData().getDataSetByIndex(0).getLabel());
        // First entry of the new data set, compared within 1e-6 because chart values are floats.
        assertEquals(0.002, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 1e-6);
        select.findViewById(R.id.bt_start_quiz).performClick();
        nextStarted(RiskQuizResultsActivity.class);
        assertTrue(select.isFinishing());

        // Now that the user is assessed, the same tab shows the portfolio fragment instead of
        // starting the quiz again.
        home.findViewById(R.id.txt_allocation).performClick();
        waitUntil(() -> allocationShown(home));
    }

    @Test
    public void nextNeedsAPickAndPreviousKeepsOneAnswerPerQuestionUpToTheLast() {
        // A null intent starts the quiz with no extras; that is enough to reach the questions.
        RiskQuizActivity quiz = start(null);
        View previous = quiz.findViewById(R.id.btn_previous);
        View next = quiz.findViewById(R.id.btn_next);
        assertEquals(View.GONE, previous.getVisibility());
        // Next with nothing picked keeps question 1 on screen and shows a toast.
        next.performClick();
        assertEquals("请选择一个答案", ShadowToast.getTextOfLatestToast());
        assertTrue(title(quiz).startsWith("1. "));

        pick(quiz, 0);
        next.performClick();
        assertTrue(title(quiz).startsWith("2. "));
        assertEquals(View.VISIBLE, previous.getVisibility());
        pick(quiz, 0);
        next.performClick();
        // 回到第 2 题改选两次；再回到第 1 题改选两次，重答第 2 题
        previous.performClick();
        assertTrue(title(quiz).startsWith("2. "));
        pick(quiz, 1);
        pick(quiz, 2);
        next.performClick();
        // Two steps back from question 3 reach question 1, where previous is hidden again.
        previous.performClick();
        previous.performClick();
        assertTrue(title(quiz).startsWith("1. "));
        assertEquals(View.GONE, previous.getVisibility());
        pick(quiz, 1);
        pick(quiz, 2);
        next.performClick();
        // Question 2 is answered again after question 1 changed; with the loop below, questions 1
        // and 2 end on option 2 and all the rest on option 1.
        pick(quiz, 2);
        next.performClick();
        for (int q = 2; q < questions.size(); q++) {
            assertTrue(title(quiz).startsWith((q + 1) + ". "));
            pick(quiz, 1);
            next.performClick();
        }
        // The answers travel as a JSON string under intent_key, whose result array holds
        // questionid and answerid pairs.
        JSONArray result = JSONObject.parseObject(nextStarted(RiskQuizSelectActivity.class).getStringExtra("intent_key")).getJSONArray("result");
        assertTrue(quiz.isFinishing());
        // One entry per question proves that the re-picks replaced earlier answers instead of
        // adding to them.
        assertEquals(questions.size(), result.size());
        for (int q = 0; q < questions.size(); q++) {
            JSONObject question = questions.getJSONObject(q);
            assertEquals(question.getString("id"), result.getJSONObject(q).getString("questionid"));
            // For q below 2 the expected answer is index 2, for the rest index 1, matching the
            // last picks made above.
            assertEquals(question.getJSONArray("answerVOList").getJSONObject(q < 2 ? 2 : 1).getString("id"), result.getJSONObject(q).getString("answerid"));
        }
    }
}
