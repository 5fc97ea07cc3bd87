/*
 * Response for the total held assets. It exposes one double, read with getResult().getAssets(),
 * which is 0.0 when the field was not set.
 */
package com.zalrofen.scong.allocation.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

/**
 * 持有总资产
 */
public class UserTotalAssets extends BaseResponseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private double assets;

        public double getAssets() {
            return assets;
        }

        public void setAssets(double assets) {
            this.assets = assets;
        }
    }
}
