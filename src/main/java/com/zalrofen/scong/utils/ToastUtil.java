/*
 * Shows toasts with the application context, so a toast can outlive the screen that asked for it.
 */
package com.zalrofen.scong.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.zalrofen.scong.base.MainApplication;

/**
 * 全局 Toast，空消息不显示
 */
public class ToastUtil {

    public static void showMessage(String message) {
        showMessage(message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(String message, int duration) {
        // Null or empty messages are dropped silently.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(MainApplication.getInstance(), message, duration).show();
    }
}
