/*
 * Response for daily earnings over a chosen range: a total plus a doubly nested list of per-day
 * entries. The two levels both named data are different types: DataBeanX is the wrapper object and
 * DataBean is one day. Callers therefore reach the days with getResult().getData().getData().
 */
package com.zalrofen.scong.allocation.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 每日收益，列表在 result.data.data
 */
public class DailyReturn extends BaseResponseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * 所选区间的收益合计
         */
        private double total;
        /**
         * A wrapper object, not the list itself; the list of days sits one level further down.
         */
        private DataBeanX data;

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public DataBeanX getData() {
            return data;
        }

        public void setData(DataBeanX data) {
            this.data = data;
        }

        /**
         * Matches the extra wrapper level in the response. Its single field is the list of days.
         */
        public static class DataBeanX {
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            public static class DataBean {
                /**
                 * 日期（毫秒）
                 */
                private long createTime;
                /**
                 * 当日收益
                 */
                private double money;
                /**
                 * 备注
                 */
                private String remark;

                /**
                 * Epoch milliseconds as a long, so it can go straight into java.util.Date or
                 * Calendar.setTimeInMillis. For example, 86400000 is one day after the epoch.
                 */
                public long getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(long createTime) {
                    this.createTime = createTime;
                }

                /**
                 * A double here, unlike the String amounts in the holding and trade records, so it
                 * can be summed or charted without parsing.
                 */
                public double getMoney() {
                    return money;
                }

                public void setMoney(double money) {
                    this.money = money;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }
            }
        }
    }
}
