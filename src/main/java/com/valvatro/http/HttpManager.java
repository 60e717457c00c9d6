/*
 * Builds one process-wide Retrofit client and runs Rx requests on it. getInstance stores the
 * Activity in a static field before touching the lazy Holder. As a result, the first call's
 * Activity chooses the cache directory, and the constructor never reads a null activity. Later
 * calls only change the Activity that CacheInterceptor consults. request moves work to the io
 * scheduler and delivers results on the main thread. setBaseUrl replaces the Retrofit and
 * ApiService that getApiService hands out.
 */
package com.valvatro.http;

import android.app.Activity;

import com.valvatro.api.ApiConfig;
import com.valvatro.api.ApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {

    public static boolean debug = false;
    private static final int CONNECT_TIMEOUT = 30;
    private static final int READ_TIMEOUT = 30;
    private static final int WRITE_TIMEOUT = 30;
    /* 请求失败的重试次数 */
    private int retryCount = 0;
    public static final String APK_NAME = "yourApkName";
    public String tag = "HttpMethods";
    /**
     * Read only when the singleton is built; setBaseUrl does not change this field.
     */
    public static String baseUrl = ApiConfig.defaultBaseUrl;

    private OkHttpClient.Builder clientBuilder;// okhttp.client
    private Retrofit retrofit;// retrofit
    private ApiService apiService;// 接口

    static Activity activity;

    private HttpManager() {

        clientBuilder = new OkHttpClient.Builder();

        // 设置缓存目录
        File cacheDirectory = new File(activity.getExternalCacheDir(), APK_NAME);
        // 设置缓存的大小为50M
        Cache cache = new Cache(cacheDirectory, 50 * 1024 * 1024);
        // 设置缓存的策略
        CacheInterceptor cacheInterceptor = new CacheInterceptor(this);
        // 绑定缓存
        clientBuilder.cache(cache).addInterceptor(cacheInterceptor);

        clientBuilder.addInterceptor(new RequestInterceptor(this));

        // 请求日志拦截器
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger(this));
        // Added after the cache and request interceptors, so the logged request already carries
        // their changes; BODY level records headers and bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        clientBuilder.addInterceptor(interceptor);

        clientBuilder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);// 连接超时
        clientBuilder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);// 读超时
        clientBuilder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);// 写超时
        clientBuilder.retryOnConnectionFailure(true);// 启用失败重试

        retrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    /* 单例 */
    private static class Holder {
        private static final HttpManager INSTANCE = new HttpManager();
    }

    public static HttpManager getInstance(Activity activity) {
        HttpManager.activity = activity;
        return Holder.INSTANCE;
    }

    /**
     * The observer itself is the Disposable, so callers cancel the call by disposing dis.
     */
    public <T> void request(Observable<T> observable, DisposableObserver<T> dis) {
        observable.subscribeOn(Schedulers.io()) //被观察者运行在子线程
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //观察者运行在主线程
                .retry(retryCount)  //请求失败重连次数
                .subscribe(dis);
    }

    /**
     * 更新baseUrl
     */
    public void setBaseUrl(String url) {
        // Reuses clientBuilder, so the new client keeps the same cache, interceptors and timeouts;
        // Retrofit rejects a base url not ending in "/".
        retrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(url).build();
        // Any ApiService obtained before this call still targets the old base URL.
        apiService = retrofit.create(ApiService.class);
    }

    public ApiService getApiService() {
        return apiService;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
