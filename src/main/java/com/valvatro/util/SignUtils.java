/*
 * With package "com.a", ts 100 and uuid "u", the hashed text is "com.a100u". Each digest byte
 * prints as two lowercase hex digits, giving 32 characters, or "" if hashing fails.
 */
package com.valvatro.util;

import android.app.Activity;

import java.security.MessageDigest;

public class SignUtils {

    /**
     * 签名：包名 + ts + uuid 的MD5（小写十六进制）
     */
    public static String getSign(Activity activity, long ts, String uuid) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((activity.getPackageName() + ts + uuid).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
