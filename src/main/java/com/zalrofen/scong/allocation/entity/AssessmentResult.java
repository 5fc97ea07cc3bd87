/*
 * Response for a risk assessment lookup. It carries the level number, its display name and a
 * description in a nested ResultBean, which is reached through getResult().
 */
package com.zalrofen.scong.allocation.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

/**
 * 风险测评结果（code 300 表示尚未测评）
 */
public class AssessmentResult extends BaseResponseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Holds the assessed level. risklevel is a primitive int, so it reads 0 unless the parser sets
     * it, while the two string fields stay null in that case.
     */
    public static class ResultBean {
        /**
         * 风险等级
         */
        private int risklevel;
        /**
         * 风险等级名称
         */
        private String risklevelname;
        /**
         * 等级说明
         */
        private String description;

        public int getRisklevel() {
            return risklevel;
        }

        public void setRisklevel(int risklevel) {
            this.risklevel = risklevel;
        }

        public String getRisklevelname() {
            return risklevelname;
        }

        public void setRisklevelname(String risklevelname) {
            this.risklevelname = risklevelname;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
