/*
 * Validates mainland phone numbers and debounces taps through one shared timestamp.
 */
package com.zalrofen.scong.utils;

import android.os.SystemClock;

/**
 * 通用校验工具
 */
public class Utils {
    private static final long DOUBLE_CLICK_INTERVAL = 500;
    /**
     * Shared by all callers, so a tap on one button can make a tap on another count as a repeat.
     */
    private static long lastClickTime;

    /**
     * 大陆手机号：1 开头的 11 位数字，第二位 3-9
     */
    public static boolean checkRealPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 两次点击间隔小于 500ms 视为重复点击
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        // Zero means no tap has happened yet, so the first call returns false. elapsedRealtime
        // ignores wall-clock changes. E.g. taps at 1000 and 1300 ms: the second returns true.
        boolean fast = lastClickTime != 0 && time - lastClickTime < DOUBLE_CLICK_INTERVAL;
        lastClickTime = time;
        return fast;
    }
}
