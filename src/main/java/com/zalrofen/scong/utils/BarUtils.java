/*
 * Sets the status-bar colour from a resource id by reading the colour out of a plain colour
 * drawable or a solid-fill shape. Any other drawable, or a shape with no solid fill, gives a
 * transparent bar.
 */
package com.zalrofen.scong.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

/**
 * 状态栏工具：resId 可以是 drawable（纯色 shape）也可以是 color 资源
 */
public class BarUtils {

    public static void setColor(Activity activity, int resId) {
        // Does nothing below Android 7.0 (API 24), leaving the system's default status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(activity, resId);
        int color = Color.TRANSPARENT;
        if (drawable instanceof ColorDrawable) {
            color = ((ColorDrawable) drawable).getColor();
        } else if (drawable instanceof GradientDrawable && ((GradientDrawable) drawable).getColor() != null) {
            color = ((GradientDrawable) drawable).getColor().getDefaultColor();
        }
        // Without this flag the window does not draw the status bar background, and
        // setStatusBarColor has no visible effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
