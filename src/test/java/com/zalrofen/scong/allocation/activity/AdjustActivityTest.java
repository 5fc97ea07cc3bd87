/*
 * Drives a user through the stub server until a purchase sits before a later assessment (assess,
 * buy, assess again with the other flag). It then reads the expected compare rows and adjust
 * reason straight from the server, logs in, and checks that AdjustActivity shows the same data.
 * The table is checked row by row against the server's before and after objects, and the reason
 * banner against the reason text. Confirming the adjust must show a success dialog, finish the
 * screen and leave the server with an empty reason.
 */
package com.zalrofen.scong.allocation.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;
import com.zalrofen.scong.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.zalrofen.scong.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The adjust screen of a user whose risk level changed after buying (a tall screen, so
 * that every row of the table is laid out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AdjustActivityTest {

    /**
     * Casts without checking, so a missing or non-TextView id ends the test with an exception
     * rather than a failed assertion.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * A side with no object expects an empty cell; otherwise name and proportion are joined by two
     * spaces, e.g. name A with proportion 30% gives "A  30%".
     */
    private static String side(JSONObject vo) {
        return vo == null ? "" : vo.getString("name") + "  " + vo.getString("proportion");
    }

    @Test
    public void compareTableReasonBannerAndConfirmedAdjust() {
        // The order matters: assess, buy, then assess again, so the user holds a purchase made
        // before the latest assessment, which is what the compare table and reason describe.
        JSONObject user = StubServer.register("abc123");
        StubServer.assess(user, false);
        StubServer.buy(user);
        StubServer.assess(user, true);
        String token = user.getString("token");
        // Expected data is fetched with the user's token before the app logs in, so the test
        // compares against whatever the stub computes rather than fixed values.
        JSONArray rows = StubServer.post("/app/investdetail/portfolioAdjustCompare.json", token).getJSONArray("result");
        String reason = StubServer.post("/app/investmentPortfolioDesc/queryAdjustReason.json", token).getString("result");
        StubServer.logIn(RuntimeEnvironment.getApplication(), user);

        AdjustActivity adjust = Robolectric.buildActivity(AdjustActivity.class).setup().get();
        RecyclerView table = adjust.findViewById(R.id.ll_adjust_top_list);
        // One header row plus one row per compare entry, e.g. 3 entries means waiting for 4
        // children; the tall screen qualifier is what lets every row be laid out.
        waitUntil(() -> table.getChildCount() == rows.size() + 1);
        assertEquals("调仓前", text(table.getChildAt(0), R.id.item_adjust_top_list_item01));
        assertEquals("调仓后", text(table.getChildAt(0), R.id.item_adjust_top_list_item02));
        for (int i = 0; i < rows.size(); i++) {
            View row = table.getChildAt(i + 1);
            assertEquals(side(rows.getJSONObject(i).getJSONObject("beforevo")), text(row, R.id.item_adjust_top_list_item01));
            assertEquals(side(rows.getJSONObject(i).getJSONObject("aftervo")), text(row, R.id.item_adjust_top_list_item02));
        }
        // The banner shows only after the reason answer is handled, so the test waits for it
        // before reading the text from the whole window.
        waitUntil(() -> adjust.findViewById(R.id.txt_tips_all).getVisibility() == View.VISIBLE);
        assertEquals(reason, text(adjust.getWindow().getDecorView(), R.id.txt_tips));

        adjust.findViewById(R.id.btn_adjust).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定进行调仓?", text(confirm.getWindow().getDecorView(), R.id.custom_dialog_message));
        confirm.findViewById(R.id.custom_dialog_confirm).performClick();
        // The success dialog follows the adjust request's answer; the latest dialog no longer
        // being the confirm dialog marks its arrival.
        waitUntil(() -> ShadowDialog.getLatestDialog() != confirm);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("调仓成功", text(done.getWindow().getDecorView(), R.id.custom_dialog_message));
        done.findViewById(R.id.custom_dialog_confirm).performClick();
        assertTrue(adjust.isFinishing());
        // After a confirmed adjust, the server has no reason left to report.
        assertEquals("", StubServer.post("/app/investmentPortfolioDesc/queryAdjustReason.json", token).getString("result"));
    }
}
