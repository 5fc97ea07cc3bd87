/*
 * Checks RedeemActivity with no login or stub data: tapping redeem shows one fixed toast whose
 * text is compared in full, and the left title image closes the screen.
 */
package com.zalrofen.scong.allocation.activity;

import com.zalrofen.scong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Redeem as written shows the code's own notice.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemActivityTest {

    @Test
    public void redeemShowsTheNoticeAndBackCloses() {
        // The toast is read straight after the click with no waiting, so the screen must show it
        // synchronously.
        RedeemActivity redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        redeem.findViewById(R.id.btn_redeem).performClick();
        assertEquals("赎回接口，王五截止2018年11月5日还没有做完，完成后再弹出窗口！！！", ShadowToast.getTextOfLatestToast());
        redeem.findViewById(R.id.img_left).performClick();
        assertTrue(redeem.isFinishing());
    }
}
