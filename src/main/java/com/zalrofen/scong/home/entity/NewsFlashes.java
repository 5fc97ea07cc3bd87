/*
 * Holds the home scrolling news-flash response: the base code and message plus a list of entries
 * that each carry only their text content.
 */
package com.zalrofen.scong.home.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 首页滚动快讯
 */
public class NewsFlashes extends BaseResponseEntity {

    /**
     * Stays null until setResult runs, so an absent list must be checked before use.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
