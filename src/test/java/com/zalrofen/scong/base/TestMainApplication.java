package com.zalrofen.scong.base;

import com.zalrofen.scong.utils.PreferenceUtil;

/**
 * Robolectric picks this up in place of MainApplication: it points the app's own domain setting at
 * the stub server (STUB_PORT, default 9000) before MainApplication reads it.
 */
public class TestMainApplication extends MainApplication {
    public static final String STUB_URL = "http://127.0.0.1:"
            + (System.getenv("STUB_PORT") != null ? System.getenv("STUB_PORT") : "9000");

    @Override
    public void onCreate() {
        PreferenceUtil.saveDomian(this, STUB_URL);
        super.onCreate();
    }
}
