/*
 * One point of an index series in the chart data. It holds only a change rate and no date.
 */
package com.zalrofen.scong.allocation.entity;

/**
 * 指数走势上的一个点
 */
public class CompositeIndexBean {

    /**
     * 涨跌幅
     */
    private double rate;

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
