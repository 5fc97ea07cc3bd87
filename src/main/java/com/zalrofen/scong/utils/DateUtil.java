/*
 * Shortens dates for display by re-formatting a year-month-day string as month-day, and returns
 * the input unchanged when it cannot be parsed.
 */
package com.zalrofen.scong.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期格式转换
 */
public class DateUtil {

    /**
     * "yyyy-MM-dd" 转为 "MM-dd"，无法解析时原样返回
     */
    public static String formatDateToMD(String tradeDate) {
        try {
            // A new formatter on each call avoids sharing SimpleDateFormat, which is not
            // thread-safe; parse also ignores any text after a valid date.
            return new SimpleDateFormat("MM-dd", Locale.CHINA)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(tradeDate));
        } catch (ParseException e) {
            return tradeDate;
        }
    }
}
