/*
 * YZXHelper.toLogin copies these values into the login form under the keys username, openid and
 * params; a null value goes into the map as null.
 */
package com.valvatro.model;

/**
 * 后台 login 的请求参数
 */
public class PostLoginModel {

    private String username;
    private String openid;
    private String params;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
