/*
 * Response whose result is a plain list of holdings rather than an object. Each holding has a
 * code, name, type name, percentage proportion and a money string. InvestRecordCenterListAdapter
 * binds this list directly, reading the name, proportion and money.
 */
package com.zalrofen.scong.allocation.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 当前持有的组合明细
 */
public class InvestRecordDetailBean extends BaseResponseEntity {

    /**
     * A list at the top level, so getResult() returns the rows with no wrapper object in between.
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
         * 基金代码
         */
        private String code;
        /**
         * 基金名称
         */
        private String name;
        /**
         * 类型名称
         */
        private String typename;
        /**
         * 占比（百分数）
         */
        private double proportion;
        /**
         * 持有金额
         */
        private String money;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public double getProportion() {
            return proportion;
        }

        public void setProportion(double proportion) {
            this.proportion = proportion;
        }

        /**
         * The raw string from the response. No number parsing happens here, so any formatting is
         * whatever the server sent.
         */
        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
