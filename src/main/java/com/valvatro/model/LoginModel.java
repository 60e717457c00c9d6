/*
 * Parsed backend login reply. Every value, including ts, is kept as a string, and data is null
 * when the reply has no data object.
 */
package com.valvatro.model;

/**
 * 后台 login 的返回
 */
public class LoginModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String openid;
        private String channelid;
        private String ts;
        private String sign;

        public String getOpenid() {
            return openid;
        }

        public String getChannelid() {
            return channelid;
        }

        public String getTs() {
            return ts;
        }

        public String getSign() {
            return sign;
        }
    }
}
