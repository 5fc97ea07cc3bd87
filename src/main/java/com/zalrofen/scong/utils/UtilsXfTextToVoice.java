package com.zalrofen.scong.utils;

import android.content.Context;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;

/**
 * 讯飞语音合成（朗读）
 */
public class UtilsXfTextToVoice {
    private static SpeechSynthesizer mTts;

    public static SpeechSynthesizer getInstance(Context context) {
        if (mTts == null) {
            mTts = SpeechSynthesizer.createSynthesizer(context.getApplicationContext(), null);
            mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
            mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
        }
        return mTts;
    }

    public static void startReadText(Context context, String text) {
        getInstance(context).startSpeaking(text, null);
    }

    public static void stopReadText() {
        if (mTts != null) {
            mTts.stopSpeaking();
        }
    }
}
