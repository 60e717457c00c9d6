/*
 * Adjusts requests and responses according to network availability. Offline requests are forced
 * onto the cache. Every response gets a Cache-Control header chosen by connectivity and loses the
 * header named by APK_NAME. Connectivity is checked against HttpManager.activity, so
 * HttpManager.getInstance must have run first.
 */
package com.valvatro.http;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 缓存拦截器
 */

class CacheInterceptor implements Interceptor {

    final HttpManager manager;

    CacheInterceptor(HttpManager manager) {
        this.manager = manager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // 无网络时强制读取缓存
        if (!NetworkUtils.isNetworkAvailable(HttpManager.activity)) {
            // With FORCE_CACHE, OkHttp answers only from the cache, and with nothing cached it
            // returns a 504 instead of going to the network.
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }

        Response response = chain.proceed(request);

        if (NetworkUtils.isNetworkAvailable(HttpManager.activity)) {
            // 28天
            int maxStale = 60 * 60 * 24 * 28;
            response = response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .removeHeader(HttpManager.APK_NAME)
                    .build();
        } else {
            response = response.newBuilder()
                    .header("Cache-Control", "public, max-age=" + 0)
                    .removeHeader(HttpManager.APK_NAME)
                    .build();
        }
        return response;
    }
}
