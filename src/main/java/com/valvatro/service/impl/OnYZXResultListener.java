/*
 * onFault may receive an exception message, which can be null.
 */
package com.valvatro.service.impl;

/**
 * 后台接口结果：成功时为返回的JSON，失败时为提示信息
 */
public interface OnYZXResultListener {

    void onSuccess(String json);

    void onFault(String msg);
}
