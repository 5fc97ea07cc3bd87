package com.zalrofen.scong.base;

import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.utils.PreferenceUtil;
import com.zalrofen.scong.utils.Utils;
import com.zalrofen.scong.utils.UtilsXfTextToVoice;
import com.zalrofen.scong.utils.UtilsXfVoiceToText;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric picks this up in place of MainApplication. Each test is a new app process: the
 * app's and the speech stand-in's static caches start empty, as in a new process, and the app's
 * own domain setting points at the stub server (STUB_PORT, default 9000) before MainApplication
 * reads it.
 */
public class TestMainApplication extends MainApplication {
    public static final String STUB_URL = "http://127.0.0.1:"
            + (System.getenv("STUB_PORT") != null ? System.getenv("STUB_PORT") : "9000");

    @Override
    public void onCreate() {
        for (Class<?> type : new Class<?>[]{CommonPreference.class, PreferenceUtil.class, Utils.class,
                UtilsXfTextToVoice.class, UtilsXfVoiceToText.class, SpeechSynthesizer.class, SpeechRecognizer.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    try {
                        field.setAccessible(true);
                        field.set(null, field.getType().isPrimitive() ? Array.get(Array.newInstance(field.getType(), 1), 0) : null);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        PreferenceUtil.saveDomian(this, STUB_URL);
        super.onCreate();
    }
}
