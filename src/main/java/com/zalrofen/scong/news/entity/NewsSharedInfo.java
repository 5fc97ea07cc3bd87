/*
 * Holds the news share-image response: one result carrying the image as a base64 string, which
 * must be decoded before it can be displayed.
 */
package com.zalrofen.scong.news.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

/**
 * 新闻分享图
 */
public class NewsSharedInfo extends BaseResponseEntity {

    /**
     * Null when the response has no result object.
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
         * 分享图片的 base64
         */
        private String base64Data;

        public String getBase64Data() {
            return base64Data;
        }

        public void setBase64Data(String base64Data) {
            this.base64Data = base64Data;
        }
    }
}
