/*
 * Parsed backend init reply, exposing only data.gameurl.
 */
package com.valvatro.model;

/**
 * 后台 init 的返回
 */
public class InitModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String gameurl;

        public String getGameurl() {
            return gameurl;
        }
    }
}
