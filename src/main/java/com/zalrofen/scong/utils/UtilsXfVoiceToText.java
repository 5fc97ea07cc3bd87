package com.zalrofen.scong.utils;

import android.app.Activity;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * 讯飞语音听写
 */
public class UtilsXfVoiceToText {
    private static SpeechRecognizer mIat;

    public static void startSpeech(Activity activity, RecognizerListener listener) {
        mIat = SpeechRecognizer.createRecognizer(activity.getApplicationContext(), null);
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
        //不要标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "0");
        mIat.startListening(listener);
    }

    public static void stopSpeech() {
        if (mIat != null) {
            mIat.stopListening();
        }
    }
}
