/*
 * Holds news search results. Each hit carries an id, title and source, and the title contains
 * highlight markup inserted by the server around the matched keyword.
 */
package com.zalrofen.scong.news.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 新闻搜索结果
 */
public class SearchNewsInfo extends BaseResponseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Id of the matching article, kept as a String.
         */
        private String id;
        /**
         * 标题，关键字已被服务端包上高亮标签
         */
        private String title;
        private String source;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns the title with its markup still in place, so showing it as plain text displays
         * the tags; render it as HTML or strip them.
         */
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
    }
}
