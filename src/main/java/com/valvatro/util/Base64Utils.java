/*
 * Static helpers that convert between text, files and Base64 using Android's DEFAULT flag. That
 * flag wraps output into lines and ends it with a newline, so encodeBase64("abc") yields "YWJj\n".
 * Empty input yields an empty string or a silent no-op, while malformed Base64 in decodeBase64
 * still throws IllegalArgumentException.
 */
package com.valvatro.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class Base64Utils {

    private Base64Utils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static String encodeFileToBase64(File file) {
        try (FileInputStream inputFile = new FileInputStream(file)) {
            // The buffer is sized from file.length() cast to int and filled by a single read call.
            // Any exception, including a missing file, returns an empty string.
            byte[] buffer = new byte[(int) file.length()];
            inputFile.read(buffer);
            return Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String encodeBase64(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // getBytes() here and new String in decodeBase64 use the platform default charset, which
        // is UTF-8 on Android.
        return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
    }

    public static String decodeBase64(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return "";
        }
        return new String(Base64.decode(base64, Base64.DEFAULT));
    }

    public static void writeBase64ToFile(String base64, File file) {
        if (TextUtils.isEmpty(base64) || file == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            // Decoding happens before the file is opened, so malformed input leaves any existing
            // file unchanged.
            byte[] bdata = Base64.decode(base64.getBytes(), Base64.DEFAULT);
            fos = new FileOutputStream(file);
            fos.write(bdata);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
