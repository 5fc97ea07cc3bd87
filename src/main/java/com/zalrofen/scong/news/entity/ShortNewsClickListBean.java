/*
 * A plain holder for an int named indesx and a boolean clickType, with getters, setters and a
 * toString that prints both fields.
 */
package com.zalrofen.scong.news.entity;

public class ShortNewsClickListBean {
    /**
     * Holds -1 until setIndesx is called, and clickType holds false until setClickType is called.
     */
    private int indesx = -1;
    private boolean clickType = false;

    public int getIndesx() {
        return indesx;
    }

    public boolean isClickType() {
        return clickType;
    }

    public void setIndesx(int indesx) {
        this.indesx = indesx;
    }

    public void setClickType(boolean clickType) {
        this.clickType = clickType;
    }

    @Override
    public String toString() {
        return "ShortNewsClickListBean{" +
                "indesx=" + indesx +
                ", clickType=" + clickType +
                '}';
    }
}
