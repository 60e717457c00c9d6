/*
 * Returns a random UUID stored in private preferences on first use, so it stays the same until the
 * app's data is cleared.
 */
package com.valvatro.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CommonUtils {

    /**
     * 本次安装的唯一标识，首次生成后保存
     */
    public static String getUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("yzx_device", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes in the background; the value is returned at once either way.
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
