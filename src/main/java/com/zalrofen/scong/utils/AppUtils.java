/*
 * Reads the installed app's version name, using the context passed in or, when that is null, the
 * application stored by init.
 */
package com.zalrofen.scong.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息工具
 */
public class AppUtils {
    /**
     * Set by init; init must run before any call that passes a null context.
     */
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    /**
     * 当前安装的版本名，取不到时返回 ""
     */
    public static String getAppVersionName(Context context) {
        Context ctx = context != null ? context : sApplication;
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package normally succeeds; the empty string is only the
            // fallback.
            return "";
        }
    }
}
