/*
 * Tests the forgot-password screen against the stub server, using the steps LoginActivityTest
 * shares. One path comes from the login screen, gets a condition "3" SMS code through the
 * image-code dialog, sets a new password and returns to login, after which only the new password
 * logs in. Another checks that cancelling the dialog and correcting the mobile sends the code to
 * the corrected number. The last walks through each local check and two server refusals, counting
 * toasts to show every check fires once and no dialog opens.
 */
package com.zalrofen.scong.login.activity;

import com.zalrofen.scong.R;
import com.zalrofen.scong.StubServer;
import com.zalrofen.scong.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zalrofen.scong.TestHelper.nextStarted;
import static com.zalrofen.scong.login.activity.LoginActivityTest.passGuard;
import static com.zalrofen.scong.login.activity.LoginActivityTest.refused;
import static com.zalrofen.scong.login.activity.LoginActivityTest.refusedByServer;
import static com.zalrofen.scong.login.activity.LoginActivityTest.sendCode;
import static com.zalrofen.scong.login.activity.LoginActivityTest.sendCodeAfterCorrecting;
import static com.zalrofen.scong.login.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Forgot password.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    /**
     * Posts straight to the stub's password-login endpoint with the MD5 of the password and
     * returns the body's code: 200 for the right password, 400 for a wrong one, as the asserts
     * below use.
     */
    private static int loginCode(String mobile, String password) {
        return StubServer.post("/app/user/loginByPassword.json", null, "mobile", mobile, "password", MD5.Md5(password)).getIntValue("code");
    }

    @Test
    public void forgotPasswordFromTheLoginScreenSetsANewOneAndGoesBackToLogin() {
        String mobile = StubServer.register("abc123").getString("mobile");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_forget_pwd).performClick();
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, nextStarted(ForgetPwdActivity.class)).setup().get();
        // "3" is the condition under which this screen's SMS codes are filed on the stub.
        type(forget, R.id.et_code, sendCode(forget, R.id.btn_code, mobile, "3"));
        type(forget, R.id.et_pwd, "xyz789");
        // The code steps ended with guarded clicks, so the guard is passed before confirm or the
        // click would be dropped.
        passGuard();
        forget.findViewById(R.id.btn_confirm).performClick();
        nextStarted(LoginActivity.class);
        assertTrue(forget.isFinishing());
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(200, loginCode(mobile, "xyz789"));
        assertEquals(400, loginCode(mobile, "abc123"));
    }

    @Test
    public void aMobileCorrectedAfterCancellingTheImageCodeGetsTheSmsCode() {
        // The screen is built before the users are registered; their mobiles are only typed later,
        // so the order does not matter.
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        String first = StubServer.register("abc123").getString("mobile");
        String mobile = StubServer.register("abc123").getString("mobile");
        assertNotNull(sendCodeAfterCorrecting(forget, R.id.btn_code, first, mobile, "3"));
    }

    @Test
    public void checksSendNothingAndTheServersRefusalsAreShown() {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // An empty mobile is refused by both buttons before any request.
        refused(forget.findViewById(R.id.btn_code), "请输入手机号");
        refused(forget.findViewById(R.id.btn_confirm), "请输入手机号");
        // Ten digits, one short of a mobile number, so the format check refuses.
        type(forget, R.id.et_phone, "1390000000");
        refused(forget.findViewById(R.id.btn_code), "请输入正确的手机号");
        // From here each guarded click follows passGuard so the 500 ms guard does not swallow it.
        passGuard();
        refused(forget.findViewById(R.id.btn_confirm), "请输入正确的手机号");
        String mobile = StubServer.register("abc123").getString("mobile");
        type(forget, R.id.et_phone, mobile);
        passGuard();
        // With a registered mobile the next missing field is the code.
        refused(forget.findViewById(R.id.btn_confirm), "请输入验证码");
        type(forget, R.id.et_code, "000000");
        passGuard();
        // An empty password hits the same length rule as a short one.
        refused(forget.findViewById(R.id.btn_confirm), "密码长度为6-16位");
        // Five characters, one under the minimum of 6.
        type(forget, R.id.et_pwd, "abc12");
        passGuard();
        refused(forget.findViewById(R.id.btn_confirm), "密码长度为6-16位");

        type(forget, R.id.et_pwd, "xyz789");
        passGuard();
        // "000000" passes the local checks, but the stub sent no code to this mobile, so the
        // server refuses.
        refusedByServer(forget.findViewById(R.id.btn_confirm), "短信验证码错误或已过期");
        // An unregistered mobile makes the code button's request fail on the server, without the
        // image-code dialog, as the null latest dialog below confirms.
        type(forget, R.id.et_phone, StubServer.newMobile());
        passGuard();
        refusedByServer(forget.findViewById(R.id.btn_code), "该手机号未注册");
        // Nine toasts: seven local refusals and two from the server.
        assertEquals(9, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(forget.isFinishing());
        // The old password still logs in, so none of the refused attempts changed it.
        assertEquals(200, loginCode(mobile, "abc123"));
    }
}
