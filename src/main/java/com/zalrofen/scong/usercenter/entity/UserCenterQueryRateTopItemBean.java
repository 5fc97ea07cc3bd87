/*
 * Describes one selectable header entry on the query page: a numeric type, its display name and a
 * selected flag, set through the constructor or setters and read back through getters.
 */
package com.zalrofen.scong.usercenter.entity;

/**
 * 查询主页面头部条目
 */

public class UserCenterQueryRateTopItemBean {

    /**
     * 类型值
     */
    private int typeNumber = 0;

    /**
     * 类型名称
     */
    private String typeName = "";

    /**
     * 是否被选中
     */
    private boolean isClick =false;

    public UserCenterQueryRateTopItemBean() {
    }

    public UserCenterQueryRateTopItemBean(int typeNumber, String typeName, boolean isClick) {
        this.typeNumber = typeNumber;
        this.typeName = typeName;
        this.isClick = isClick;
    }

    public void setTypeNumber(int typeNumber) {
        this.typeNumber = typeNumber;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Setter for the selected flag, which starts false until this or the constructor changes it.
     */
    public void setClick(boolean click) {
        isClick = click;
    }

    public int getTypeNumber() {
        return typeNumber;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isClick() {
        return isClick;
    }

    /**
     * The text form lists only the type number and name; the selected flag is left out.
     */
    @Override
    public String toString() {
        return "UserCenterQueryRateTopItemBean{" +
                "typeNumber=" + typeNumber +
                ", typeName='" + typeName + '\'' +
                '}';
    }
}
