/*
 * Robolectric tests that drive MainActivity through Page: start builds a fresh Page before every
 * test, each test sends bridge calls by method name and reads the JSON the activity hands to the
 * page callback, and shadows of the connectivity manager, toasts, WebView and process supply the
 * device state. close tears down that Page's activity after each test. A test that builds a second
 * Page closes its controller itself.
 */
package com.mirarix.yzx.jiuyao.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zqhy.sdk.ui.FloatWindowManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The page's calls that MainActivity answers itself, its start, lifecycle and exit. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    private Page page;

    /**
     * The Page constructor starts the shared backend, moves Robolectric's clock on and sets up
     * MainActivity through create, start and resume, so every test begins with a resumed activity.
     */
    @Before
    public void start() throws Exception {
        page = new Page();
    }

    @After
    public void close() {
        page.controller.close();
    }

    @Test
    public void startLoadsTheGameUrlThatTheBackendAnswered() throws Exception {
        // The backend answers /init with /game/<gameid>/index.html?channelid=<channelid>, so this
        // expected URL holds only while the app posts gameid 1 and channelid 1.
        assertEquals(page.backend.server.url("/game/1/index.html?channelid=1").toString(), page.loadedUrl());
    }

    @Test
    public void initDSBridgeAnswersTheBridgeAndNetworkType() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) page.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is set again before each call because the answer reflects the network active
        // at call time: Wi-Fi must give WIFI, mobile UMTS must give 3G, and no active network must
        // give the no-network text.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        page.call("InitDSBridge", "{}");
        JSONObject answer = page.answerJson();
        assertEquals("AndroidSDKBridge", answer.getString("Bridge"));
        assertEquals("WIFI", answer.getString("NetworkType"));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, android.telephony.TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED));
        page.call("InitDSBridge", "{}");
        assertEquals("3G", page.answerJson().getString("NetworkType"));

        shadowOf(cm).setActiveNetworkInfo(null);
        page.call("InitDSBridge", "{}");
        assertEquals("没有网络", page.answerJson().getString("NetworkType"));
    }

    @Test
    public void isHasMethodAnswersOnlyForServedMethods() throws Exception {
        // Status 200 marks a method the activity serves itself; Share and an unknown name both
        // give -200, so Share is not among those methods.
        page.call("IsHasMethod", "{\"MethodName\":\"Pay\"}");
        assertEquals(200, page.answerJson().getInt("status"));
        page.call("IsHasMethod", "{\"MethodName\":\"Share\"}");
        assertEquals(-200, page.answerJson().getInt("status"));
        page.call("IsHasMethod", "{\"MethodName\":\"Nothing\"}");
        assertEquals(-200, page.answerJson().getInt("status"));
    }

    @Test
    public void toastShowsItsText() throws Exception {
        // A JSON object shows its Text field, while the plain string in the second call, which is
        // not JSON, is shown whole.
        page.call("Toast", "{\"Text\":\"hi\"}");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        page.call("Toast", "plain words");
        assertEquals("plain words", ShadowToast.getTextOfLatestToast());
    }

    /** Records the WebView's debugging switch, which Robolectric's own WebView drops. */
    @Implements(WebView.class)
    public static class DebuggingSwitch extends ShadowWebView {
        /**
         * Null until MainActivity calls the setter, so the assertion also fails when the setter
         * was never called.
         */
        static Boolean enabled;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean on) {
            enabled = on;
        }
    }

    @Test
    @Config(shadows = DebuggingSwitch.class)
    public void webContentsDebuggingIsOffInAReleaseBuild() {
        // The Page built in start already ran MainActivity under this shadow, so the flag holds
        // whatever the activity passed.
        assertEquals(false, DebuggingSwitch.enabled);
    }

    @Test
    public void unknownMethodIsReportedNotThrown() throws Exception {
        // call returns the bridge's own reply, not the page answer: code -1 for a method the
        // activity lacks and 0 for one it has, and no exception reaches the test.
        assertEquals(-1, new JSONObject(page.call("NoSuchMethod", "{}")).getInt("code"));
        assertEquals(0, new JSONObject(page.call("UserCenter", "{}")).getInt("code"));
    }

    @Test
    public void webViewPausesOnStopOnlyInTheBackground() throws Exception {
        // The float window shows once the activity is resumed and must be hidden again by stop.
        assertTrue(FloatWindowManager.getInstance(page.activity).isShowing());
        page.controller.pause().stop();
        assertFalse(FloatWindowManager.getInstance(page.activity).isShowing());
        assertTrue(shadowOf(page.webView).wasOnPauseCalled());

        // Here another activity of the app is resumed before the game stops, so the app stays in
        // front and the WebView must keep running.
        Page second = new Page();
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        second.controller.pause().stop();
        assertFalse(shadowOf(second.webView).wasOnPauseCalled());
        other.close();
        second.controller.close();
    }

    @Test
    public void logoutAndBackExit() throws Exception {
        // Logout must both finish the activity and kill the app's own process, which Robolectric
        // records rather than performs; await gives the main looper time to get there.
        page.call("Logout", "{}");
        assertTrue(page.await(() -> page.activity.isFinishing() ? true : null));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // A new Page is needed because the first activity is already finishing; the back key
        // alone, with no bridge call, must also finish the activity.
        Page second = new Page();
        second.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(second.await(() -> second.activity.isFinishing() ? true : null));
        second.controller.close();
    }
}
