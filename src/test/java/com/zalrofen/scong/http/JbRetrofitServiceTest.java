/*
 * Exercises the app's Retrofit service as MainApplication configures it, against the stub server:
 * one new mobile walks through image code, its check, the SMS code and registration, then logs in
 * by password with the right and a wrong password. send turns NetWorkRequest's callbacks into a
 * return value by storing the outcome in a field and waiting until it is set.
 */
package com.zalrofen.scong.http;

import com.zalrofen.scong.StubServer;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.http.retrofit.BaseResponseEntity;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.login.entity.LoginInfo;
import com.zalrofen.scong.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;

import static com.zalrofen.scong.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The stub server through the app's own service and NetWorkRequest, as MainApplication builds them.
 */
@RunWith(RobolectricTestRunner.class)
public class JbRetrofitServiceTest {
    /**
     * Written by the NetworkResponse callbacks and read by send after waitUntil; cleared before
     * each call so a previous answer cannot end the wait early.
     */
    private Object answer;

    /** Sends the call; the answer is the bean, or the error message. */
    private <T extends BaseResponseEntity> Object send(Call<T> call) {
        answer = null;
        NetWorkRequest.getInstance().asyncNetWork("test", 0, call, new NetworkResponse<T>() {
            @Override
            public void onDataReady(T data) {
                answer = data;
            }

            @Override
            public void onDataError(int requestCode, int errCode, String mess) {
                // Errors come back as "code message", as in "400 手机号或密码错误" below.
                answer = errCode + " " + mess;
            }
        });
        waitUntil(() -> answer != null);
        return answer;
    }

    @Test
    public void registerWithTheStubsCodesThenLogInByPassword() {
        JbRetrofitService service = MainApplication.retrofitService;
        String mobile = StubServer.newMobile();
        send(service.generateImageCode(mobile));
        // The stub's record of issued codes lets the test type the image code without reading the
        // picture.
        String image = StubServer.codes(mobile).getString("image");
        send(service.checkImageCode(mobile, image));
        send(service.sendVerifyCode(mobile, 1));
        // SMS codes are keyed by condition; "1" is the condition passed to sendVerifyCode above.
        String sms = StubServer.codes(mobile).getJSONObject("sms").getString("1");
        // The password is sent as its MD5 hash, the same form loginByPwd must get below for the
        // match.
        LoginInfo registered = (LoginInfo) send(service.register(mobile, sms, MD5.Md5("secret1"), image));
        assertEquals(mobile, registered.getResult().getMobile());

        LoginInfo login = (LoginInfo) send(service.loginByPwd(mobile, MD5.Md5("secret1"), "imei"));
        // Password login returns the same uuid registration gave, plus a token.
        assertEquals(registered.getResult().getUuid(), login.getResult().getUuid());
        assertNotNull(login.getResult().getToken());
        assertEquals("400 手机号或密码错误", send(service.loginByPwd(mobile, MD5.Md5("wrong12"), "imei")));
    }
}
