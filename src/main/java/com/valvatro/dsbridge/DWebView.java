/*
 * Extends WebView with a JavaScript bridge: the page names a method, optionally prefixed with a
 * namespace, and Bridge finds it by reflection on the object registered for that namespace. A
 * method taking one Object answers at once with its return value. A method that also takes a
 * CompletionHandler gets a PageCallback, which later runs the page's named callback on the main
 * thread. Every direct answer is a JSON string whose code is 0 on success and -1 on any failure.
 */
package com.valvatro.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 带JS桥的WebView：页面脚本经 _dsbridge.call(method, args) 调用已注册对象上标注 @JavascriptInterface 的方法，
 * args 为 {"data": 参数, "_dscbstub": 页面回调名}
 */
public class DWebView extends WebView {

    private static final String BRIDGE_NAME = "_dsbridge";
    private static final String LOG_TAG = "dsBridge";
    /**
     * Keyed by namespace; registering again under the same namespace replaces the earlier object.
     */
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // Bridge.call is the single entry point from the page, and WebView runs such calls off the
        // main thread.
        super.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /**
     * 注册页面可调用的对象，namespace 为空时方法名不带前缀
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
        }
    }

    private class Bridge {

        @JavascriptInterface
        public String call(String methodName, String argStr) {
            // "game.Login" splits into namespace "game" and name "Login"; "Login" has no dot, so
            // dot is -1 and the namespace is empty.
            int dot = methodName.lastIndexOf('.');
            String namespace = dot < 0 ? "" : methodName.substring(0, dot);
            String name = methodName.substring(dot + 1);
            Object jsb = javaScriptNamespaceInterfaces.get(namespace);
            try {
                JSONObject args = new JSONObject(argStr);
                Object arg = args.opt("data");
                // Without a stub name, the callback stays null and PageCallback later sends
                // nothing.
                String callback = args.optString("_dscbstub", null);
                Method method = null;
                boolean async = true;
                // If several overloads of the same name qualify, the last one in getMethods order
                // wins.
                for (Method m : jsb == null ? new Method[0] : jsb.getClass().getMethods()) {
                    Class<?>[] types = m.getParameterTypes();
                    if (m.getName().equals(name) && m.isAnnotationPresent(JavascriptInterface.class)
                            && types.length > 0 && types[0] == Object.class
                            && (types.length == 1 || types.length == 2 && types[1] == CompletionHandler.class)) {
                        method = m;
                        async = types.length == 2;
                    }
                }
                if (method == null) {
                    String error = "Js bridge called, but can't find a corresponded JavascriptInterface method: " + methodName;
                    Log.e(LOG_TAG, error);
                    return new JSONObject().put("code", -1).put("data", error).toString();
                }
                // JSONObject drops a key put with a null value, so a void method answers just
                // {"code":0}.
                Object ret = async ? method.invoke(jsb, arg, new PageCallback(callback)) : method.invoke(jsb, arg);
                return new JSONObject().put("code", 0).put("data", ret).toString();
            } catch (Exception e) {
                Log.e(LOG_TAG, "Call failed: " + methodName, e);
                // Reached both for argument text that is not a JSON object and for exceptions
                // thrown by the invoked method.
                return "{\"code\":-1}";
            }
        }
    }

    /**
     * 结果只交回一次，随后页面的回调即被删除
     */
    private class PageCallback implements CompletionHandler<Object> {

        private final String callback;
        private boolean done;

        PageCallback(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object retValue) {
            if (done || callback == null) {
                return;
            }
            done = true;
            try {
                // With callback "cb" and result "ok", this builds cb({"data":"ok"}.data); so
                // JSONObject handles the escaping of the value.
                String script = callback + "(" + new JSONObject().put("data", retValue) + ".data);";
                Runnable run = () -> evaluateJavascript(script, null);
                // evaluateJavascript must run on the main thread, so calls from other threads are
                // posted there.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    run.run();
                } else {
                    mainHandler.post(run);
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "Callback failed: " + callback, e);
            }
        }
    }
}
