/*
 * One static string check, no state.
 */
package com.bytedance.common.utility;

/**
 * Stand-in for AppLog's string utility, which no registry serves.
 */
public class g {

    /** Whether the string is null or empty. */
    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }
}
