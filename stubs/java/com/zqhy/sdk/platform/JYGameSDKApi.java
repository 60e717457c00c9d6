/*
 * One shared instance holds the queued next results. Each call reads its result and resets it
 * under the lock, then posts the callback to the main looper, so nothing arrives until that looper
 * runs. login numbers accounts 10001, 10002 and so on per JVM.
 */
package com.zqhy.sdk.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zqhy.sdk.callback.ExitCallBack;
import com.zqhy.sdk.callback.InitCallBack;
import com.zqhy.sdk.callback.LoginCallBack;
import com.zqhy.sdk.callback.PayCallBack;
import com.zqhy.sdk.callback.ReLoginCallBack;
import com.zqhy.sdk.model.PayParams;

import java.util.UUID;

/**
 * Stand-in for the channel game SDK (sign-in, billing, float window), which no registry serves.
 * Answers reach the callbacks on the main thread. Login succeeds with a stand-in account and pay
 * answers unpaid; only a test's own setNext... call changes the next answer, once.
 */
public class JYGameSDKApi {

    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    public static final int CANCEL = 2;
    /** Exit answers: SUCCESS exits, CANCEL cancels, CONTINUE continues the game. */
    public static final int CONTINUE = 3;

    private static final JYGameSDKApi INSTANCE = new JYGameSDKApi();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ReLoginCallBack reLoginCallBack;
    private int nextLogin = SUCCESS;
    private int nextPay = FAILURE;
    private int nextExit = SUCCESS;
    private int accounts;
    private PayParams lastPayParams;

    public static JYGameSDKApi getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String appId, String appKey, InitCallBack callBack) {
        boolean given = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        handler.post(() -> {
            if (given) {
                callBack.onInitSuccess();
            } else {
                callBack.onInitFailure("appId and appKey are required");
            }
        });
    }

    public void registerReLoginCallBack(ReLoginCallBack callBack) {
        reLoginCallBack = callBack;
    }

    /** The channel asks the game to log in again, as after an account switch. */
    public void fireReLogin() {
        if (reLoginCallBack != null) {
            handler.post(reLoginCallBack::onReLogin);
        }
    }

    public synchronized void login(Activity activity, LoginCallBack callBack) {
        int result = nextLogin;
        nextLogin = SUCCESS;
        String uid = String.valueOf(10000 + ++accounts);
        handler.post(() -> {
            if (result == SUCCESS) {
                callBack.onLoginSuccess(uid, "player" + uid, UUID.randomUUID().toString());
            } else if (result == CANCEL) {
                callBack.onLoginCancel();
            } else {
                callBack.onLoginFailure("login failed");
            }
        });
    }

    public synchronized void pay(Activity activity, PayParams params, PayCallBack callBack) {
        int result = nextPay;
        nextPay = FAILURE;
        lastPayParams = params;
        handler.post(() -> {
            if (result == SUCCESS) {
                callBack.onPaySuccess("paid " + params.amount + " for " + params.out_trade_no);
            } else if (result == CANCEL) {
                callBack.onPayCancel();
            } else {
                callBack.onPayFailure("unpaid");
            }
        });
    }

    public synchronized void exit(Activity activity, int type, ExitCallBack callBack, Object extra) {
        int result = nextExit;
        nextExit = SUCCESS;
        handler.post(() -> {
            if (result == SUCCESS) {
                callBack.onExit();
            } else if (result == CANCEL) {
                callBack.onCancel();
            } else {
                callBack.onContinueGame();
            }
        });
    }

    public synchronized void setNextLoginResult(int result) {
        nextLogin = result;
    }

    public synchronized void setNextPayResult(int result) {
        nextPay = result;
    }

    public synchronized void setNextExitResult(int result) {
        nextExit = result;
    }

    public PayParams getLastPayParams() {
        return lastPayParams;
    }
}
