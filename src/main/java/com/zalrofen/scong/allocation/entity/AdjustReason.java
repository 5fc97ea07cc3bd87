/*
 * Response wrapper for the portfolio adjustment hint. Besides the base response fields, it carries
 * only the hint text in result.
 */
package com.zalrofen.scong.allocation.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

/**
 * 智能调仓提示语，result 即提示文字
 */
public class AdjustReason extends BaseResponseEntity {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
