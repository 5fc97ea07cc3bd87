/*
 * Holds one bar of a bar chart: a numeric value, its label text and a second number. BarViewHolder
 * builds one per kData row, takes the label from kData_label, and draws only assets and pubdate.
 */
package com.zalrofen.scong.robot.entity;

public class BarViewBean {
    /**
     * Fields start at 0 and an empty string, so the no-argument constructor never leaves pubdate
     * null.
     */
    private double assets = 0;
    private String pubdate = "";
    private double rate = 0;

    public BarViewBean() {

    }

    public BarViewBean(double assets, String pubdate, double rate) {
        this.assets = assets;
        this.pubdate = pubdate;
        this.rate = rate;
    }

    public double getAssets() {
        return assets;
    }

    public void setAssets(double assets) {
        this.assets = assets;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }


    @Override
    public String toString() {
        return "BarViewBean{" +
                "assets=" + assets +
                ", pubdate='" + pubdate + '\'' +
                ", rate=" + rate +
                '}';
    }
}
