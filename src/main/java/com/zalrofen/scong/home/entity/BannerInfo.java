/*
 * Holds the home carousel response. It carries the base code and message plus a list of slides,
 * each with an image address and a tap target. Its property names match the JSON keys, so renaming
 * a field or accessor changes which key it binds to.
 */
package com.zalrofen.scong.home.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 首页轮播图
 */
public class BannerInfo extends BaseResponseEntity {

    /**
     * Stays null until setResult is called, so a body without a result key leaves it null rather
     * than empty.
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
         * 图片地址
         */
        private String picurl;
        /**
         * 点击跳转地址
         */
        private String piclink;

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getPiclink() {
            return piclink;
        }

        public void setPiclink(String piclink) {
            this.piclink = piclink;
        }
    }
}
