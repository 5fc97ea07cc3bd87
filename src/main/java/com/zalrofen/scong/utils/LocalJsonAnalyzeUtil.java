/*
 * Reads a file from the app's assets as UTF-8 text and can parse that text with fastjson into a
 * given class.
 */
package com.zalrofen.scong.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 下的 json 文件
 */
public class LocalJsonAnalyzeUtil {

    public static String getJson(Context context, String fileName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the asset stream even when a read fails.
        try (InputStream in = context.getAssets().open(fileName)) {
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // Decodes only after all bytes are collected, so a multi-byte character split across
            // two buffer reads stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file yields an empty string rather than an exception.
            return "";
        }
    }

    public static <T> T JsonToObject(Context context, String fileName, Class<T> type) {
        return JSON.parseObject(getJson(context, fileName), type);
    }
}
