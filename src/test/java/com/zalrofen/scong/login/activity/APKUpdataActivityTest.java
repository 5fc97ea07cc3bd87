/*
 * Tests the update prompt HomeActivity opens on start when the stub reports a newer version, and
 * what its two buttons do. With isForceUpdating 1 the yes button opens the download page in a view
 * intent and finishes the prompt, and no just finishes it; with 2 the prompt stays open after yes,
 * and no finishes both the prompt and HomeActivity.
 */
package com.zalrofen.scong.login.activity;

import android.content.Intent;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.home.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zalrofen.scong.TestHelper.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update prompt HomeActivity opens for the stub's newer version.
 */
@RunWith(RobolectricTestRunner.class)
public class APKUpdataActivityTest {

    @Test
    public void optionalUpdateFromHomeOpensTheDownloadPageOrCloses() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent prompt = nextStarted(APKUpdataActivity.class);
        // 1 is the optional-update flag the stub's version reply leads to.
        assertEquals(1, prompt.getIntExtra("isForceUpdating", 0));
        APKUpdataActivity update = Robolectric.buildActivity(APKUpdataActivity.class, prompt).setup().get();
        assertTrue(((TextView) update.findViewById(R.id.apk_update_des)).getText().toString().startsWith("1. 新增智能调仓提醒"));
        update.findViewById(R.id.apk_update_yes).performClick();
        // The yes button starts ACTION_VIEW with the download page URL as data.
        Intent download = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("/download/index.html"));
        assertTrue(update.isFinishing());

        APKUpdataActivity no = Robolectric.buildActivity(APKUpdataActivity.class, prompt).setup().get();
        // Clears the start log so the null check below sees only what the no button started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        no.findViewById(R.id.apk_update_no).performClick();
        assertTrue(no.isFinishing());
        assertNull(shadowOf(no).getNextStartedActivity());
        // Declining an optional update leaves the home screen open.
        assertFalse(home.isFinishing());
    }

    @Test
    public void forcedUpdateStaysOnUpdateAndClosesHomeOnNo() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The forced prompt is built by hand with flag 2 and the content and download URL extras
        // the screen reads.
        Intent prompt = new Intent(home, APKUpdataActivity.class).putExtra("isForceUpdating", 2)
                .putExtra("content", "必须更新").putExtra("downloadPageUrl", "http://127.0.0.1/download/index.html");
        APKUpdataActivity update = Robolectric.buildActivity(APKUpdataActivity.class, prompt).setup().get();
        update.findViewById(R.id.apk_update_yes).performClick();
        assertEquals("http://127.0.0.1/download/index.html", shadowOf(update).getNextStartedActivity().getDataString());
        // In forced mode the prompt stays open after opening the download page.
        assertFalse(update.isFinishing());
        update.findViewById(R.id.apk_update_no).performClick();
        assertTrue(update.isFinishing());
        // Declining a forced update finishes the home screen as well.
        assertTrue(home.isFinishing());
    }
}
