/*
 * Shared harness for the game tests and the command-line runner. The constructor starts the
 * backend once per JVM and sets up MainActivity. call invokes the WebView's _dsbridge object by
 * reflection under a fresh callback name, while answer and loadedUrl poll the main looper through
 * await until the WebView shadow shows the result. callbacks numbers the calls, and answer looks
 * only for the latest number.
 */
package com.mirarix.yzx.jiuyao.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valvatro.backend.GameBackend;
import com.valvatro.dsbridge.DWebView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Method;
import java.time.Duration;

/** Starts MainActivity against the backend stand-in and plays the game page's part on its JS bridge. */
class Page {

    /**
     * Counts the Pages made in this JVM, so each one moves the clock further than the last: the
     * third Page advances it by 3 minutes.
     */
    private static int started;
    final GameBackend backend;
    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final DWebView webView;
    private int callbacks;

    Page() throws Exception {
        backend = GameBackend.start();
        // Robolectric's clock restarts with each test while CheckDoubleClick keeps the last tap.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(++started));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
    }

    /** Sends the call as the page's script does: _dsbridge.call(method, {"data": ..., "_dscbstub": ...}). */
    String call(String method, Object data) throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // a player's taps, not a fast double tap
        Object bridge = shadowOf(webView).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        // The bridge's class may not be public, and setAccessible lets invoke reach its public
        // method anyway.
        call.setAccessible(true);
        // The callback names run dscb1, dscb2 and so on within one Page.
        JSONObject args = new JSONObject().put("data", data).put("_dscbstub", "dscb" + ++callbacks);
        return (String) call.invoke(bridge, method, args.toString());
    }

    /** What the bridge sent to the last call's page callback, waiting up to 5 s; null if nothing came. */
    String answer() throws Exception {
        String prefix = "dscb" + callbacks + "(";
        return await(() -> {
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            // Expects dscbN(<json>.data); and cuts away the prefix and the .data); tail:
            // dscb3({"data":"x"}.data); gives {"data":"x"}, and its data field "x" is returned. A
            // missing data field gives an empty string.
            return js != null && js.startsWith(prefix)
                    ? new JSONObject(js.substring(prefix.length(), js.length() - ".data);".length())).optString("data")
                    : null;
        });
    }

    JSONObject answerJson() throws Exception {
        return new JSONObject(answer());
    }

    /** Runs the main looper until the value is there, for up to 5 s. */
    <T> T await(Supplier<T> value) throws Exception {
        // Runs 100 rounds of 50 ms looper time plus 50 ms of real sleep, about 5 s each; the real
        // sleep lets other threads, such as the backend's, make progress.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T v = value.get();
            if (v != null) {
                return v;
            }
            Thread.sleep(50);
        }
        // null means the wait timed out, and answerJson then fails on it.
        return null;
    }

    String loadedUrl() throws Exception {
        return await(() -> shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Like java.util.function.Supplier, but its get may throw, so lambdas can use JSONObject and
     * reflection directly.
     */
    interface Supplier<T> {
        T get() throws Exception;
    }
}
