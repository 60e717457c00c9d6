/*
 * Lets a bridge method answer later; with DWebView, only the first complete call reaches the page.
 */
package com.valvatro.dsbridge;

/**
 * 异步JS接口的回调，complete 把结果交回页面
 */
public interface CompletionHandler<T> {

    void complete(T retValue);
}
