/* Stand-in for the K-line chart library (not served here). */
package com.vinsonguo.klinelib.model;

/** 一根K线：开高低收、成交量、日期（毫秒） */
public class HisData {
    /**
     * Only prices, volume and date here; the library's class also holds indicator values.
     */
    private double open, close, high, low;
    private long vol, date;

    public double getOpen() { return open; }
    public void setOpen(double open) { this.open = open; }
    public double getClose() { return close; }
    public void setClose(double close) { this.close = close; }
    public double getHigh() { return high; }
    public void setHigh(double high) { this.high = high; }
    public double getLow() { return low; }
    public void setLow(double low) { this.low = low; }
    public long getVol() { return vol; }
    public void setVol(long vol) { this.vol = vol; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
}
