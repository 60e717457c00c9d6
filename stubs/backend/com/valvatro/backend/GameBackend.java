/*
 * A single MockWebServer per JVM answers every request through dispatch, which parses the form
 * body, records it in lastForms and checks the sign before routing by path. The logged-in openids
 * and the order counter are shared by all tests in the JVM.
 */
package com.valvatro.backend;

import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the game's backend server that ApiService calls, for the start and the tests: a
 * MockWebServer on a free localhost port. Every call must carry the device params with a sign of
 * MD5(packagename + ts + uuid); init answers the game page URL, login an openid made from the
 * account, pay a new order id and role success for an openid that logged in; else status 0 and a msg.
 */
public class GameBackend extends Dispatcher {

    private static GameBackend instance;
    public final MockWebServer server = new MockWebServer();
    /** The last form posted to each path, such as "/login". */
    public final Map<String, Map<String, String>> lastForms = new ConcurrentHashMap<>();
    private final Set<String> openids = ConcurrentHashMap.newKeySet();
    private final AtomicInteger orders = new AtomicInteger();

    /** Starts the server once per JVM and points the app's backend address setting at it. */
    public static synchronized GameBackend start() throws IOException {
        if (instance == null) {
            instance = new GameBackend();
            instance.server.setDispatcher(instance);
            instance.server.start();
            System.setProperty("yzx.baseurl", instance.server.url("/").toString());
        }
        return instance;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        Map<String, String> form = new HashMap<>();
        try {
            for (String pair : request.getBody().readUtf8().split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            lastForms.put(request.getPath(), form);
            String ts = form.get("ts");
            if (ts == null || !md5(form.get("packagename") + ts + form.get("uuid")).equals(form.get("sign"))) {
                return fail("bad sign");
            }
            JSONObject data = new JSONObject();
            String openid = form.get("openid");
            switch (request.getPath()) {
                case "/init":
                    data.put("gameurl", server.url("/game/" + form.get("gameid") + "/index.html?channelid=" + form.get("channelid")));
                    break;
                case "/login":
                    String username = form.get("username");
                    if (username == null || username.isEmpty()) {
                        return fail("no account");
                    }
                    openid = md5(form.get("gameid") + ":" + username);
                    openids.add(openid);
                    data.put("openid", openid).put("channelid", form.get("channelid")).put("ts", ts)
                            .put("sign", md5(openid + form.get("channelid") + ts));
                    break;
                case "/pay":
                case "/role":
                    if (openid == null || !openids.contains(openid)) {
                        return fail("unknown openid");
                    }
                    if (request.getPath().equals("/pay")) {
                        data.put("orderid", "YZX" + ts + orders.incrementAndGet());
                    }
                    break;
                default:
                    return fail("unknown call");
            }
            return answer(new JSONObject().put("status", 1).put("msg", "ok").put("data", data));
        } catch (Exception e) {
            return fail(e.toString());
        }
    }

    private static MockResponse fail(String msg) {
        return answer("{\"status\":0,\"msg\":" + JSONObject.quote(msg) + "}");
    }

    private static MockResponse answer(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
