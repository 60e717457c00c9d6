/*
 * Checks helpers without starting an activity: the AppLog event call, read back through
 * Robolectric's captured log, and Base64 round trips of text, file bytes and a bitmap, each
 * decoded again and compared with its input.
 */
package com.mirarix.yzx.jiuyao.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.valvatro.util.Base64Utils;
import com.valvatro.util.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

/** The event report, Base64Utils and BitmapUtils. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void eventReachesAppLogWithTheBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("level", 5);
        com.ss.android.common.d.a.a("level_up", bundle);
        com.ss.android.common.d.a.a("", bundle);
        // The call with an empty event name must be dropped, so only the level_up entry reaches
        // the log.
        assertEquals(1, ShadowLog.getLogsForTag("AppLog").size());
        String log = ShadowLog.getLogsForTag("AppLog").get(0).msg;
        // The entry must carry the event_v3 category, a _event_v3 flag of 1 and the bundle's level
        // copied into its params.
        assertTrue(log, log.contains("category=event_v3 tag=level_up"));
        assertTrue(log, log.contains("\"_event_v3\":1") && log.contains("\"level\":5"));
    }

    @Test
    public void textAndFilesRoundTripThroughBase64() throws Exception {
        assertEquals("九妖 hi", Base64Utils.decodeBase64(Base64Utils.encodeBase64("九妖 hi")));
        // Empty input must give empty output, not null.
        assertEquals("", Base64Utils.encodeBase64(""));

        File in = File.createTempFile("source", ".bin");
        File out = File.createTempFile("copy", ".bin");
        // 0 and 255 are included so that zero bytes and bytes that are negative in Java survive
        // the file round trip.
        byte[] bytes = {0, 1, 2, (byte) 255, 42};
        Files.write(in.toPath(), bytes);
        Base64Utils.writeBase64ToFile(Base64Utils.encodeFileToBase64(in), out);
        assertArrayEquals(bytes, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void bitmapRoundTripsThroughBase64Jpeg() {
        // JPEG keeps the size but not the exact pixels, so only width and height are compared.
        Bitmap bitmap = BitmapUtils.decodeBitmap(BitmapUtils.encodeBitmap(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(20, bitmap.getWidth());
        assertEquals(10, bitmap.getHeight());
        // Input that is not Base64 must give null rather than throw.
        assertNull(BitmapUtils.decodeBitmap("not base64!"));
    }
}
