/*
 * Method names match the page's bridge method names exactly. Methods taking a CompletionHandler
 * must call complete to answer the page, and only the first such call is delivered.
 */
package com.valvatro.jsp;

import com.valvatro.dsbridge.CompletionHandler;

/**
 * 游戏页面经JS桥调用的接口
 */
public interface YeZiXService {

    void InitDSBridge(Object message, CompletionHandler<Object> handler);

    void UserCenter(Object message);

    void Share(Object message, CompletionHandler<Object> handler);

    void SwitchAccount(Object message);

    void Login(Object message, CompletionHandler<Object> handler);

    void Logout(Object message);

    void Pay(Object message, CompletionHandler<Object> handler);

    void SaveData(Object message, CompletionHandler<Object> handler);

    void IsHasMethod(Object message, CompletionHandler<Object> handler);

    void Toast(Object message);
}
