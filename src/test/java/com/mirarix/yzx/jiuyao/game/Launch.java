/*
 * Runs the bridge interactively from the command line. main runs the single JUnit method under
 * Robolectric, which builds one Page and reads stdin line by line until end of input, dispatching
 * each line by its first word. After every line, including blank ones, it prints the toasts not
 * printed yet, using a running index into the application's toast list.
 */
package com.mirarix.yzx.jiuyao.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.valvatro.jsp.YZXJavascriptInterface;
import com.zqhy.sdk.platform.JYGameSDKApi;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app under Robolectric against the backend stand-in, prints the URL it loads, then plays the game
 * page's part: each input line "Method {json}" goes to the JS bridge, "back" presses the back key and "relogin"
 * has the channel SDK ask for a new login; it prints what goes back to the page and each toast. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    public static void main(String[] args) {
        // Going through JUnitCore lets the Robolectric runner set up the Android environment that
        // a plain main would lack.
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1); // Robolectric leaves non-daemon threads behind
    }

    @Test
    public void run() throws Exception {
        Page page = new Page();
        System.out.println("loaded: " + page.loadedUrl());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        int shown = 0;
        for (String line; (line = in.readLine()) != null; ) {
            // Splits at the first run of whitespace: "Pay {\"a\":1}" gives the method Pay, and a
            // blank line gives an empty method, which the branches skip.
            String method = line.trim().split("\\s+", 2)[0];
            if (method.equals("back")) {
                page.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                // Prints null when the activity has not finished within await's 5 s.
                System.out.println("finishing: " + page.await(() -> page.activity.isFinishing() ? true : null));
            } else if (method.equals("relogin")) {
                JYGameSDKApi.getInstance().fireReLogin();
                // Runs the posted onReLogin callback and anything it queues on the main looper.
                shadowOf(Looper.getMainLooper()).idle();
            } else if (!method.isEmpty()) {
                // The data is everything after the method name, trimmed; a bare method name sends
                // an empty object.
                String data = line.trim().substring(method.length()).trim();
                System.out.println("bridge: " + page.call(method, data.isEmpty() ? "{}" : data));
                // Only a two-parameter method of YZXJavascriptInterface is awaited for a page
                // answer; for the others, answer would spend its full 5 s and give null.
                if (Arrays.stream(YZXJavascriptInterface.class.getMethods())
                        .anyMatch(m -> m.getName().equals(method) && m.getParameterCount() == 2)) {
                    System.out.println("answer: " + page.answer());
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<Toast> toasts = shadowOf(page.activity.getApplication()).getShownToasts();
            // shown carries over between lines, so each toast is printed once and in order.
            for (; shown < toasts.size(); shown++) {
                // The toast's text comes from the shadow's private text field, read by reflection.
                System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(shown)), "text"));
            }
        }
    }
}
