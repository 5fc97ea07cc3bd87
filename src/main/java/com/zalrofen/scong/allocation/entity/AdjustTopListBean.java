/*
 * Holds two string values, item01 and item02, which start as empty strings so the getters return
 * "" rather than null until a setter or the two-argument constructor assigns them.
 */
package com.zalrofen.scong.allocation.entity;

public class AdjustTopListBean {

    private String item01 = "";

    private String item02 = "";

    public AdjustTopListBean() {
    }

    public AdjustTopListBean(String item01, String item02) {
        this.item01 = item01;
        this.item02 = item02;
    }

    public void setItem01(String item01) {
        this.item01 = item01;
    }

    public void setItem02(String item02) {
        this.item02 = item02;
    }

    public String getItem01() {
        return item01;
    }

    public String getItem02() {
        return item02;
    }

    @Override
    public String toString() {
        // Prints both values in single quotes, e.g. AdjustTopListBean{item01='a', item02='b'}.
        return "AdjustTopListBean{" +
                "item01='" + item01 + '\'' +
                ", item02='" + item02 + '\'' +
                '}';
    }
}
