/*
 * Sends the four backend calls. Each call builds a fresh form map of device values from
 * DeviceInfo, overlays its own values, and hands the Retrofit observable to HttpManager. The reply
 * body is read once as text. The listener gets onSuccess with the raw JSON when status is 1, and
 * otherwise onFault with the reply's msg or an error message. One lazily created instance is
 * shared.
 */
package com.valvatro.service.impl;

import android.app.Activity;

import com.valvatro.api.ApiService;
import com.valvatro.api2.SdkApi;
import com.valvatro.http.DeviceInfo;
import com.valvatro.http.HttpManager;
import com.valvatro.model.PostLoginModel;

import org.json.JSONObject;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;

/**
 * YZX后台接口：每次请求带上设备参数，返回 status 为 1 时成功
 */
public class YZXHelper implements SdkApi {

    private static YZXHelper instance;

    /**
     * synchronized so that concurrent first calls cannot build two instances.
     */
    public static synchronized YZXHelper getInstance() {
        if (instance == null) {
            instance = new YZXHelper();
        }
        return instance;
    }

    @Override
    public void toInit(Activity activity, OnYZXResultListener onYZXResultListener) {
        request(activity, api(activity).init(params(activity)), onYZXResultListener);
    }

    @Override
    public void toLogin(Activity activity, PostLoginModel postLoginModel, OnYZXResultListener onYZXResultListener) {
        // buildParams must return a mutable map, because the call adds its own keys to it.
        Map<String, String> map = params(activity);
        map.put("username", postLoginModel.getUsername());
        map.put("openid", postLoginModel.getOpenid());
        map.put("params", postLoginModel.getParams());
        request(activity, api(activity).login(map), onYZXResultListener);
    }

    @Override
    public void toPay(Activity activity, Map<String, String> params, OnYZXResultListener onYZXResultListener) {
        Map<String, String> map = params(activity);
        // putAll lets caller values replace device values stored under the same key.
        map.putAll(params);
        request(activity, api(activity).pay(map), onYZXResultListener);
    }

    @Override
    public void callInfo(Activity activity, Map<String, String> defaultParam, OnYZXResultListener onYZXResultListener) {
        Map<String, String> map = params(activity);
        map.putAll(defaultParam);
        request(activity, api(activity).role(map), onYZXResultListener);
    }

    private Map<String, String> params(Activity activity) {
        return DeviceInfo.getInstance(activity).buildParams();
    }

    private ApiService api(Activity activity) {
        return HttpManager.getInstance(activity).getApiService();
    }

    private void request(Activity activity, Observable<ResponseBody> observable, OnYZXResultListener listener) {
        HttpManager.getInstance(activity).request(observable, new DisposableObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    String json = body.string();
                    JSONObject object = new JSONObject(json);
                    // A missing status reads as 0 and counts as a failure.
                    if (object.optInt("status") == 1) {
                        listener.onSuccess(json);
                    } else {
                        listener.onFault(object.optString("msg", "请求失败"));
                    }
                } catch (Exception e) {
                    listener.onFault(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors from the observable, such as a failed connection, arrive here instead of
                // in onNext.
                listener.onFault(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
