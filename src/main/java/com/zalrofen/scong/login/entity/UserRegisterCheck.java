/*
 * Gson model for a reply whose result holds one exits string, on top of the shared base response
 * fields.
 */
package com.zalrofen.scong.login.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;
import com.google.gson.annotations.SerializedName;

public class UserRegisterCheck extends BaseResponseEntity {

    /**
     * Maps the JSON message key into an Object, so any JSON type found there deserializes into
     * this field.
     */
    @SerializedName("message")
    private Object messageX;

    private ResultBean result;

    public Object getMessageX() {
        return messageX;
    }

    public void setMessageX(Object messageX) {
        this.messageX = messageX;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private String exits;

        public String getExits() {
            return exits;
        }

        public void setExits(String exits) {
            this.exits = exits;
        }
    }
}
