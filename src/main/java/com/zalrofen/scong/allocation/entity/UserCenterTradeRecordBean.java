/*
 * Response listing trade records. Each record is a flat set of strings: an id, type, portfolio
 * name, status, amount, time and fee. Because every value arrives as text, display code can show
 * the values as given, but any sorting or summing needs parsing first.
 */
package com.zalrofen.scong.allocation.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 交易记录列表
 */
public class UserCenterTradeRecordBean extends BaseResponseEntity {

    /**
     * Rows stay in the order of the response; nothing here sorts them by date.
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
         * 交易 id，用于查询详情
         */
        private String assetId;
        /**
         * 交易类型
         */
        private String type;
        /**
         * 组合名称
         */
        private String portfolioName;
        /**
         * 交易状态
         */
        private String status;
        /**
         * 金额
         */
        private String money;
        /**
         * 交易时间
         */
        private String date;
        /**
         * 手续费
         */
        private String commission;

        public String getAssetId() {
            return assetId;
        }

        public void setAssetId(String assetId) {
            this.assetId = assetId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPortfolioName() {
            return portfolioName;
        }

        public void setPortfolioName(String portfolioName) {
            this.portfolioName = portfolioName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        /**
         * The time is a string, so sorting by it compares text. That matches chronological order
         * only if the format puts the year first and zero-pads its fields.
         */
        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * The fee is text, like the money field, so both need parsing before they can be added
         * together.
         */
        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }
    }
}
