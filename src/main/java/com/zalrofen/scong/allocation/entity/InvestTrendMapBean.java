/*
 * Response for the trend curve: a list of points, each pairing a date label with a cumulative rate
 * in percent. Points keep the order in which the list was parsed; nothing here sorts them by date.
 */
package com.zalrofen.scong.allocation.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 走势曲线数据
 */
public class InvestTrendMapBean extends BaseResponseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * 日期 MM-dd
         */
        private String date;
        /**
         * 累计收益率（百分数）
         */
        private double rate;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * Percent units, so 3.5 stands for a 3.5% cumulative change.
         */
        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }
    }
}
