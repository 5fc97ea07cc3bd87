/*
 * Holds one row of the holdings list as four string cells, with a four-argument constructor,
 * setters and getters; it stores and returns values and has no other logic.
 */
package com.zalrofen.scong.usercenter.entity;

/**
 * 持仓情况列表条目
 */
public class UserCenterHoardSituationListBean {

    /**
     * Each cell starts as an empty string rather than null, so a bean built with the no-argument
     * constructor returns non-null text until a setter changes it.
     */
    private String item01 = "";

    private String item02 = "";

    private String item03 = "";

    private String item04 = "";

    public UserCenterHoardSituationListBean() {
    }

    /**
     * Stores the arguments as given, so passing null here replaces the empty-string defaults.
     */
    public UserCenterHoardSituationListBean(String item01, String item02, String item03, String item04) {
        this.item01 = item01;
        this.item02 = item02;
        this.item03 = item03;
        this.item04 = item04;
    }

    public void setItem01(String item01) {
        this.item01 = item01;
    }

    public void setItem02(String item02) {
        this.item02 = item02;
    }

    public void setItem03(String item03) {
        this.item03 = item03;
    }

    public void setItem04(String item04) {
        this.item04 = item04;
    }

    public String getItem01() {
        return item01;
    }

    public String getItem02() {
        return item02;
    }

    public String getItem03() {
        return item03;
    }

    public String getItem04() {
        return item04;
    }

    @Override
    public String toString() {
        return "AdjustTopListBean{" +
                "item01='" + item01 + '\'' +
                ", item02='" + item02 + '\'' +
                ", item03='" + item03 + '\'' +
                ", item04='" + item04 + '\'' +
                '}';
    }
}
