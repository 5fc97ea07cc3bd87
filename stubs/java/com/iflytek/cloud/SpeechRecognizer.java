/* Stand-in for the iFlytek speech SDK (a device/cloud service, not served here). */
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONObject;

/**
 * 听写。没有麦克风：setMicrophoneInput 交给它的一句话就是下一次 startListening 听到的内容。
 * startListening 在主线程依次回调 onBeginOfSpeech、onEndOfSpeech（说完了，开始识别）、onResult（听写 JSON，
 * 一个字一个 ws，isLast=false）、空的最后结果（ls=true，isLast=true）；没交给它话时为 onBeginOfSpeech、onEndOfSpeech、
 * onError(10118)。参数不起作用。
 */
public class SpeechRecognizer {
    private static SpeechRecognizer sInstance;
    private static String sMicrophoneInput;
    private int mSession;
    private boolean mListening;

    /** 测试/运行用：下一次 startListening 听到的话（null 为没人说话） */
    public static void setMicrophoneInput(String text) { sMicrophoneInput = text; }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (sInstance == null) sInstance = new SpeechRecognizer();
        SpeechUtility.reportInit(listener);
        return sInstance;
    }

    public static SpeechRecognizer getRecognizer() { return sInstance; }

    public boolean setParameter(String key, String value) { return true; }

    public int startListening(final RecognizerListener l) {
        final int session = ++mSession;
        final String text = sMicrophoneInput == null ? "" : sMicrophoneInput;
        sMicrophoneInput = null;
        mListening = true;
        for (int i = 0; i < 4; i++) {
            final int step = i;
            SpeechUtility.post(new Runnable() {
                @Override
                public void run() {
                    if (session != mSession) return;
                    if (step == 0) l.onBeginOfSpeech();
                    if (step == 1) l.onEndOfSpeech();
                    if (step == 2 && text.length() > 0) l.onResult(new RecognizerResult(dictationJson(text, 1, false)), false);
                    if (step < 3) return;
                    mListening = false;
                    if (text.length() > 0) l.onResult(new RecognizerResult(dictationJson("", 2, true)), true);
                    else l.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦"));
                }
            }, 0);
        }
        // Always SUCCESS here, while the SDK's startListening returns a nonzero error code when a
        // session cannot start.
        return ErrorCode.SUCCESS;
    }

    /** 停止录音；已听到的照常回调 */
    public void stopListening() { }

    /** 取消本次会话，不再回调 */
    public void cancel() {
        mSession++;
        mListening = false;
    }

    public boolean isListening() { return mListening; }

    public boolean destroy() {
        cancel();
        sInstance = null;
        return true;
    }

    private static String dictationJson(String text, int sn, boolean last) {
        StringBuilder ws = new StringBuilder();
        for (int i = 0, n; i < text.length(); i += n) {
            n = Character.charCount(text.codePointAt(i));
            ws.append(i == 0 ? "" : ",").append("{\"bg\":0,\"cw\":[{\"sc\":0,\"w\":").append(JSONObject.quote(text.substring(i, i + n))).append("}]}");
        }
        return "{\"sn\":" + sn + ",\"ls\":" + last + ",\"bg\":0,\"ed\":0,\"ws\":[" + ws + "]}";
    }
}
