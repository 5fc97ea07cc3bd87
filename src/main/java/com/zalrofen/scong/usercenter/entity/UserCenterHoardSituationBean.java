/*
 * Holds the holdings response. It is a list of positions, each with a name, a share of the total,
 * a status and a daily return. All values are kept as display strings from the server, so numeric
 * use needs parsing.
 */
package com.zalrofen.scong.usercenter.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 持仓情况
 */
public class UserCenterHoardSituationBean extends BaseResponseEntity {

    /**
     * Null when the body has no result; an empty holding list arrives as an empty list only if the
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
         * 名称
         */
        private String name;
        /**
         * 占比，如 "12.50%"
         */
        private String proportion;
        /**
         * 状态
         */
        private String status;
        /**
         * 日收益
         */
        private String dailyReturn;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * To use it as a number, drop the trailing % sign and parse; e.g. "12.50%" becomes 12.5.
         */
        public String getProportion() {
            return proportion;
        }

        public void setProportion(String proportion) {
            this.proportion = proportion;
        }

        /**
         * Server text shown as is; this class gives it no fixed set of values.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * A String, so sign and format come straight from the server; parse it before comparing
         * with zero or sorting.
         */
        public String getDailyReturn() {
            return dailyReturn;
        }

        public void setDailyReturn(String dailyReturn) {
            this.dailyReturn = dailyReturn;
        }
    }
}
