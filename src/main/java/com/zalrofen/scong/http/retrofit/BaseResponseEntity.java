/*
 * Base of every response type in the document, carrying the server's status code and message.
 * Subclasses add a typed result field next to these.
 */
package com.zalrofen.scong.http.retrofit;

/**
 * 接口返回的公共部分：code、message，以及本地记录的请求号
 */
public class BaseResponseEntity {

    /**
     * A primitive, so an absent code in the body reads as 0.
     */
    private int code;

    private String message;

    /**
     * 发起请求时的请求号，由 NetWorkRequest 写入，不来自服务端
     */
    private int requestCode;

    /**
     * A public no-argument constructor lets a reflective parser create instances.
     */
    public BaseResponseEntity() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
