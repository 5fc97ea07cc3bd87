/*
 * Holds the server host strings and the chat message type codes. A static initializer picks the
 * protocol from httpsMode and the hosts from mode once, when the class is first loaded. It reads
 * the saved domain through PreferenceUtil with the application instance, so that instance must
 * already exist when Const is first used.
 */
package com.zalrofen.scong.http;

import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.utils.PreferenceUtil;

public class Const {

    public enum Mode {
        debug, publish
    }

    public enum HttpsMode {
        on, off
    }

    public static final Mode mode = Mode.publish;
    /**
     * Not final, but http_protocol is fixed once by the static block, so changing this later does
     * not change the protocol.
     */
    public static HttpsMode httpsMode = HttpsMode.off;

    public static String http_protocol;// 网站协议
    public static String local_domain;// 获取接口数据的域名
    public static String domain;
    public static String CHAT_SERVER_URL;
    public static String local_h5_domain;

    /**
     * Always https, whatever httpsMode is set to.
     */
    public static final String NEWS_DETAIL_URL = "https://www.app-server.example/mobile/news/newsDetail.html";

    /**
     * The static block assigns none of these ids, so they hold null until something assigns them.
     */
    public static String APP_ID_XIAOMI; //小米appid
    public static String APP_KEY_XIAOMI; //小米appkey
    public static String h5_domain;
    public static String qq_appid;
    public static String qq_appsecret;
    public static String weibo_appid;
    public static String weibo_appsecret;
    public static String weixin_appid;
    public static String weixin_appsecret;

    static {
        if (httpsMode == HttpsMode.off) {
            http_protocol = "http://";
        } else {
            http_protocol = "https://";
        }

        // mode is the final value publish, so the debug branch runs only if that constant is
        // changed.
        if (mode == Mode.debug) {
            local_domain = http_protocol + "10.0.0.6:9000";
            domain = PreferenceUtil.getDomian(MainApplication.getInstance());
            CHAT_SERVER_URL = http_protocol + "10.0.0.37:9092";

        } else if (mode == Mode.publish) {
            // In publish mode http_protocol is not used; the chat shares the API's host, so it
            // follows the same domain setting.
            local_domain = "https://www.app-server.example";
            domain = PreferenceUtil.getDomian(MainApplication.getInstance());
            // Both values are read once at class load, so a domain saved later is not seen until
            // the process starts again.
            CHAT_SERVER_URL = domain;
        }
    }

    /**
     * The values skip 2 to 4 and jump to 66 and 99, so they are tags to compare against, not array
     * indexes.
     */
    public static final int USER_TEXT = 0;    // 用户
    public static final int SERVER_TEXT = 1;  // 服务端直接返回"文本"、"问题"、"提示"等消息
    public static final int SERVER_IMAGE = 5; // 服务端返回"图片"消息
    public static final int SERVER_VIDEO = 6; // 服务端返回"视频"消息
    public static final int SERVER_CHART = 7; // 服务端返回"图表"消息
    public static final int SERVER_BAR = 8;  // 服务端返回"柱状图"消息
    public static final int SERVER_PIE = 9;     // 服务端返回"饼状图"消息
    public static final int SERVER_KLINE = 10;    // 服务端返回"K线图"消息
    public static final int SERVER_NEWS = 11;    // 服务端返回"News"消息
    public static final int SERVER_LINE = 12;    // 服务端返回"Line"消息
    public static final int SERVER_ITABLE = 66;    // 股票列表
    public static final int SERVER_CMD = 99;    // CMD

    /**
     * Negative, so it cannot clash with any of the server or user codes above.
     */
    public static final int HINT_TEXT  = -2;
}
