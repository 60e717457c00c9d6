/*
 * Forwards OkHttp log lines to Logcat under the tag "TAG", but only while the static
 * HttpManager.debug flag is true.
 */
package com.valvatro.http;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

class HttpLogger implements HttpLoggingInterceptor.Logger {

    final HttpManager manager;

    HttpLogger(HttpManager manager) {
        this.manager = manager;
    }

    @Override
    public void log(String message) {
        if (HttpManager.debug) {
            Log.d("TAG", message);
        }
    }
}
