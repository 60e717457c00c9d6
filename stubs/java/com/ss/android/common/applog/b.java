/*
 * The context argument is never used; each event becomes one info line.
 */
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the AppLog event reporter, which no registry serves: it logs each event under the
 * tag "AppLog" instead of sending it.
 */
public class b {

    public static void a(Context context, String category, String tag, String label, long value, long extValue, JSONObject params) {
        Log.i("AppLog", "category=" + category + " tag=" + tag + " label=" + label
                + " value=" + value + " ext_value=" + extValue + " params=" + params);
    }
}
