/*
 * Flags repeated calls less than one second apart, using one static timestamp shared by every
 * caller.
 */
package com.mirarix.yzx.jiuyao.game.utils;

import android.os.SystemClock;

public class CheckDoubleClick {

    private static final long INTERVAL = 1000;
    private static long lastClickTime = -INTERVAL;

    /**
     * 是否在短时间内重复点击
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        // Every call moves the timestamp, so a steady run of taps 600 ms apart keeps reporting
        // true after the first one.
        boolean fast = time - lastClickTime < INTERVAL;
        lastClickTime = time;
        return fast;
    }
}
