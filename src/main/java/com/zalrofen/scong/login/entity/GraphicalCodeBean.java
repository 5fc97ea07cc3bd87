/*
 * Holds the graphical captcha response. Its single result carries the image as base64 text, which
 * must be decoded before it can be shown, with any data-URI prefix stripped first.
 */
package com.zalrofen.scong.login.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

/**
 * 图形验证码
 */
public class GraphicalCodeBean extends BaseResponseEntity {

    /**
     * Null if the body has no result object.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * 验证码图片（base64，可带 data:image 前缀）
         */
        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
