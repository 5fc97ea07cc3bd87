/*
 * Holds the short news-flash list response. Each entry has an id, text, source, publish time and a
 * pair of sentiment percentages from the server. It also carries two client-side flags, one for
 * expanded and one for read. The flags live on the parsed objects, so a new response resets them
 * to false.
 */
package com.zalrofen.scong.news.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 快讯列表
 */
public class NewsListShortInfo extends BaseResponseEntity {

    /**
     * Null when absent; callers must check before iterating.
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
         * Kept as a String, so compare ids with equals.
         */
        private String id;
        private String content;
        private String source;
        /**
         * 发布时间，如 "11-05 14:30"
         */
        private String pubdate;
        /**
         * [利好 %, 利空 %]
         */
        private List<Double> sentencevalue;
        /**
         * 是否展开（本地标记）
         */
        private boolean clickType;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getPubdate() {
            return pubdate;
        }

        public void setPubdate(String pubdate) {
            this.pubdate = pubdate;
        }

        /**
         * Holds two values in a fixed order, bullish first, e.g. [62.5, 37.5]. Nothing here checks
         * the length, so readers must guard index 1 and a null list.
         */
        public List<Double> getSentencevalue() {
            return sentencevalue;
        }

        public void setSentencevalue(List<Double> sentencevalue) {
            this.sentencevalue = sentencevalue;
        }

        /**
         * Named with get rather than is, so tools that look for is-style boolean accessors will
         * not find it.
         */
        public boolean getClickType() {
            return clickType;
        }

        public void setClickType(boolean clickType) {
            this.clickType = clickType;
        }

        /**
         * False for every freshly parsed item unless the body contains a matching key.
         */
        public boolean isBrowseType() {
            return browseType;
        }

        public void setBrowseType(boolean browseType) {
            this.browseType = browseType;
        }
    }
}
