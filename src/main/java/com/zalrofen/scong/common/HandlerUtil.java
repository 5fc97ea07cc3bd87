/*
 * Lazily creates one Handler on the main looper and returns that same Handler on every later call.
 * The context is used only on the first call.
 */
package com.zalrofen.scong.common;

import android.content.Context;
import android.os.Handler;

/**
 * 主线程 Handler 单例
 */
public class HandlerUtil {
    private static Handler handler;

    public static Handler getInstance(Context context) {
        if (handler == null) {
            handler = new Handler(context.getMainLooper());
        }
        return handler;
    }
}
