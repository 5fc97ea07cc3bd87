/*
 * Response carrying the risk quiz: a list of questions, each with an id, text, sort order and a
 * list of answer options. Each option holds the id of the next question. The following question is
 * therefore found by matching an option's nextid against the question ids, not by its position in
 * the list. sortorder is a separate ordering key.
 */
package com.zalrofen.scong.allocation.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 风险测评问卷
 */
public class RiskQuizQuestionInfo extends BaseResponseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * 题目 id
         */
        private int id;
        /**
         * 题目
         */
        private String question;
        /**
         * 排序号
         */
        private int sortorder;
        /**
         * 选项列表
         */
        private List<AnswerVOListBean> answerVOList;

        /**
         * The question id, which is the value an option's nextid points at.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        /**
         * The sort key as delivered. The list is not reordered by it here, so callers that need
         * this order sort on this value themselves.
         */
        public int getSortorder() {
            return sortorder;
        }

        public void setSortorder(int sortorder) {
            this.sortorder = sortorder;
        }

        public List<AnswerVOListBean> getAnswerVOList() {
            return answerVOList;
        }

        public void setAnswerVOList(List<AnswerVOListBean> answerVOList) {
            this.answerVOList = answerVOList;
        }

        public static class AnswerVOListBean {
            /**
             * 选项 id
             */
            private int id;
            /**
             * 选项文字
             */
            private String optionname;
            /**
             * 下一题 id
             */
            private int nextid;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOptionname() {
                return optionname;
            }

            public void setOptionname(String optionname) {
                this.optionname = optionname;
            }

            /**
             * Matched against question ids: a chosen option with nextid 5 leads to the question
             * whose id is 5. It is a primitive int, so it reads 0 when the response does not set
             * it.
             */
            public int getNextid() {
                return nextid;
            }

            public void setNextid(int nextid) {
                this.nextid = nextid;
            }
        }
    }
}
