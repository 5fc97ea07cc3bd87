/*
 * Response for the current portfolio: a description text plus a list of PortfolioListBean entries,
 * each with a code, name, type name and proportion. The adapters in this package bind that list,
 * reading the name, typename and proportion and appending a percent sign to the proportion. The
 * nesting follows the response shape, so entries are reached through
 * getResult().getPortfolioList().
 */
package com.zalrofen.scong.allocation.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 当前投资组合
 */
public class CurrentCombinationInfo extends BaseResponseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * 投资组合说明
         */
        private String portfolioDesc;
        /**
         * Handed directly to the adapters, which call size() on it, so it must be non-null before
         * an adapter is built.
         */
        private List<PortfolioListBean> portfolioList;

        public String getPortfolioDesc() {
            return portfolioDesc;
        }

        public void setPortfolioDesc(String portfolioDesc) {
            this.portfolioDesc = portfolioDesc;
        }

        public List<PortfolioListBean> getPortfolioList() {
            return portfolioList;
        }

        public void setPortfolioList(List<PortfolioListBean> portfolioList) {
            this.portfolioList = portfolioList;
        }

        public static class PortfolioListBean {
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

            /**
             * Kept as a double in percent units, so 25 means a quarter of the portfolio and is
             * shown as "25.0%".
             */
            public double getProportion() {
                return proportion;
            }

            public void setProportion(double proportion) {
                this.proportion = proportion;
            }
        }
    }
}
