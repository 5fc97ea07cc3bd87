/* Stand-in for the iFlytek speech SDK (a device/cloud service, not served here). */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** SDK 初始化（只记下参数）；回调都投递到主线程 */
public class SpeechUtility {
    private static SpeechUtility sUtility;
    private final String mParams;

    private SpeechUtility(String params) { mParams = params; }

    public static SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility(params);
        return sUtility;
    }

    public static SpeechUtility getUtility() { return sUtility; }

    static void post(Runnable r, long delayMillis) { new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis); }

    /**
     * Always reports SUCCESS, while the SDK's onInit can pass a nonzero error code.
     */
    static void reportInit(final InitListener listener) {
        if (listener == null) return;
        post(new Runnable() {
            @Override
            public void run() { listener.onInit(ErrorCode.SUCCESS); }
        }, 0);
    }
}
