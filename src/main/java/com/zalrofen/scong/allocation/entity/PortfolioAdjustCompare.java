/*
 * Response comparing the portfolio before and after an adjustment, as a list of rows. Each row
 * pairs a before entry and an after entry of the same PortfolioVoBean shape. Either side can be
 * null, so code reading a row checks each side before calling getName or getProportion.
 */
package com.zalrofen.scong.allocation.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 调仓前后组合对比
 */
public class PortfolioAdjustCompare extends BaseResponseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * 调仓后，可为空
         */
        private PortfolioVoBean aftervo;
        /**
         * 调仓前，可为空
         */
        private PortfolioVoBean beforevo;

        public PortfolioVoBean getAftervo() {
            return aftervo;
        }

        public void setAftervo(PortfolioVoBean aftervo) {
            this.aftervo = aftervo;
        }

        public PortfolioVoBean getBeforevo() {
            return beforevo;
        }

        public void setBeforevo(PortfolioVoBean beforevo) {
            this.beforevo = beforevo;
        }

        /**
         * 调仓前、后的同一种条目：名称和占比
         */
        public static class PortfolioVoBean {
            private String name;
            /**
             * A String here, unlike the double used in the other portfolio beans. It is displayed
             * as received and must be parsed before any arithmetic.
             */
            private String proportion;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getProportion() {
                return proportion;
            }

            public void setProportion(String proportion) {
                this.proportion = proportion;
            }
        }
    }
}
