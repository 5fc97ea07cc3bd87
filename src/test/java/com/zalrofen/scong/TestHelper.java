package com.zalrofen.scong;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.http.JbRetrofitService;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers shared by the tests: waiting for answers that arrive on the main looper.
 */
public class TestHelper {
    /** Each wait step runs the main looper and moves its clock on as far as real time went. */
    private static final Duration STEP = Duration.ofMillis(10);

    /**
     * Waits for the next activity the app starts that is of the given class (others started before
     * it, such as the update prompt, are skipped); fails when none comes.
     */
    public static Intent nextStarted(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Drags a finger along the middle of the view from one height to another (a pull to refresh or
     * to load more), one frame per move as a finger does.
     */
    public static void drag(View view, int fromY, int toY) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 20f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Runs the main looper for the given time, so answers from the network arrive. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            try {
                Thread.sleep(STEP.toMillis());
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(STEP);
                if (condition.call()) {
                    return;
                }
                Thread.sleep(STEP.toMillis());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }

    /**
     * From now on the app's calls of one service method go to a server inside the test that
     * answers the given JSON, or, for null, to a port where nothing listens.
     */
    public static void reply(String method, String json) throws IOException {
        String url = "http://127.0.0.1:1";
        if (json != null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        JbRetrofitService service = MainApplication.retrofitService;
        JbRetrofitService other = NetWorkRequest.getInstance().init(RuntimeEnvironment.getApplication(), url, JbRetrofitService.class);
        MainApplication.retrofitService = (JbRetrofitService) Proxy.newProxyInstance(JbRetrofitService.class.getClassLoader(),
                new Class<?>[]{JbRetrofitService.class}, (proxy, called, args) -> called.invoke(called.getName().equals(method) ? other : service, args));
    }
}
