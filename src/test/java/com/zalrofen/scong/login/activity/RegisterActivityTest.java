/*
 * Drives the registration screen through Robolectric against the StubServer. The first test
 * reaches the screen from the login screen, opens and closes the agreement page, registers a fresh
 * mobile, and then logs in with the MD5 of the same password to show the account works. The second
 * test corrects the mobile after cancelling the image code. The third walks through every local
 * check and then one refusal from the server. The static helpers imported from LoginActivityTest
 * are shared with that test class.
 */
package com.zalrofen.scong.login.activity;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;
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
import static com.zalrofen.scong.TestHelper.waitUntil;
import static com.zalrofen.scong.login.activity.LoginActivityTest.assertLoggedIn;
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
 * Register, with the agreement page.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registerFromTheLoginScreenAfterReadingTheAgreement() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_register).performClick();
        // nextStarted returns the intent the click started, so the register activity built here is
        // the one the login screen launched, with its extras.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, nextStarted(RegisterActivity.class)).setup().get();
        register.findViewById(R.id.txt_protocol).performClick();
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, nextStarted(ProtocolActivity.class)).setup().get();
        assertEquals("用户注册协议", ((TextView) protocol.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(((WebView) protocol.findViewById(R.id.webview)).getUrl().endsWith("/agreement/userAgreement.html"));
        // Tapping the left image finishes the protocol page. The register screen stays in use
        // below.
        protocol.findViewById(R.id.img_left).performClick();
        assertTrue(protocol.isFinishing());

        String mobile = StubServer.newMobile();
        // The value sendCode returns is typed into the code box as the SMS code for this mobile.
        type(register, R.id.et_code, sendCode(register, R.id.btn_code, mobile, "1"));
        type(register, R.id.et_pwd, "abc123");
        passGuard();
        register.findViewById(R.id.btn_register).performClick();
        // Registration is asynchronous, so the test polls until the screen finishes before it
        // reads the toast.
        waitUntil(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Logging in through the stub directly, not through the UI, checks that the server stored
        // the password the app sent.
        JSONObject again = StubServer.post("/app/user/loginByPassword.json", null, "mobile", mobile, "password", MD5.Md5("abc123"));
        assertLoggedIn(mobile, again.getJSONObject("result").getString("uuid"));
    }

    @Test
    public void aMobileCorrectedAfterCancellingTheImageCodeGetsTheSmsCode() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertNotNull(sendCodeAfterCorrecting(register, R.id.btn_code, StubServer.newMobile(), StubServer.newMobile(), "1"));
    }

    @Test
    public void checksSendNothingAndATakenMobileIsRefused() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView agree = register.findViewById(R.id.txt_agree);
        // The agreement box starts selected. Unticking it must block registration before any field
        // is checked.
        assertTrue(agree.isSelected());
        agree.performClick();
        assertFalse(agree.isSelected());
        refused(register.findViewById(R.id.btn_register), "请先阅读并同意《用户注册协议》");
        agree.performClick();
        passGuard();
        refused(register.findViewById(R.id.btn_register), "请输入手机号");
        refused(register.findViewById(R.id.btn_code), "请输入手机号");
        // This number has 11 digits but is still rejected as malformed, so the mobile check covers
        // more than length.
        type(register, R.id.et_phone, "23900000000");
        refused(register.findViewById(R.id.btn_code), "请输入正确的手机号");
        passGuard();
        refused(register.findViewById(R.id.btn_register), "请输入正确的手机号");
        type(register, R.id.et_phone, StubServer.newMobile());
        passGuard();
        refused(register.findViewById(R.id.btn_register), "请输入验证码");
        type(register, R.id.et_code, "123456");
        // "abc12" has 5 characters, one below the 6-16 range, so only the password rule can refuse
        // it.
        type(register, R.id.et_pwd, "abc12");
        passGuard();
        refused(register.findViewById(R.id.btn_register), "密码长度为6-16位");

        // A mobile already registered through the stub lets the code button reach the server,
        // which answers with the taken-number refusal.
        type(register, R.id.et_phone, StubServer.register("abc123").getString("mobile"));
        passGuard();
        refusedByServer(register.findViewById(R.id.btn_code), "该手机号已注册");
        // Seven local refusals plus the server one give eight toasts. So each refusal showed
        // exactly one toast and nothing else was toasted.
        assertEquals(8, ShadowToast.shownToastCount());
        // No dialog and no finishing confirm that every refusal leaves the user on this screen.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(register.isFinishing());
    }
}
