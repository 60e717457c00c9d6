/*
 * Converts between Bitmaps and Base64 text, returning null instead of throwing when either
 * direction fails.
 */
package com.valvatro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    public static Bitmap decodeBitmap(String base64Data) {
        // A null result covers a thrown exception (bad Base64 or null input) as well as bytes that
        // BitmapFactory cannot decode.
        try {
            // 将base64格式字符串转换为byte数组
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            // 将byte数组转换为ImageView可调用的Bitmap对象
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    //把bitmap转换成base64
    public static String encodeBitmap(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // JPEG keeps no alpha channel, so transparency is lost even at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            baos.flush();
            // Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
            // the compressed bytes.
            baos.close();

            byte[] bitmapBytes = Base64.encode(baos.toByteArray(), Base64.DEFAULT);
            result = new String(bitmapBytes);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
