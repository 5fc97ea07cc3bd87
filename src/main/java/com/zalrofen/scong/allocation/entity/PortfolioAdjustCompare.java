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
        private AftervoBean aftervo;
        /**
         * 调仓前，可为空
         */
        private BeforevoBean beforevo;

        public AftervoBean getAftervo() {
            return aftervo;
        }

        public void setAftervo(AftervoBean aftervo) {
            this.aftervo = aftervo;
        }

        public BeforevoBean getBeforevo() {
            return beforevo;
        }

        public void setBeforevo(BeforevoBean beforevo) {
            this.beforevo = beforevo;
        }

        public static class AftervoBean {
            private String name;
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

        public static class BeforevoBean {
            private String name;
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
