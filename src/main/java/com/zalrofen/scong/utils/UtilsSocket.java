package com.zalrofen.scong.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.http.CommonPreference;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * 机器人聊天的 socket：收发都用 "message" 事件
 */
public class UtilsSocket {
    public static final String EVENT_MESSAGE = "message";
    private static Emitter.Listener newMessageListener;

    public static Socket getInstance(Context context) {
        return ((MainApplication) context.getApplicationContext()).getSocket();
    }

    public static void connectSocket(Context context) {
        getInstance(context).connect();
    }

    /**
     * 每次 onResume 都会调用，先移除上一次的监听，避免重复收到消息
     */
    public static void setNewMessageListener(Emitter.Listener listener) {
        Socket socket = MainApplication.getInstance().getSocket();
        if (newMessageListener != null) {
            socket.off(EVENT_MESSAGE, newMessageListener);
        }
        newMessageListener = listener;
        socket.on(EVENT_MESSAGE, listener);
    }

    public static void socketDestroy() {
        Socket socket = MainApplication.getInstance().getSocket();
        if (socket != null) {
            socket.off();
            socket.disconnect();
        }
        newMessageListener = null;
    }

    /**
     * 请求数据：type 1 为输入文字，2 为点选的条目(selected)
     */
    public static JSONObject initSocketRequestData(Context context, String text, int type, JSONObject selected) {
        JSONObject request = new JSONObject();
        request.put("type", type);
        request.put("text", text);
        request.put("select", selected);
        request.put("user_id", CommonPreference.getUUID(context));
        request.put("token", CommonPreference.getUserToken(context));
        return request;
    }
}
