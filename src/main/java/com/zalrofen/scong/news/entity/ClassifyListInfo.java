/*
 * Holds the news category list response. Each entry has only a display name, and list order is
 * whatever the server sent.
 */
package com.zalrofen.scong.news.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 新闻分类列表
 */
public class ClassifyListInfo extends BaseResponseEntity {

    /**
     * Stays null when absent, which is distinct from an empty list.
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
         * 分类名称
         */
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
