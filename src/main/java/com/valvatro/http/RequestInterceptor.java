/*
 * Copies each outgoing request with one added header, named by HttpManager.APK_NAME and set to the
 * package name of HttpManager.activity, which must be set before any request is made.
 */
package com.valvatro.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 请求拦截器：为每个请求加上应用包名的请求头
 */
class RequestInterceptor implements Interceptor {

    final HttpManager manager;

    RequestInterceptor(HttpManager manager) {
        this.manager = manager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header(HttpManager.APK_NAME, HttpManager.activity.getPackageName())
                .build());
    }
}
