/*
 * One point of the client's cumulative return curve. Unlike CompositeIndexBean, which holds only a
 * rate, it also carries a trade date string.
 */
package com.zalrofen.scong.allocation.entity;

/**
 * 收益曲线上的一个点
 */
public class IncomeBean {

    /**
     * 日期
     */
    private String tradeDate;
    /**
     * 累计收益率
     */
    private double value;

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
