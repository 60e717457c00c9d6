/*
 * Declares the four SDK entry points (init, login, pay and an info call). Each takes the current
 * Activity and reports its outcome through an OnYZXResultListener.
 */
package com.valvatro.api2;

import android.app.Activity;

import com.valvatro.model.PostLoginModel;
import com.valvatro.service.impl.OnYZXResultListener;

import java.util.Map;

public interface SdkApi {


    void toInit(Activity activity, OnYZXResultListener onYZXResultListener);

    void toLogin(Activity activity, PostLoginModel postLoginModel, OnYZXResultListener onYZXResultListener);

    void toPay(Activity activity, Map<String, String> params, OnYZXResultListener onYZXResultListener);

    void callInfo(Activity activity, Map<String, String> defaultParam, OnYZXResultListener onYZXResultListener);
}
