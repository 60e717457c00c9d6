/*
 * Field names follow the page's capitalised JSON keys. OpenID has only a setter, and in the tests
 * the role form's openid equals the logged-in openid.
 */
package com.valvatro.model;

/**
 * 页面 SaveData 的角色信息（Pay 亦带此角色）
 */
public class RoleModel {

    private String ServerID;
    private String ServerName;
    private String RoleID;
    private String RoleName;
    private String RoleLevel;
    private String DataType;
    private String OpenID;

    public String getServerID() {
        return ServerID;
    }

    public String getServerName() {
        return ServerName;
    }

    public String getRoleID() {
        return RoleID;
    }

    public String getRoleName() {
        return RoleName;
    }

    public String getRoleLevel() {
        return RoleLevel;
    }

    public String getDataType() {
        return DataType;
    }

    public void setOpenID(String openID) {
        OpenID = openID;
    }
}
