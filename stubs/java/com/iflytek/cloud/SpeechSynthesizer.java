/* Stand-in for the iFlytek speech SDK (a device/cloud service, not served here). */
package com.iflytek.cloud;

import android.content.Context;

/**
 * 语音合成。没有扬声器：记下要读的文字（getLastSpokenText），在主线程回调 onSpeakBegin，
 * 每个字 100 毫秒后 onCompleted(null)；其间 isSpeaking() 为 true，stopSpeaking 立即结束、不再回调。
 * 参数不起作用。
 */
public class SpeechSynthesizer {
    private static SpeechSynthesizer sInstance;
    private static String sLastSpokenText;
    private int mSession;
    private boolean mSpeaking;

    /** 测试/运行用：最近一次要读的文字 */
    public static String getLastSpokenText() { return sLastSpokenText; }

    /** 测试/运行用：清掉记下的文字 */
    public static void clearLastSpokenText() { sLastSpokenText = null; }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (sInstance == null) sInstance = new SpeechSynthesizer();
        SpeechUtility.reportInit(listener);
        return sInstance;
    }

    public static SpeechSynthesizer getSynthesizer() { return sInstance; }

    public boolean setParameter(String key, String value) { return true; }

    /**
     * Only onSpeakBegin and onCompleted are called here; onBufferProgress and onSpeakProgress,
     * which the SDK reports during synthesis and playback, never come.
     */
    public int startSpeaking(String text, final SynthesizerListener l) {
        final int session = ++mSession;
        sLastSpokenText = text;
        mSpeaking = true;
        SpeechUtility.post(new Runnable() {
            @Override
            public void run() {
                if (session == mSession && l != null) l.onSpeakBegin();
            }
        }, 0);
        SpeechUtility.post(new Runnable() {
            @Override
            public void run() {
                if (session != mSession) return;
                mSpeaking = false;
                if (l != null) l.onCompleted(null);
            }
        }, 100L * (text == null ? 0 : text.length()));
        return ErrorCode.SUCCESS;
    }

    public void stopSpeaking() {
        mSession++;
        mSpeaking = false;
    }

    public boolean isSpeaking() { return mSpeaking; }

    public boolean destroy() {
        stopSpeaking();
        sInstance = null;
        return true;
    }
}
