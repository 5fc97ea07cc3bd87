/*
 * Returns the device identifier stored in CommonPreference through the application instance; it
 * never queries the telephony service itself.
 */
package com.zalrofen.scong.utils;

import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.http.CommonPreference;

/**
 * 设备信息：IMEI 由 HomeActivity 读取后存入 CommonPreference
 */
public class PhoneUtils {

    public static String getIMEI() {
        return CommonPreference.getIMEI(MainApplication.getInstance());
    }
}
