/*
 * Integer division drops the milliseconds, so 1999 ms becomes 1 second.
 */
package com.valvatro.util;

import java.util.Date;

public class TimeUtils {

    /**
     * 秒级时间戳
     */
    public static long toTimestamp(Date date) {
        return date.getTime() / 1000;
    }
}
