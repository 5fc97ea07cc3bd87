/*
 * Tests SMS login and the image-code dialog it shares with register and forgot password, using
 * LoginActivityTest's steps and the stub's record of issued codes. The main path starts from
 * password login, fetches a condition "2" code and checks that both screens close and the session
 * is stored. Other tests cover refreshing, refusing and cancelling the dialog, each local and
 * server refusal, an SMS request whose reply fails, and the second SMS login screen, whose code
 * button is btn_code.
 */
package com.zalrofen.scong.login.activity;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;
import com.zalrofen.scong.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.zalrofen.scong.TestHelper.nextStarted;
import static com.zalrofen.scong.TestHelper.reply;
import static com.zalrofen.scong.TestHelper.waitUntil;
import static com.zalrofen.scong.login.activity.LoginActivityTest.assertLoggedIn;
import static com.zalrofen.scong.login.activity.LoginActivityTest.codeDialog;
import static com.zalrofen.scong.login.activity.LoginActivityTest.confirmImageCode;
import static com.zalrofen.scong.login.activity.LoginActivityTest.passGuard;
import static com.zalrofen.scong.login.activity.LoginActivityTest.refused;
import static com.zalrofen.scong.login.activity.LoginActivityTest.refusedByServer;
import static com.zalrofen.scong.login.activity.LoginActivityTest.sendCode;
import static com.zalrofen.scong.login.activity.LoginActivityTest.sendCodeFails;
import static com.zalrofen.scong.login.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * SMS login, and the image-code dialog it shares with register and forgot password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSmsActivityTest {

    @Test
    public void smsLoginFromThePasswordLoginClosesBoth() {
        JSONObject user = StubServer.register("abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_verification_code).performClick();
        LoginSmsActivity sms = Robolectric.buildActivity(LoginSmsActivity.class, nextStarted(LoginSmsActivity.class)).setup().get();
        // On this screen the SMS code goes into et_pwd.
        type(sms, R.id.et_pwd, sendCode(sms, R.id.txt_get_sms, user.getString("mobile"), "2"));
        // sendCode ended with a guarded click, so the guard is passed before login.
        passGuard();
        sms.findViewById(R.id.btn_login).performClick();
        waitUntil(sms::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A successful SMS login also finishes the password login screen it was opened from.
        assertTrue(login.isFinishing());
        assertLoggedIn(user.getString("mobile"), user.getString("uuid"));
    }

    @Test
    public void imageCodeDialogRefreshesRefusesAWrongCodeAndCancels() {
        String mobile = StubServer.register("abc123").getString("mobile");
        LoginSmsActivity sms = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        type(sms, R.id.et_phone, mobile);
        sms.findViewById(R.id.txt_get_sms).performClick();
        Dialog dialog = codeDialog();
        ImageView image = dialog.findViewById(R.id.custom_graphical_img);
        EditText input = dialog.findViewById(R.id.custom_graphical_input);
        Drawable first = image.getDrawable();
        assertNotNull(first);
        String code = StubServer.codes(mobile).getString("image");
        // Keeps the code's length but swaps its first character for "#", so the server refuses it.
        input.setText("#" + code.substring(1));
        refusedByServer(dialog.findViewById(R.id.custom_graphical_confirm), "图形验证码错误");
        // A wrong code keeps the dialog open for another try.
        assertTrue(dialog.isShowing());

        // Clicking the picture fetches a new image code; the wait ends when a different drawable
        // object is set.
        image.performClick();
        waitUntil(() -> image.getDrawable() != first);
        // The stub issued a new code and the input was cleared for it.
        assertNotEquals(code, StubServer.codes(mobile).getString("image"));
        assertEquals("", input.getText().toString());
        dialog.findViewById(R.id.custom_graphical_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling the dialog sends no SMS, so no code is filed under "2".
        assertNull(StubServer.codes(mobile).getJSONObject("sms").getString("2"));
    }

    @Test
    public void checksSendNothingAndTheServersRefusalsAreShown() {
        LoginSmsActivity sms = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        // An empty mobile is refused by both buttons before any request.
        refused(sms.findViewById(R.id.txt_get_sms), "请输入手机号");
        refused(sms.findViewById(R.id.btn_login), "请输入手机号");
        type(sms, R.id.et_phone, "1390000000");
        refused(sms.findViewById(R.id.txt_get_sms), "请输入正确的手机号");
        passGuard();
        refused(sms.findViewById(R.id.btn_login), "请输入正确的手机号");
        type(sms, R.id.et_phone, StubServer.newMobile());
        passGuard();
        refused(sms.findViewById(R.id.btn_login), "请输入验证码");
        // No dialog has opened, since every refusal so far was local.
        assertNull(ShadowDialog.getLatestDialog());

        passGuard();
        // An unregistered mobile is refused by the server before the image-code dialog opens.
        refusedByServer(sms.findViewById(R.id.txt_get_sms), "该手机号未注册");
        type(sms, R.id.et_phone, StubServer.register("abc123").getString("mobile"));
        // "000000" passes the local check, but no code was sent to this mobile.
        type(sms, R.id.et_pwd, "000000");
        passGuard();
        refusedByServer(sms.findViewById(R.id.btn_login), "短信验证码错误或已过期");
        // Five local refusals and two from the server.
        assertEquals(7, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(sms.isFinishing());
    }

    @Test
    public void anSmsRequestThatFailsGivesTheCodeButtonItsLabelBack() throws IOException {
        String mobile = StubServer.register("abc123").getString("mobile");
        LoginSmsActivity sms = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        // The stub's sendVerifyCode reply is made to fail, so the SMS request fails after the
        // image code is confirmed.
        reply("sendVerifyCode", null);
        sendCodeFails(confirmImageCode(sms, R.id.txt_get_sms, mobile));
        // A failed request leaves no code filed for the mobile.
        assertNull(StubServer.codes(mobile).getJSONObject("sms").getString("2"));
    }

    @Test
    public void theOtherSmsLoginScreenShowsARefusedSmsRequestAndGivesTheButtonItsLabelBack() {
        // This screen's code button is btn_code; with an unregistered mobile the server refuses
        // after the dialog is confirmed, the refusal is shown as a toast and the button gets its
        // label back.
        SmsLoginActivity sms = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        sendCodeFails(confirmImageCode(sms, R.id.btn_code, StubServer.newMobile()));
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }
}
