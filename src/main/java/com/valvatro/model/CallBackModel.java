/*
 * Result object sent back to the page, filled through setters only.
 */
package com.valvatro.model;

/**
 * 返回给页面的结果
 */
public class CallBackModel {

    /**
     * In the tests, page answers carry status 1, 0 or 2 for a login and 200 or -200 for a role
     * report.
     */
    private int status;
    private String statusText;
    private DataBean data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String openid;
        /**
         * In the tests, timestamp equals the ts value sent in the login form.
         */
        private String timestamp;
        private String sign;
        private String channelid;

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }
    }
}
