/*
 * Parsed from the local chart JSON with fastjson. It holds the client's cumulative return curve
 * and three index series side by side. The top-level key GRID0 is mapped by the JSONField
 * annotation. Inside it, result holds four lists: one of dated IncomeBean points and three of
 * CompositeIndexBean points. Index points carry only a rate, so they can be lined up with the
 * client curve only by list position.
 */
package com.zalrofen.scong.allocation.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * assets/chart.json 中的收益及指数走势
 */
public class LineChartBean {

    /**
     * Fixes the JSON key as the upper-case GRID0, however the getter name would otherwise be
     * turned into a property name.
     */
    @JSONField(name = "GRID0")
    private GRID0Bean GRID0;

    public GRID0Bean getGRID0() {
        return GRID0;
    }

    public void setGRID0(GRID0Bean GRID0) {
        this.GRID0 = GRID0;
    }

    public static class GRID0Bean {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        /**
         * Four parallel series. A list that is absent from the JSON stays null, so each getter's
         * result needs a check before use.
         */
        public static class ResultBean {
            /**
             * 我的收益
             */
            private List<IncomeBean> clientAccumulativeRate;
            /**
             * 创业板指
             */
            private List<CompositeIndexBean> compositeIndexGEM;
            /**
             * 上证指数
             */
            private List<CompositeIndexBean> compositeIndexShanghai;
            /**
             * 深证成指
             */
            private List<CompositeIndexBean> compositeIndexShenzhen;

            public List<IncomeBean> getClientAccumulativeRate() {
                return clientAccumulativeRate;
            }

            public void setClientAccumulativeRate(List<IncomeBean> clientAccumulativeRate) {
                this.clientAccumulativeRate = clientAccumulativeRate;
            }

            public List<CompositeIndexBean> getCompositeIndexGEM() {
                return compositeIndexGEM;
            }

            public void setCompositeIndexGEM(List<CompositeIndexBean> compositeIndexGEM) {
                this.compositeIndexGEM = compositeIndexGEM;
            }

            public List<CompositeIndexBean> getCompositeIndexShanghai() {
                return compositeIndexShanghai;
            }

            public void setCompositeIndexShanghai(List<CompositeIndexBean> compositeIndexShanghai) {
                this.compositeIndexShanghai = compositeIndexShanghai;
            }

            public List<CompositeIndexBean> getCompositeIndexShenzhen() {
                return compositeIndexShenzhen;
            }

            public void setCompositeIndexShenzhen(List<CompositeIndexBean> compositeIndexShenzhen) {
                this.compositeIndexShenzhen = compositeIndexShenzhen;
            }
        }
    }
}
