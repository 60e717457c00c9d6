/*
 * Hosts the game page in a DWebView and connects its JavaScript calls to JYGameSDKApi and to the
 * YZXHelper backend. Startup runs in a fixed order: the WebView and its JS bridge are configured
 * first, then SDK init must succeed, then backend init returns the game URL that is loaded into
 * the page. Each bridge call that expects an answer stores its CompletionHandler in a field, and
 * the SDK or backend callbacks later reply through loginCallBack, payCallBack or roleCallBack.
 * Login chains the SDK login and then the backend login, payment chains a backend order and then
 * the SDK payment, and both share the openid, username and token fields.
 */
package com.mirarix.yzx.jiuyao.game;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirarix.yzx.jiuyao.game.utils.CheckDoubleClick;
import com.mirarix.yzx.jiuyao.game.utils.GsonUtil;
import com.mirarix.yzx.jiuyao.game.utils.NetWorkUtils;
import com.mirarix.yzx.jiuyao.game.utils.SupportMethod;
import com.mirarix.yzx.jiuyao.game.utils.ToastUtils;
import com.valvatro.dsbridge.CompletionHandler;
import com.valvatro.dsbridge.DWebView;
import com.valvatro.init.YZXGameSdk;
import com.valvatro.jsp.AppLifecycleHandler;
import com.valvatro.jsp.YZXJavascriptInterface;
import com.valvatro.jsp.YeZiXService;
import com.valvatro.model.CallBackModel;
import com.valvatro.model.ExitGameModel;
import com.valvatro.model.InitModel;
import com.valvatro.model.LoginModel;
import com.valvatro.model.PayJSModel;
import com.valvatro.model.PayOrderModel;
import com.valvatro.model.PostLoginModel;
import com.valvatro.model.RoleModel;
import com.valvatro.service.impl.OnYZXResultListener;
import com.valvatro.service.impl.YZXHelper;
import com.zqhy.sdk.callback.ExitCallBack;
import com.zqhy.sdk.callback.InitCallBack;
import com.zqhy.sdk.callback.LoginCallBack;
import com.zqhy.sdk.callback.PayCallBack;
import com.zqhy.sdk.callback.ReLoginCallBack;
import com.zqhy.sdk.model.PayParams;
import com.zqhy.sdk.platform.JYGameSDKApi;
import com.zqhy.sdk.ui.FloatWindowManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    //WebView容器
    private DWebView mWebView;
    /**
     * Bridge object exposed to the page; listenJSP gives it the YeZiXService whose methods receive
     * every JS call.
     */
    private YZXJavascriptInterface javascriptInterface;
    /**
     * Set to true on the first page start or first String-variant override and never reset, so it
     * gates one extra loadUrl only.
     */
    private boolean isLoadUrl = false;

    //Activity指针
    private Activity mContext;
    //登录回调指针
    private CompletionHandler<Object> mLoginCompletionHandler;
    //支付回调指针
    private CompletionHandler<Object> mPayCompletionHandler;
    //角色信息接口回调指针
    private CompletionHandler<Object> mSaveDataCompletionHandler;
    //存储用户的openid
    private String yzxOpenid = "";
    //存储用户的渠道id
    private String channelid = "";

    private Handler mHandler = new Handler();

    /**
     * Filled by a successful SDK login in doLogin and read by yzxLogin and doPay; they stay empty
     * strings until then.
     */
    private String mUsername = "";
    private String mToken = "";
    private String mUid = "";

    /**
     * Set by the SDK re-login callback so that the next JS Login call is absorbed instead of
     * starting a second login.
     */
    private boolean isLogout = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Kept so the anonymous callbacks below can pass the activity as context without writing
        // MainActivity.this.
        mContext = this;
        //初始化WebView
        mWebView = findViewById(R.id.webview);
        //初始化YZX后台对接接口
        YZXGameSdk.initSDK();
        //配置WebView
        initWebView();
        //初始化SDK
        initSDK();
    }

    /**
     * Must finish before any URL loads: it attaches the JS object, zoom rule and WebViewClient,
     * and calls listenJSP last so the service exists before the page can call it.
     */
    private void initWebView() {

        //仅调试版开启DWebView调试功能
        DWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);


        javascriptInterface = new YZXJavascriptInterface(mContext);
        mWebView.addJavascriptObject(javascriptInterface, null);

        //设置缩放规则,以适应更多手机
        DisplayMetrics metrics = new DisplayMetrics();
        WebSettings settings = mWebView.getSettings();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        // Only exact density constants match; for example a 480 dpi (DENSITY_XXHIGH) screen
        // matches none of them and falls through to MEDIUM, while 320 dpi (DENSITY_XHIGH) gets
        // FAR.
        if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_TV) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        // The client aborts on certificate errors and routes every navigation through
        // view.loadUrl.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书错误时中止加载
                handler.cancel();
            }

            // On the very first page start, which follows initYZX loading the game URL, the same
            // URL is loaded once more explicitly and the flag blocks any later repeat.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //仅首次加载时重新载入该地址
                if (!isLoadUrl) {
                    isLoadUrl = true;
                    view.loadUrl(url);
                }
                super.onPageStarted(view, url, favicon);
            }

            // Reached only on releases before API 24; after the first load it loads nothing but
            // still returns true, so link navigations are dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!isLoadUrl) {
                    isLoadUrl = true;
                    view.loadUrl(url);
                }
                return true;
            }

            // From API 24 the framework calls this variant instead; it ignores isLoadUrl, loads
            // every requested URL itself and returns true so the WebView does not navigate on its
            // own as well.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                }


                return true;
            }
        });
        // Done after the client is set so the bridge service is in place before initSDK can lead
        // to a page load.
        listenJSP();

    }


    public void listenJSP() {
        javascriptInterface.setService(new YeZiXService() {
            @Override
            public void InitDSBridge(Object message, CompletionHandler<Object> handler) {
                // Answers the page's bridge handshake with a JSON map holding the bridge name and
                // a network label.
                Map<String, String> map = new HashMap<>();
                map.put("Bridge", "AndroidSDKBridge");
                String networkType = "没有网络";
                //获取网络状态
                int connectedType=NetWorkUtils.getConnectedType(mContext);
                if (connectedType==1){
                    networkType="WIFI";
                }else if (connectedType==4){
                    networkType="4G";
                }else if (connectedType==3){
                    networkType="3G";
                }else if (connectedType==2){
                    networkType="2G";
                }
                map.put("NetworkType",networkType);
                String mapJson = GsonUtil.GsonString(map);
                handler.complete(mapJson);
            }

            @Override
            public void UserCenter(Object message) {
            }

            @Override
            public void Share(Object message, CompletionHandler<Object> handler) {
            }

            @Override
            public void SwitchAccount(Object message) {
            }

            @Override
            public void Login(Object message, CompletionHandler<Object> handler) {
                // Only the latest handler is kept; a second Login before the first finishes makes
                // both results go to the newer handler.
                mLoginCompletionHandler = handler;
                // Fast repeated calls are ignored; if a re-login is already running, the call only
                // clears isLogout and waits for that login's result.
                if (!CheckDoubleClick.isFastDoubleClick()) {
                    if (!isLogout) {
                        doLogin();
                    } else {
                        isLogout = false;
                    }
                }
            }

            @Override
            public void Logout(Object message) {
                ExitGameModel model = GsonUtil.GsonToBean(message.toString(), ExitGameModel.class);
                // Runs the same exit dialog as the back key; the page gets no reply for this call.
                exitGame();
            }

            @Override
            public void Pay(Object message, CompletionHandler<Object> handler) {
                mPayCompletionHandler = handler;
                // The openid always comes from the last backend login, overriding any value in the
                // message, and is an empty string before that.
                PayJSModel model = GsonUtil.GsonToBean(message.toString(), PayJSModel.class);
                model.setOpenID(yzxOpenid);
                yzxPay(model);
            }

            @Override
            public void SaveData(Object message, CompletionHandler<Object> handler) {
                // The handler is stored before parsing, so an unparsable message leaves it
                // unanswered because of the early return below.
                mSaveDataCompletionHandler = handler;
                RoleModel model = GsonUtil.GsonToBean(message.toString(), RoleModel.class);
                if (model == null) return;
                model.setOpenID(yzxOpenid);
                callRoleInfo(model);
            }

            @Override
            public void IsHasMethod(Object message, CompletionHandler<Object> handler) {
                try {
                    JSONObject jsonObject = new JSONObject(message.toString());
                    // optString yields an empty string when MethodName is missing, so that lookup
                    // goes to SupportMethod with an empty name.
                    String methodName = jsonObject.optString("MethodName");
                    boolean isCan = SupportMethod.isSupportMethod(methodName);
                    Map<String, Object> map = new HashMap<>();
                    if (isCan) {
                        map.put("status", 200);
                        map.put("statusText", "支持");
                    } else {
                        map.put("status", -200);
                        map.put("statusText", "不支持");
                    }
                    String mapJson = GsonUtil.GsonString(map);
                    handler.complete(mapJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Toast(Object message) {
                // A JSON message shows its Text field; anything else falls back to showing the raw
                // message text.
                if (message == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(message.toString());
                    String text = jsonObject.optString("Text");
                    showToast(text);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(message.toString());
                }
            }
        });
    }

    /**
     * 初始化SDK
     */
    public void initSDK() {
        // Only onInitSuccess continues startup; on failure a toast is shown and initYZX never
        // runs, so no game URL is loaded.
        JYGameSDKApi.getInstance().init(mContext, "YOUR_APP_ID",
                "YOUR_APP_KEY",
                new InitCallBack() {
                    @Override
                    public void onInitSuccess() {
                        // Backend init starts only after SDK init succeeds, and the re-login
                        // callback is registered only on this success path.
                        writeLog("init Success");
                        //SDK初始化成功后初始化YZX后台接口
                        initYZX();
                        //注册统一重登陆回调的接口
                        JYGameSDKApi.getInstance().registerReLoginCallBack(reLoginCallBack);
                    }

                    @Override
                    public void onInitFailure(String message) {
                        writeLog("init failure" + "  " + message);
                        showToast("初始化失败\n" + "失败原因：" + message);
                    }
                });
    }

    public void initYZX() {
        // The backend reply carries the game URL, and loading it here is the first page load,
        // which onPageStarted then repeats once.
        YZXHelper.getInstance().toInit(mContext, new OnYZXResultListener() {
            @Override
            public void onSuccess(String json) {
                InitModel model = GsonUtil.GsonToBean(json, InitModel.class);
                mWebView.loadUrl(model.getData().getGameurl());
            }

            @Override
            public void onFault(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 执行SDK登陆接口，若登陆成功则执行后台对接的登陆接口
     */
    public void doLogin() {
        // The SDK result decides the next step: success goes on to the backend login, while
        // failure and cancel reply to the page straight away.
        JYGameSDKApi.getInstance().login(MainActivity.this, new LoginCallBack() {
            @Override
            public void onLoginSuccess(String uid, String username, String token) {
                writeLog("onLoginSuccess" + "--" + uid + "  " + username);
                // Stored before yzxLogin because it reads these fields instead of taking
                // parameters.
                mUid = uid;
                mUsername = username;
                mToken = token;
                yzxLogin();
            }

            @Override
            public void onLoginFailure(String message) {
                writeLog("onLoginFailure message:" + message);
                // Status codes sent to the page are 1 success, 0 failure and 2 cancel.
                loginCallBack(0, "登录失败");
            }

            @Override
            public void onLoginCancel() {
                writeLog("onLoginCancel");
                loginCallBack(2, "登录取消");
            }
        });
    }

    /**
     * 执行YZX后台接口的登陆回调
     */
    public void yzxLogin() {
        Map<String, String> params = new HashMap<>();
        // A null uid is sent as an empty string; username and token are put in unchanged.
        params.put("uid", mUid == null ? "" : mUid);
        params.put("username", mUsername);
        params.put("token", mToken);
        PostLoginModel model = new PostLoginModel();
        model.setUsername(mUsername);
        // The request uses the SDK username for both username and openid; the backend's own openid
        // only arrives in the response.
        model.setOpenid(mUsername);
        model.setParams(GsonUtil.GsonString(params));
        YZXHelper.getInstance().toLogin(mContext, model, new OnYZXResultListener() {
            @Override
            public void onSuccess(String json) {
                LoginModel lModel = GsonUtil.GsonToBean(json, LoginModel.class);
                // yzxOpenid and channelid are saved here and later stamped into every Pay and
                // SaveData request.
                yzxOpenid = lModel.getData().getOpenid();
                channelid = lModel.getData().getChannelid();
                CallBackModel callBackModel = new CallBackModel();
                callBackModel.setStatus(1);
                callBackModel.setStatusText("登录成功");
                CallBackModel.DataBean dataBean = new CallBackModel.DataBean();
                dataBean.setOpenid(lModel.getData().getOpenid());
                dataBean.setTimestamp(lModel.getData().getTs());
                dataBean.setSign(lModel.getData().getSign());
                dataBean.setChannelid(channelid);
                callBackModel.setData(dataBean);
                // The page first gets the full payload with openid, timestamp, sign and channel
                // id, then loginCallBack sends a status-only result through the same handler.
                if (mLoginCompletionHandler!=null){
                    mLoginCompletionHandler.complete(GsonUtil.GsonString(callBackModel));
                }
                loginCallBack(1, "登录成功");
            }

            @Override
            public void onFault(String msg) {
                // A backend failure is reported the same way as an SDK failure, status 0.
                loginCallBack(0, "登录失败");
            }
        });
    }

    /**
     * 执行YZX后台接口上传角色信息
     */
    public void callRoleInfo(RoleModel roleModel) {
        // Sends the stored openid with the page's role fields; dataType goes to the backend as the
        // type parameter.
        Map<String, String> map = new HashMap<>();
        map.put("openid", yzxOpenid);
        map.put("serverid", roleModel.getServerID());
        map.put("servername", roleModel.getServerName());
        map.put("roleid", roleModel.getRoleID());
        map.put("rolename", roleModel.getRoleName());
        map.put("rolelevel", roleModel.getRoleLevel());
        map.put("type", roleModel.getDataType());

        YZXHelper.getInstance().callInfo(mContext, map, new OnYZXResultListener() {
            @Override
            public void onSuccess(String json) {
                // Role reports use 200 for success and -200 for failure, unlike login and pay.
                roleCallBack(200, "上报成功");
            }

            @Override
            public void onFault(String msg) {
                roleCallBack(-200, "上报失败");
            }
        });
    }

    /**
     * 执行YZX后台充值接口，若充值下单成功则执行SDK的充值接口
     */
    public void yzxPay(PayJSModel jsModel) {
        // First step of paying: the backend creates an order from the page's fields, and only its
        // success leads to doPay.
        Map<String, String> map = new HashMap<>();
        map.put("openid", yzxOpenid);
        map.put("warename", jsModel.getWareName());
        map.put("paybill", jsModel.getBill());
        map.put("count", jsModel.getCount());
        map.put("extstr", jsModel.getExtStr());
        map.put("serverid", jsModel.getServerID());
        map.put("servername", jsModel.getServerName());
        map.put("roleid", jsModel.getRoleID());
        map.put("rolename", jsModel.getRoleName());
        map.put("rolelevel", jsModel.getRoleLevel());
        map.put("signature", jsModel.getSignature());
        YZXHelper.getInstance().toPay(mContext, map, new OnYZXResultListener() {
            @Override
            public void onSuccess(String json) {
                // The order id from this response links the SDK payment to the backend order.
                PayOrderModel orderModel = GsonUtil.GsonToBean(json, PayOrderModel.class);
                doPay(jsModel, orderModel.getData());
            }

            @Override
            public void onFault(String msg) {
                // A backend order failure both shows a toast and replies status 0, and the SDK
                // payment is never started.
                showToast("支付失败");
                payCallBack(0, "支付失败");
            }
        });
    }

    public void doPay(PayJSModel payJSModel, PayOrderModel.DataBean dbean) {
        // Second step of paying, run only after the backend order exists; it needs a prior SDK
        // login for username and token.
        PayParams params = new PayParams();
        params.extendsinfo = dbean.getOrderid();
        params.username = mUsername;
        params.token = mToken;
        // Integer.parseInt throws NumberFormatException if the server id is not a plain integer,
        // before the SDK is called.
        params.serverid = Integer.parseInt(payJSModel.getServerID());
        // The bill is divided by 100, so a bill of "600" becomes an amount of 6.0.
        params.amount = Float.parseFloat(payJSModel.getBill()) / 100.0f;
        params.role_id = payJSModel.getRoleID();
        params.role_name = payJSModel.getRoleName();
        params.product_name = payJSModel.getWareName();
        params.servername = payJSModel.getServerName();
        // The backend order id is sent both as extendsinfo and as out_trade_no.
        params.out_trade_no = dbean.getOrderid();

        JYGameSDKApi.getInstance().pay(MainActivity.this, params, new PayCallBack() {
            @Override
            public void onPaySuccess(String message) {
                writeLog("onPaySuccess message:" + message);
                // Pay replies use 1 success, 0 failure and 2 cancel.
                payCallBack(1, "支付成功");
            }

            @Override
            public void onPayFailure(String message) {
                writeLog("onPayFailure message:" + message);
                payCallBack(0, "支付失败");
            }

            @Override
            public void onPayCancel() {
                writeLog("onPayCancel");
                payCallBack(2, "支付取消");
            }
        });
    }

    /*
    重新登录回调接口：标记为已登出并重新执行登录
     */
    ReLoginCallBack reLoginCallBack = new ReLoginCallBack() {
        // Sets isLogout before doLogin so that a Login call from the page during this re-login is
        // absorbed; the result goes to whatever login handler was stored last.
        @Override
        public void onReLogin() {
            Log.e("RELOGIN", "RELOGIN");
            isLogout = true;
            doLogin();
        }
    };

    /**
     * 返回登陆回调结果
     *
     * @param status     状态码 1、登陆成功 0、登陆失败 2、登录取消
     * @param statusText 提示信息
     */
    public void loginCallBack(int status, String statusText) {
        // With no stored handler, for example after a re-login before the page ever called Login,
        // the result is built and then dropped.
        CallBackModel jsOutModel = new CallBackModel();
        jsOutModel.setStatus(status);
        jsOutModel.setStatusText(statusText);
        if (mLoginCompletionHandler != null) {
            mLoginCompletionHandler.complete(GsonUtil.GsonString(jsOutModel));
        }
    }

    /**
     * 返回支付回调结果
     *
     * @param status     状态码 1、成功 0、失败 2、取消
     * @param statusText 提示信息
     */
    public void payCallBack(int status, String statusText) {
        // Replies to the last stored Pay handler; nothing is sent if Pay was never called.
        CallBackModel jsOutModel = new CallBackModel();
        jsOutModel.setStatus(status);
        jsOutModel.setStatusText(statusText);
        if (mPayCompletionHandler != null) {
            mPayCompletionHandler.complete(GsonUtil.GsonString(jsOutModel));
        }
    }

    /**
     * 返回角色上报回调结果
     *
     * @param status     状态码 200、成功 -200、失败
     * @param statusText 提示信息
     */
    public void roleCallBack(int status, String statusText) {
        // Replies to the last stored SaveData handler, if any.
        CallBackModel jsOutModel = new CallBackModel();
        jsOutModel.setStatus(status);
        jsOutModel.setStatusText(statusText);
        if (mSaveDataCompletionHandler != null) {
            mSaveDataCompletionHandler.complete(GsonUtil.GsonString(jsOutModel));
        }
    }

    /**
     * 打印toast
     *
     * @param text
     */
    public void showToast(String text) {
        ToastUtils.showToast(mContext, text);
    }

    /**
     * 打印log
     *
     * @param text
     */
    public void writeLog(String text) {
        Log.e("TAG", text);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches the default handling; it always opens the SDK exit flow and
        // reports the key as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitGame();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出游戏
     *
     */
    public void exitGame() {
        // Only onExit ends the game, finishing the activity and then killing the process; cancel
        // and continue leave it running.
        JYGameSDKApi.getInstance().exit(MainActivity.this, 1, new ExitCallBack() {
            @Override
            public void onExit() {
                MainActivity.this.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            @Override
            public void onCancel() {

            }

            @Override
            public void onContinueGame() {
            }
        }, null);

    }

    @Override
    protected void onResume() {
        super.onResume();
        //显示浮球
        FloatWindowManager.getInstance(getApplicationContext()).showFloat();
        // The null check covers resumes where the WebView has not been assigned yet.
        if (mWebView!=null){
            mWebView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //隐藏浮球
        FloatWindowManager.getInstance(getApplicationContext()).hideFloat();
        // The WebView is paused only when AppLifecycleHandler.isApplicationInBackground() returns
        // true, so stopping under another activity of the app keeps the page running.
        if (AppLifecycleHandler.isApplicationInBackground()){
            if (mWebView!=null){
                mWebView.onPause();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing 0 for both animations turns off the transition animation as the activity pauses.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed before the float window so the page stops running before the
        // float is removed.
        if (mWebView != null) {
            mWebView.destroy();
        }
        FloatWindowManager.getInstance(getApplicationContext()).destroyFloat();
    }
}
