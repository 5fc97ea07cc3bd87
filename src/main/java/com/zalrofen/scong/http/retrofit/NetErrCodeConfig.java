/*
 * Maps an HTTP status or a thrown error to a user-facing message from string resources, and
 * defines two app codes that NetWorkRequest reports for unparseable bodies and transport failures.
 */
package com.zalrofen.scong.http.retrofit;

import android.content.Context;

import com.zalrofen.scong.R;

import java.net.SocketTimeoutException;

@SuppressWarnings("WeakerAccess")
public class NetErrCodeConfig {

    private static final int ERR_404 = 404;
    private static final int ERR_504 = 504;
    private static final int ERR_502 = 502;
    private static final int ERR_500 = 500;

    /**
     * Both lie outside the HTTP status range, so callers can tell them apart from response codes
     * passed through the same errCode argument.
     */
    public static final int ParsingExceptions = 11110;  //解析异常
    public static final int Failure = 11111;  //失败


    /**
     * Only 404, 500, 502 and 504 get resource text; any other code, e.g. 403, returns "".
     */
    public static String getErrString(Context context, int errCode) {
        String errString;
        switch (errCode) {
            case ERR_404:
                errString = context.getString(R.string.err404);
                break;
            case ERR_500:
                errString = context.getString(R.string.err500);
                break;
            case ERR_502:
                errString = context.getString(R.string.err502);
                break;
            case ERR_504:
                errString = context.getString(R.string.err504);
                break;
            default:
                //未知错误码返回空提示
                context.getString(R.string.errDefault);
                errString = "";
                break;
        }
        return errString;
    }

    //异常提示统一返回空字符串
    public static String getErrString(Context context, Throwable e) {
        if (e instanceof SocketTimeoutException) {
            context.getString(R.string.errTimeout);
        } else if (e == null || e.getMessage() == null || !e.getMessage().equalsIgnoreCase("canceled")) {
            context.getString(R.string.errDefault);
        }
        return "";
    }
}
