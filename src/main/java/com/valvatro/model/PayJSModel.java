/*
 * Field names follow the page's capitalised JSON keys. In the tests, a Bill of 600 is sent on as
 * the form value "600" and charged as an amount of 6.0.
 */
package com.valvatro.model;

/**
 * 页面 Pay 的商品信息与所属角色，Bill 以分为单位
 */
public class PayJSModel extends RoleModel {

    private String WareName;
    private String Bill;
    private String Count;
    private String ExtStr;
    private String Signature;

    public String getWareName() {
        return WareName;
    }

    public String getBill() {
        return Bill;
    }

    public String getCount() {
        return Count;
    }

    public String getExtStr() {
        return ExtStr;
    }

    public String getSignature() {
        return Signature;
    }
}
