/*
 * Exercises the change-password screen for a user registered and logged in through the StubServer.
 * loggedIn stores that login before the activity is built. The success test checks that the app
 * logs out, starts the login screen and then the home screen, and that the new password works on
 * the stub. The other test steps through each local refusal and ends with a wrong old password
 * that the server refuses.
 */
package com.zalrofen.scong.login.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;
import com.zalrofen.scong.StubServer;
import com.zalrofen.scong.home.activity.HomeActivity;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.zalrofen.scong.TestHelper.nextStarted;
import static com.zalrofen.scong.login.activity.LoginActivityTest.refused;
import static com.zalrofen.scong.login.activity.LoginActivityTest.refusedByServer;
import static com.zalrofen.scong.login.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Change password (settings open this screen for a logged-in user).
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdActivityTest {

    private static ResetPwdActivity loggedIn(JSONObject user) {
        StubServer.logIn(RuntimeEnvironment.getApplication(), user);
        return Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
    }

    /**
     * All three boxes are filled every time, so each step replaces the previous values rather than
     * building on them.
     */
    private static void fill(ResetPwdActivity reset, String old, String pwd, String confirm) {
        type(reset, R.id.et_pwd_old, old);
        type(reset, R.id.et_pwd_new, pwd);
        type(reset, R.id.et_pwd_confirm, confirm);
    }

    @Test
    public void changePasswordLogsOutAndOpensHomeAndLogin() {
        JSONObject user = StubServer.register("abc123");
        ResetPwdActivity reset = loggedIn(user);
        fill(reset, "abc123", "xyz789", "xyz789");
        reset.findViewById(R.id.btn_confirm).performClick();
        // Intents are taken in the order they were started: the login screen first, then home.
        nextStarted(LoginActivity.class);
        Intent home = nextStarted(HomeActivity.class);
        // With 0 as the default, a missing extra fails this check; the extra must be 1.
        assertEquals(1, home.getIntExtra(HomeActivity.INTENT_NUMBER, 0));
        assertTrue(reset.isFinishing());
        assertEquals("修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(CommonPreference.getOnlineState(reset));
        assertEquals("", CommonPreference.getUserToken(reset));
        // A code of 200 from a direct login with the new password's MD5 shows the stub accepted
        // the change.
        assertEquals(200, StubServer.post("/app/user/loginByPassword.json", null, "mobile", user.getString("mobile"),
                "password", MD5.Md5("xyz789")).getIntValue("code"));
    }

    @Test
    public void checksSendNothingAndAWrongOldPasswordIsRefused() {
        ResetPwdActivity reset = loggedIn(StubServer.register("abc123"));
        fill(reset, "", "xyz789", "xyz789");
        refused(reset.findViewById(R.id.btn_confirm), "原密码不能为空");
        fill(reset, "abc123", "", "xyz789");
        refused(reset.findViewById(R.id.btn_confirm), "新密码不能为空");
        fill(reset, "abc123", "xyz789", "");
        refused(reset.findViewById(R.id.btn_confirm), "确认密码不能为空");
        // "xyz78" has 5 characters, below the 6-16 range. The next step shows the length rule also
        // applies to the confirm box alone, before the mismatch check.
        fill(reset, "abc123", "xyz78", "xyz78");
        refused(reset.findViewById(R.id.btn_confirm), "密码长度为6-16位");
        fill(reset, "abc123", "xyz789", "xyz78");
        refused(reset.findViewById(R.id.btn_confirm), "密码长度为6-16位");
        // Both passwords have six characters and differ only in the last one, so only the equality
        // check can fail.
        fill(reset, "abc123", "xyz789", "xyz788");
        refused(reset.findViewById(R.id.btn_confirm), "两次输入的密码不一致");

        fill(reset, "abc124", "xyz789", "xyz789");
        refusedByServer(reset.findViewById(R.id.btn_confirm), "原密码错误");
        // Six local refusals plus the server one give seven toasts, one per attempt.
        assertEquals(7, ShadowToast.shownToastCount());
        assertFalse(reset.isFinishing());
        // A refused change leaves the user logged in.
        assertTrue(CommonPreference.getOnlineState(reset));
    }
}
