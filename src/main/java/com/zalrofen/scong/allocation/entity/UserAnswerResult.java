/*
 * Collects a user's quiz answers: a user id and a list of question and answer pairs, all stored as
 * strings. It does not extend BaseResponseEntity. The outer class has setters but no getters, so
 * user_id and result are written here and read by nothing in this class.
 */
package com.zalrofen.scong.allocation.entity;

import java.util.List;

/**
 * 用户的测评答案汇总
 */
public class UserAnswerResult {

    private String user_id;

    private List<ResultBean> result;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Ids are Strings here, while RiskQuizQuestionInfo uses int ids. A question id of 3 must
         * therefore be converted to "3" when filling this entry.
         */
        private String questionid;
        private String questionname;
        private String answerid;
        private String answername;

        public String getQuestionid() {
            return questionid;
        }

        public void setQuestionid(String questionid) {
            this.questionid = questionid;
        }

        public String getQuestionname() {
            return questionname;
        }

        public void setQuestionname(String questionname) {
            this.questionname = questionname;
        }

        public String getAnswerid() {
            return answerid;
        }

        public void setAnswerid(String answerid) {
            this.answerid = answerid;
        }

        public String getAnswername() {
            return answername;
        }

        public void setAnswername(String answername) {
            this.answername = answername;
        }
    }
}
