/*
 * Holds one trade record's detail response. Its result pairs a summary of the whole trade with a
 * list of per-fund lines. The summary has name, amount, type, status, date and fee, while each
 * line repeats name, amount, date and status. Every value is a display string, so any arithmetic
 * across lines needs parsing first.
 */
package com.zalrofen.scong.usercenter.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 交易记录详情
 */
public class UserCenterTradeRecordDetailBean extends BaseResponseEntity {

    /**
     * A single object, null if the body has no result.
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
         * 交易概况
         */
        private PortfolioBean portfolio;
        /**
         * 各基金明细
         */
        private List<PortfolioDetailBean> portfolioDetail;

        /**
         * Null when the summary object is missing, independently of the detail list.
         */
        public PortfolioBean getPortfolio() {
            return portfolio;
        }

        public void setPortfolio(PortfolioBean portfolio) {
            this.portfolio = portfolio;
        }

        /**
         * May be null or empty; each entry is one fund within the trade, in server order.
         */
        public List<PortfolioDetailBean> getPortfolioDetail() {
            return portfolioDetail;
        }

        public void setPortfolioDetail(List<PortfolioDetailBean> portfolioDetail) {
            this.portfolioDetail = portfolioDetail;
        }

        /**
         * Summary row for the whole trade; it alone carries the type and fee.
         */
        public static class PortfolioBean {
            private String portfolioName;
            /**
             * Amount as text; parse it before summing or comparing, since "100.00" and "100"
             * differ as strings.
             */
            private String money;
            /**
             * Trade type as sent by the server; this class assigns it no meaning.
             */
            private String type;
            private String status;
            /**
             * Date text as sent; DateUtil.formatDateToMD can shorten a year-month-day value to
             * month-day.
             */
            private String date;
            /**
             * 手续费
             */
            private String commission;

            public String getPortfolioName() {
                return portfolioName;
            }

            public void setPortfolioName(String portfolioName) {
                this.portfolioName = portfolioName;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            /**
             * Fee as text, kept apart from money; nothing here adds the two together.
             */
            public String getCommission() {
                return commission;
            }

            public void setCommission(String commission) {
                this.commission = commission;
            }
        }

        /**
         * One fund's line inside the trade; unlike the summary, it has no type or fee.
         */
        public static class PortfolioDetailBean {
            private String portfolioName;
            /**
             * Per-fund amount as text; nothing here ties the total of the lines to the summary
             * amount.
             */
            private String money;
            private String date;
            private String status;

            public String getPortfolioName() {
                return portfolioName;
            }

            public void setPortfolioName(String portfolioName) {
                this.portfolioName = portfolioName;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
