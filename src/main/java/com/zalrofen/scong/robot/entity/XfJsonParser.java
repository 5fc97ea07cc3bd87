/*
 * Turns one speech-dictation JSON result into text by joining the first candidate word of each
 * segment, in order.
 */
package com.zalrofen.scong.robot.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析讯飞听写结果：拼接 ws[].cw[0].w
 */
public class XfJsonParser {

    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            // E.g. {"ws":[{"cw":[{"w":"你"}]},{"cw":[{"w":"好"}]}]} yields 你好.
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                text.append(items.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            // On malformed input, the words already appended are still returned, so a partial or
            // empty string comes back instead of an exception.
            e.printStackTrace();
        }
        return text.toString();
    }
}
