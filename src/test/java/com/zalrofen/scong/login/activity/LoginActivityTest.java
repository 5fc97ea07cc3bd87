/*
 * Tests password login and holds the static steps the other account-screen tests import: typing,
 * passing the double-click guard, checking local and server refusals by toast, confirming the
 * image-code dialog with the code the stub issued and following the SMS countdown. The first test
 * logs in from the user-centre tab and checks the saved session and that later tab clicks start no
 * login screen; the second walks through each local check and a wrong password. Outcomes are read
 * from ShadowToast's latest text and count, so each helper expects the toast it checks to be the
 * newest.
 */
package com.zalrofen.scong.login.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;
import com.zalrofen.scong.StubServer;
import com.zalrofen.scong.home.activity.HomeActivity;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.widget.CustomGraPhicalCheckView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.zalrofen.scong.TestHelper.nextStarted;
import static com.zalrofen.scong.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Password login; also the steps the other account screens share.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Lets the double-click guard (500 ms) pass before the next guarded click. */
    static void passGuard() {
        // 600 ms is 100 ms beyond the guard and moves only the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks and checks the toast shown at once (a local check). */
    static void refused(View button, String message) {
        // Local checks show their toast during the click itself, so no wait is needed here.
        button.performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Clicks and waits for the server's refusal to be shown. */
    static void refusedByServer(View button, String message) {
        // The count is taken before the click so the wait ends on a new toast, not one left from
        // an earlier step.
        int shown = ShadowToast.shownToastCount();
        button.performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks the session CommonPreference holds after login: online flag, a non-empty token, the
     * mobile as user name and the server's uuid.
     */
    static void assertLoggedIn(String mobile, String uuid) {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(CommonPreference.getOnlineState(app));
        assertNotEquals("", CommonPreference.getUserToken(app));
        assertEquals(mobile, CommonPreference.getUserName(app));
        assertEquals(uuid, CommonPreference.getUUID(app));
    }

    /** The image-code dialog of the screen, once its code button was clicked. */
    static Dialog codeDialog() {
        // Both type and isShowing are required, since the latest dialog may be an earlier one
        // already dismissed.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomGraPhicalCheckView && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Code button, then the image code typed from the stub into the dialog and confirmed. */
    static TextView confirmImageCode(Activity screen, int buttonId, String mobile) {
        type(screen, R.id.et_phone, mobile);
        TextView button = screen.findViewById(buttonId);
        button.performClick();
        Dialog dialog = codeDialog();
        ((EditText) dialog.findViewById(R.id.custom_graphical_input)).setText(StubServer.codes(mobile).getString("image"));
        dialog.findViewById(R.id.custom_graphical_confirm).performClick();
        return button;
    }

    /** A refused or failed SMS request gives the code button its label back. */
    static void sendCodeFails(TextView button) {
        // "重新获取" is the label the button gets back after a refused or failed request; it must also
        // be clickable again.
        waitUntil(() -> button.getText().toString().equals("重新获取"));
        assertTrue(button.isClickable());
    }

    /**
     * The code steps from the screen: code button, image code typed from the stub into the dialog,
     * SMS countdown; returns the SMS code the stub sent.
     */
    static String sendCode(Activity screen, int buttonId, String mobile, String condition) {
        TextView button = confirmImageCode(screen, buttonId, mobile);
        // A successful SMS request starts the countdown at 59s, with the dialog closed and the
        // button disabled while it runs.
        waitUntil(() -> button.getText().toString().equals("59s"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(button.isClickable());
        // Waiting for 58s shows the countdown keeps ticking rather than stopping at its first
        // value.
        waitUntil(() -> button.getText().toString().equals("58s"));
        // condition is the key the stub files the code under; callers pass "2" for SMS login and
        // "3" for forgot password.
        return StubServer.codes(mobile).getJSONObject("sms").getString(condition);
    }

    /**
     * The code steps after the dialog was cancelled for a first mobile and the mobile corrected;
     * returns the SMS code the stub sent for the corrected one.
     */
    static String sendCodeAfterCorrecting(Activity screen, int buttonId, String first, String mobile, String condition) {
        // The dialog is opened for the first mobile and cancelled before the mobile is corrected
        // in sendCode.
        type(screen, R.id.et_phone, first);
        screen.findViewById(buttonId).performClick();
        codeDialog().findViewById(R.id.custom_graphical_cancel).performClick();
        // The cancel was a guarded click, so the guard is passed before sendCode clicks the code
        // button.
        passGuard();
        String code = sendCode(screen, buttonId, mobile, condition);
        // No code was filed for the first mobile, so the number from the cancelled dialog was not
        // used.
        assertNull(StubServer.codes(first).getJSONObject("sms").getString(condition));
        return code;
    }

    @Test
    public void passwordLoginFromTheUserCentreTabThenTheTabsOpen() {
        JSONObject user = StubServer.register("abc123");
        // With the assessment done, the allocation tab opens in place once logged in instead of
        // sending the user to the quiz.
        StubServer.assess(user, false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.txt_user_center).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(LoginActivity.class)).setup().get();
        type(login, R.id.et_phone, user.getString("mobile"));
        // The leading space is dropped before the password is checked or sent, since the login
        // below succeeds.
        type(login, R.id.et_pwd, " abc123");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes itself once the server accepts the login.
        waitUntil(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertLoggedIn(user.getString("mobile"), user.getString("uuid"));

        home.findViewById(R.id.txt_allocation).performClick();
        // The allocation tab is only selected after an asynchronous step, hence the wait here and
        // the direct assert for the user centre below.
        waitUntil(() -> home.findViewById(R.id.txt_allocation).isSelected());
        home.findViewById(R.id.txt_user_center).performClick();
        assertTrue(home.findViewById(R.id.txt_user_center).isSelected());
        Intent started;
        // Drains every recorded start; the login start from before sign-in was taken by
        // nextStarted, so any LoginActivity left here came from the tab clicks.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertNotEquals(new ComponentName(home, LoginActivity.class), started.getComponent());
        }
    }

    @Test
    public void checksSendNothingAndAWrongPasswordShowsTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        refused(login.findViewById(R.id.btn_login), "请输入手机号");
        // Eleven digits starting with 12 fail the format check.
        type(login, R.id.et_phone, "12345678901");
        refused(login.findViewById(R.id.btn_login), "请输入正确的手机号");
        // An unregistered mobile is enough here, since nothing is sent until the password passes
        // its local checks.
        type(login, R.id.et_phone, StubServer.newMobile());
        refused(login.findViewById(R.id.btn_login), "请输入密码");
        type(login, R.id.et_pwd, "abc12");
        // Five characters, one under the minimum of 6.
        refused(login.findViewById(R.id.btn_login), "密码长度为6-16位");

        JSONObject user = StubServer.register("abc123");
        type(login, R.id.et_phone, user.getString("mobile"));
        type(login, R.id.et_pwd, "abc124");
        // The right mobile with a wrong password reaches the server, whose message is shown.
        refusedByServer(login.findViewById(R.id.btn_login), "手机号或密码错误");
        // Four local refusals and one from the server.
        assertEquals(5, ShadowToast.shownToastCount());
        assertFalse(login.isFinishing());
        // A refused login leaves the stored state offline.
        assertFalse(CommonPreference.getOnlineState(login));
    }
}
