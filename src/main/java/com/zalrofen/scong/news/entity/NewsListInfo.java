/*
 * Holds a list of news articles. Each entry has an id, title, source, publish time and base64
 * thumbnail from the server, plus a read flag set on the client. Because the read flag lives on
 * the same object, replacing the list with a freshly parsed response resets every flag to false.
 */
package com.zalrofen.scong.news.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 新闻列表
 */
public class NewsListInfo extends BaseResponseEntity {

    /**
     * Null when the body has no result; an empty page comes back as an empty list only if the
     * server sends one.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Kept as a String, so ids compare with equals, not numerically.
         */
        private String id;
        private String title;
        private String source;
        /**
         * 发布时间
         */
        private String pubdate_1;
        /**
         * 缩略图，data:image 开头的 base64
         */
        private String head_img;
        /**
         * 是否已读（本地标记）
         */
        private boolean browseType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        /**
         * The underscore accessor names mirror the JSON keys; renaming them changes which key is
         * bound.
         */
        public String getPubdate_1() {
            return pubdate_1;
        }

        public void setPubdate_1(String pubdate_1) {
            this.pubdate_1 = pubdate_1;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        /**
         * False for every freshly parsed item unless the body happens to contain a matching key.
         */
        public boolean isBrowseType() {
            return browseType;
        }

        public void setBrowseType(boolean browseType) {
            this.browseType = browseType;
        }
    }
}
