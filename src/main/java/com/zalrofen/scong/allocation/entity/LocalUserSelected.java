/*
 * Pairs a question id with the sort order of the selected answer; both are public ints that
 * default to 0 and can be read directly or through the getters.
 */
package com.zalrofen.scong.allocation.entity;

public class LocalUserSelected {
    public int questionId;
    public int answerSortorder;

    public int getQuestionId() {
        return questionId;
    }

    public int getAnswerSortorder() {
        return answerSortorder;
    }


    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setAnswerSortorder(int answerSortorder) {
        this.answerSortorder = answerSortorder;
    }
}
