/*
 * Wraps one raw JSON message in a public field so it can be passed along whole; toString prints
 * the entire object.
 */
package com.zalrofen.scong.robot.entity;

import com.alibaba.fastjson.JSONObject;

public class ChatDataBean {
    public JSONObject jsonObject;

    public ChatDataBean(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    public String toString() {
        return "ChatDataBean{" +
                "jsonObject=" + jsonObject +
                '}';
    }
}
