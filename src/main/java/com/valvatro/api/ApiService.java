/*
 * Declares the four backend calls as Retrofit form posts whose relative paths resolve against the
 * base address; each returns the raw response body for the caller to parse.
 */
package com.valvatro.api;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    @FormUrlEncoded
    @POST("init")
    Observable<ResponseBody> init(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("login")
    Observable<ResponseBody> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("pay")
    Observable<ResponseBody> pay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("role")
    Observable<ResponseBody> role(@FieldMap Map<String, String> params);
}
