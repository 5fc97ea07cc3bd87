/*
 * Carries the user data returned by login and registration. The phone number, token and uuid sit
 * nested under result, beneath the base code and message.
 */
package com.zalrofen.scong.login.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

/**
 * 登录、注册返回的用户信息
 */
public class LoginInfo extends BaseResponseEntity {

    /**
     * Null if the body has no result object, so check it before reading the token.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * 手机号，保存为用户名
         */
        private String mobile;
        /**
         * Session token as received; this class neither checks it nor persists it.
         */
        private String token;
        /**
         * Text as sent by the server; nothing here parses it as a UUID.
         */
        private String uuid;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
