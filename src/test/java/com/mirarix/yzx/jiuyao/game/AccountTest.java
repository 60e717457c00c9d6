/*
 * Runs the app under Robolectric and drives the bridge through Page. It checks the page's answers,
 * the form fields that page.backend recorded per path, and the values handed to JYGameSDKApi.
 * Login and pay results are steered through setNextLoginResult and setNextPayResult, and each test
 * starts from a freshly loaded page.
 */
package com.mirarix.yzx.jiuyao.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.valvatro.http.HttpManager;
import com.zqhy.sdk.model.PayParams;
import com.zqhy.sdk.platform.JYGameSDKApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import okhttp3.Request;

/** Login, pay and the role report, through the channel SDK stand-in and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Bill 600 and ServerID "3" are the values the pay test expects to see as paybill "600",
     * amount 6.0 and serverid 3.
     */
    private static final String PAY = "{\"WareName\":\"gems\",\"Bill\":600,\"Count\":1,\"ExtStr\":\"x\",\"ServerID\":\"3\","
            + "\"ServerName\":\"s3\",\"RoleID\":\"r1\",\"RoleName\":\"hero\",\"RoleLevel\":\"9\",\"Signature\":\"sig\"}";
    private static final String ROLE = "{\"ServerID\":\"3\",\"ServerName\":\"s3\",\"RoleID\":\"r1\",\"RoleName\":\"hero\","
            + "\"RoleLevel\":\"9\",\"DataType\":\"1\"}";
    private Page page;

    @Before
    public void start() throws Exception {
        page = new Page();
        // Tests assume the game page has loaded before any bridge call.
        page.loadedUrl();
    }

    @After
    public void close() {
        page.controller.close();
    }

    /**
     * Sends one bridge call and returns, as JSON, the answer the page received.
     */
    private JSONObject answer(String method, String data) throws Exception {
        page.call(method, data);
        return page.answerJson();
    }

    @Test
    public void loginReachesTheBackendAndAnswersThePage() throws Exception {
        JSONObject answer = answer("Login", "{}");
        assertEquals(1, answer.getInt("status"));
        Map<String, String> form = page.backend.lastForms.get("/login");
        JSONObject data = answer.getJSONObject("data");
        // The answered timestamp must be the same ts that went to the backend login form.
        assertEquals(form.get("ts"), data.getString("timestamp"));
        assertEquals("1", data.getString("channelid"));
        assertEquals(32, data.getString("openid").length());
        assertEquals("com.mirarix.yzx.jiuyao.game", form.get("packagename"));
        // Device fields such as imei and screenwidth are merged into the login form, and the
        // params value contains a token.
        assertTrue(form.containsKey("imei") && form.containsKey("screenwidth") && form.get("params").contains("token"));

        // A failed channel login answers status 0, and a cancelled one answers 2.
        JYGameSDKApi.getInstance().setNextLoginResult(JYGameSDKApi.FAILURE);
        assertEquals(0, answer("Login", "{}").getInt("status"));
        JYGameSDKApi.getInstance().setNextLoginResult(JYGameSDKApi.CANCEL);
        assertEquals(2, answer("Login", "{}").getInt("status"));
    }

    @Test
    public void payAndRoleReportNeedALogin() throws Exception {
        // Without a login, Pay answers 0 with a failure toast, and SaveData answers -200.
        assertEquals(0, answer("Pay", PAY).getInt("status"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(-200, answer("SaveData", ROLE).getInt("status"));
    }

    @Test
    public void payOrdersAtTheBackendThenPaysThroughTheChannel() throws Exception {
        String openid = answer("Login", "{}").getJSONObject("data").getString("openid");
        // Logged in but without a successful channel pay result, Pay still answers 0.
        assertEquals(0, answer("Pay", PAY).getInt("status"));

        JYGameSDKApi.getInstance().setNextPayResult(JYGameSDKApi.SUCCESS);
        assertEquals(1, answer("Pay", PAY).getInt("status"));
        Map<String, String> form = page.backend.lastForms.get("/pay");
        assertEquals(openid, form.get("openid"));
        assertEquals("600", form.get("paybill"));
        PayParams params = JYGameSDKApi.getInstance().getLastPayParams();
        // The channel amount is Bill divided by 100, so 600 becomes 6.0, and the order number
        // begins with YZX followed by the form's ts.
        assertEquals(6.0f, params.amount, 0.001f);
        assertEquals(3, params.serverid);
        assertTrue(params.out_trade_no.startsWith("YZX" + form.get("ts")));
    }

    @Test
    public void roleReportReachesTheBackend() throws Exception {
        String openid = answer("Login", "{}").getJSONObject("data").getString("openid");
        assertEquals(200, answer("SaveData", ROLE).getInt("status"));
        assertEquals(openid, page.backend.lastForms.get("/role").get("openid"));
        assertEquals("hero", page.backend.lastForms.get("/role").get("rolename"));
    }

    @Test
    public void reloginLogsInAgainForThePagesLoginHandler() throws Exception {
        String first = answer("Login", "{}").getJSONObject("data").getString("openid");
        JYGameSDKApi.getInstance().fireReLogin();
        // Runs the work the relogin posted to the main looper before the next call.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        JSONObject answer = answer("Login", "{}");
        assertEquals(1, answer.getInt("status"));
        // After a relogin, the page's next Login gets a different openid.
        assertNotEquals(first, answer.getJSONObject("data").getString("openid"));
    }

    @Test
    public void httpClientLogsBodiesWhenDebugAndSwitchesServer() throws Exception {
        // Turned off again right after the call so later calls do not log bodies; the logged body
        // must contain the success status.
        HttpManager.debug = true;
        answer("Login", "{}");
        HttpManager.debug = false;
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.contains("\"status\":1")));

        // Switches the base address to a /v2/ prefix, so the role report is recorded under
        // /v2/role.
        HttpManager.getInstance(page.activity).setBaseUrl(page.backend.server.url("/v2/").toString());
        try {
            assertEquals(-200, answer("SaveData", ROLE).getInt("status"));
            assertEquals("hero", page.backend.lastForms.get("/v2/role").get("rolename"));
        } finally {
            // Restores the root base address even if an assert fails, so later calls use the root
            // path again.
            HttpManager.getInstance(page.activity).setBaseUrl(page.backend.server.url("/").toString());
        }
    }

    @Test
    public void offlineACallStaysOffTheNetworkAndFails() throws Exception {
        answer("Login", "{}");
        ConnectivityManager cm = (ConnectivityManager) page.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the role report must fail with -200 without any request reaching
        // the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        int requests = page.backend.server.getRequestCount();
        assertEquals(-200, answer("SaveData", ROLE).getInt("status"));
        assertEquals(requests, page.backend.server.getRequestCount());
        // Offline, responses through the client carry this Cache-Control value;
        // onlineResponsesCarryTheCacheHeader expects a different one.
        assertEquals("public, max-age=0", clientResponse().header("Cache-Control"));
    }

    @Test
    public void onlineResponsesCarryTheCacheHeader() throws Exception {
        assertEquals("public, only-if-cached, max-stale=2419200", clientResponse().header("Cache-Control"));
    }

    /** A call to the backend through the client that HttpManager built, with its interceptors. */
    private okhttp3.Response clientResponse() throws Exception {
        // Uses Retrofit's call factory, so the request passes through HttpManager's interceptors
        // without going through ApiService.
        return HttpManager.getInstance(page.activity).getRetrofit().callFactory().newCall(new Request.Builder().url(page.backend.server.url("/init")).build()).execute();
    }
}
