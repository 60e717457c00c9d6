/*
 * Parsed backend pay reply; data.orderid is the only value exposed, and data is null when absent.
 */
package com.valvatro.model;

/**
 * 后台 pay 下单的返回
 */
public class PayOrderModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String orderid;

        public String getOrderid() {
            return orderid;
        }
    }
}
