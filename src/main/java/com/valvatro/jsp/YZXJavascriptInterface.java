/*
 * Exposes the page-callable methods by name to DWebView and forwards each one to YeZiXService on
 * the UI thread, because bridge calls arrive off the main thread. The two-argument methods are
 * asynchronous to the bridge and answer only when the service completes the handler. The
 * one-argument methods return at once with code 0, before the service has even run. setService
 * must be called before the page makes any call, since each posted lambda reads the field when it
 * runs.
 */
package com.valvatro.jsp;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.valvatro.dsbridge.CompletionHandler;

/**
 * 注册到DWebView的JS对象：把页面的调用交给 YeZiXService，在UI线程执行
 */
public class YZXJavascriptInterface {

    private final Activity activity;
    /**
     * Not final: it is set after construction and read on the UI thread at the moment each
     * forwarded call runs.
     */
    private YeZiXService service;

    public YZXJavascriptInterface(Activity activity) {
        this.activity = activity;
    }

    public void setService(YeZiXService service) {
        this.service = service;
    }

    @JavascriptInterface
    public void InitDSBridge(Object message, CompletionHandler<Object> handler) {
        activity.runOnUiThread(() -> service.InitDSBridge(message, handler));
    }

    @JavascriptInterface
    public void UserCenter(Object message) {
        activity.runOnUiThread(() -> service.UserCenter(message));
    }

    @JavascriptInterface
    public void Share(Object message, CompletionHandler<Object> handler) {
        activity.runOnUiThread(() -> service.Share(message, handler));
    }

    @JavascriptInterface
    public void SwitchAccount(Object message) {
        activity.runOnUiThread(() -> service.SwitchAccount(message));
    }

    @JavascriptInterface
    public void Login(Object message, CompletionHandler<Object> handler) {
        activity.runOnUiThread(() -> service.Login(message, handler));
    }

    @JavascriptInterface
    public void Logout(Object message) {
        activity.runOnUiThread(() -> service.Logout(message));
    }

    @JavascriptInterface
    public void Pay(Object message, CompletionHandler<Object> handler) {
        activity.runOnUiThread(() -> service.Pay(message, handler));
    }

    @JavascriptInterface
    public void SaveData(Object message, CompletionHandler<Object> handler) {
        activity.runOnUiThread(() -> service.SaveData(message, handler));
    }

    @JavascriptInterface
    public void IsHasMethod(Object message, CompletionHandler<Object> handler) {
        activity.runOnUiThread(() -> service.IsHasMethod(message, handler));
    }

    @JavascriptInterface
    public void Toast(Object message) {
        activity.runOnUiThread(() -> service.Toast(message));
    }
}
