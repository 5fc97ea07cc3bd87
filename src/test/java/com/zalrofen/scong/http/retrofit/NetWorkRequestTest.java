/*
 * Checks how NetWorkRequest routes answers from the app's Retrofit stack to a listener, using a
 * JDK HttpServer on a free local port whose status and body are set per request through fields.
 * Body codes 200 and 0 reach onDataReady with the caller's request code set on the bean; other
 * codes, bodies that don't parse and HTTP errors reach onDataError with a code and message. A
 * mobile number in the request makes the server answer half a second late, so two calls with one
 * request code are in flight together. init is called in setUp to point the singleton at this
 * server, and again at port 1 for the failure case.
 */
package com.zalrofen.scong.http.retrofit;

import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;
import com.zalrofen.scong.R;
import com.zalrofen.scong.http.JbRetrofitService;
import com.zalrofen.scong.login.entity.UserRegisterCheck;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okio.Okio;

import static com.zalrofen.scong.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * NetWorkRequest's routing through the app's Retrofit stack, against an HTTP server inside the test.
 */
@RunWith(RobolectricTestRunner.class)
public class NetWorkRequestTest {
    private HttpServer server;
    /**
     * status and body are read by the server's handler thread when a request arrives, so they must
     * be set before the call is sent.
     */
    private int status;
    private String body;
    private JbRetrofitService service;
    /** A mobile the server answers half a second late. */
    private static final String SLOW = "13900000000";

    /**
     * ready and errorCode are the outcome of one request; exactly one of them is set when request
     * returns.
     */
    private UserRegisterCheck ready;
    private Integer errorCode;
    private String errorMessage;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, read back below from getAddress for the base
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The whole request body is read and searched for SLOW; only that number is delayed.
            if (Okio.buffer(Okio.source(exchange.getRequestBody())).readUtf8().contains(SLOW)) {
                SystemClock.sleep(500);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        // A cached pool handles exchanges on separate threads, so the slow exchange does not hold
        // back the other one.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // init builds the Retrofit stack for this base URL and returns the service the tests call.
        service = NetWorkRequest.getInstance().init(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getAddress().getPort(), JbRetrofitService.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Sets the reply, clears the previous outcome, sends checkMobileExists with request code 7 and
     * blocks until one callback fires; errorMessage is only read after errorCode is set.
     */
    private void request(int status, String body) {
        this.status = status;
        this.body = body;
        ready = null;
        errorCode = null;
        NetWorkRequest.getInstance().asyncNetWork("test", 7, service.checkMobileExists("13800000000"),
                new NetworkResponse<UserRegisterCheck>() {
                    @Override
                    public void onDataReady(UserRegisterCheck data) {
                        ready = data;
                    }

                    @Override
                    public void onDataError(int requestCode, int errCode, String mess) {
                        errorCode = errCode;
                        errorMessage = mess;
                    }
                });
        waitUntil(() -> ready != null || errorCode != null);
    }

    @Test
    public void codes200And0ReachOnDataReadyWithTheBeanFilled() {
        // HTTP 200 with body code 200 reaches onDataReady, with the result parsed, the message
        // passed through and the request code 7 given to asyncNetWork.
        request(200, "{\"code\":200,\"message\":\"该手机号已注册\",\"result\":{\"exits\":\"1\"}}");
        assertEquals("1", ready.getResult().getExits());
        assertEquals("该手机号已注册", ready.getMessage());
        assertEquals(7, ready.getRequestCode());

        // Body code 0 counts as success as well.
        request(200, "{\"code\":0,\"message\":\"空\",\"result\":{\"exits\":\"0\"}}");
        assertEquals(0, ready.getCode());
        assertEquals("0", ready.getResult().getExits());
    }

    @Test
    public void otherCodesUnparsableBodiesAndHttpErrorsReachOnDataError() {
        // HTTP 200 with body code 300 is an error carrying the body's own code and message.
        request(200, "{\"code\":300,\"message\":\"您还未进行风险测评\"}");
        assertNull(ready);
        assertEquals(300, (int) errorCode);
        assertEquals("您还未进行风险测评", errorMessage);

        // A body that is not JSON becomes ParsingExceptions with the message "解析异常".
        request(200, "<html>not json</html>");
        assertEquals(NetErrCodeConfig.ParsingExceptions, (int) errorCode);
        assertEquals("解析异常", errorMessage);

        // HTTP 404 gives code 404 and the app's err404 string; the body is not used.
        request(404, "{}");
        assertEquals(404, (int) errorCode);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.err404), errorMessage);
    }

    @Test
    public void aCallOvertakenOnItsCodeAndAFailedCallStillReachTheirListeners() {
        // Set directly because request() is not used for the two concurrent calls.
        body = "{\"code\":200,\"message\":\"该手机号已注册\",\"result\":{\"exits\":\"1\"}}";
        status = 200;
        AtomicInteger answered = new AtomicInteger();
        // Counts successes only; both calls below share this listener and request code 7.
        NetworkResponse<UserRegisterCheck> count = new NetworkResponse<UserRegisterCheck>() {
            @Override
            public void onDataReady(UserRegisterCheck data) {
                answered.incrementAndGet();
            }

            @Override
            public void onDataError(int requestCode, int errCode, String mess) {
            }
        };
        NetWorkRequest.getInstance().asyncNetWork("test", 7, service.checkMobileExists("13800000000"), count);
        // This call is held 500 ms by the server, so both calls with code 7 are pending at once;
        // reaching a count of 2 shows neither answer was dropped for the other.
        NetWorkRequest.getInstance().asyncNetWork("test", 7, service.checkMobileExists(SLOW), count);
        waitUntil(() -> answered.get() == 2);

        // Port 1 on localhost is given as the base URL so the call fails at the connection and
        // reaches onDataError with Failure.
        service = NetWorkRequest.getInstance().init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1", JbRetrofitService.class);
        request(200, body);
        assertNull(ready);
        assertEquals(NetErrCodeConfig.Failure, (int) errorCode);
    }
}
