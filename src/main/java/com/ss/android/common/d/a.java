/*
 * Converts a Bundle into a JSON object marked with _event_v3 set to 1 and passes it, with the
 * event name and the string "event_v3", to b.a.
 */
package com.ss.android.common.d;

import android.os.Bundle;

import com.bytedance.common.utility.g;
import com.ss.android.common.applog.b;

import org.json.JSONObject;

public class a {
    public static void a(String event, Bundle bundle) {
        // Nothing is built or passed on when g.a(event) returns true.
        if (g.a(event)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("_event_v3", 1);
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    params.put(key, bundle.get(key));
                }
            }
        } catch (Throwable throwable) {
            // A failed put stops the copying, but b.a still receives the entries added so far.
            throwable.printStackTrace();
        }
        b.a(null, "event_v3", event, null, 0L, 0L, params);
    }
}
