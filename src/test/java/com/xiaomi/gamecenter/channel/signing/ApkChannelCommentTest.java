/*
 * Builds small zips, one with an APK Signing Block inserted, and writes them into the app's cache
 * directory. Writing a channel into either must fail without changing a byte. Reading the channel
 * and computing the signature digest must fail in the ways asserted. DeviceInfo.getChannelId must
 * fall back to an empty id when the installed APK carries no channel it can read. The signed
 * builder keeps the zip valid by moving the central directory after the block and correcting its
 * offset in the end record.
 */
package com.xiaomi.gamecenter.channel.signing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;


import com.xiaomi.gamecenter.sdk.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The channel tool's key, cipher, charset and file modes are hidden strings ("" here): these tests show how far
 * the code gets with them and that it never damages the APK it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkChannelCommentTest {

    /**
     * The zip holds one entry of 4096 zero bytes and no comment, so its 22-byte
     * end-of-central-directory record is exactly the last 22 bytes, which signedApk relies on.
     */
    private static byte[] zip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.write(new byte[4096]);
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    /** The zip with a v2 APK Signing Block (a signature pair and a channel pair) before its central directory. */
    private static byte[] signedApk() throws Exception {
        byte[] zip = zip();
        byte[][] values = {"signature".getBytes("UTF-8"), "channel".getBytes("UTF-8")};
        // The pair ids for the signature value and the channel value, in that order, each written
        // as a 32-bit little-endian int.
        int[] ids = {-262969152, 1296648281};
        // 24 covers the trailing size field and the two 8-byte words after it. Each pair adds 8
        // for its length, 4 for its id and then its value. With the 9-byte and 7-byte values, size
        // = 24 + 21 + 19 = 64.
        long size = 24;
        for (byte[] v : values) {
            size += 12 + v.length;
        }
        // The leading size field is not counted in size, hence the extra 8, giving 72 bytes here.
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size);
        for (int i = 0; i < ids.length; i++) {
            // Each pair's length field counts the id and the value (4 + value length) but not
            // itself.
            block.putLong(4 + values[i].length).putInt(ids[i]).put(values[i]);
        }
        // The size is repeated after the pairs and followed by two fixed 8-byte words that close
        // the block.
        block.putLong(size).putLong(2334950737559900225L).putLong(3617552046287187010L);
        ByteBuffer in = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        // The end record starts 22 bytes from the end, and the central directory's offset is the
        // int 16 bytes into it.
        int eocd = zip.length - 22;
        int cdOffset = in.getInt(eocd + 16);
        ByteBuffer apk = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // Copies the local entries, then the block, then the central directory and end record, so
        // the block sits directly before the central directory.
        apk.put(zip, 0, cdOffset).put(block.array()).put(zip, cdOffset, zip.length - cdOffset);
        // The end record has moved by the block's length, so its offset field now lies at capacity
        // + eocd + 16. It is rewritten to point 72 bytes further on, where the central directory
        // now starts.
        apk.putInt(block.capacity() + eocd + 16, cdOffset + block.capacity());
        return apk.array();
    }

    private static File write(String name, byte[] data) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Files.write with no options creates the file or truncates an existing one, so each test
        // starts from exactly these bytes.
        Files.write(file.toPath(), data);
        return file;
    }

    @Test
    public void channelWriteIsRefusedWithoutTheKeyAndTheApkIsLeftAsItWas() throws Exception {
        byte[] plain = zip();
        File zip = write("plain.zip", plain);
        // The failure is expected as a wrapping exception whose cause is checked below. The byte
        // comparison after it proves nothing was written before the failure.
        Exception refused = assertThrows(Exception.class, () -> ApkChannelComment.writeChannel(zip, "store-7"));
        assertEquals("the hidden AES key is empty, not 16 bytes", Exception.class, refused.getCause().getClass());
        assertArrayEquals(plain, Files.readAllBytes(zip.toPath()));

        byte[] signed = signedApk();
        File apk = write("signed.apk", signed);
        // The same refusal on a zip that carries a signing block. The byte comparison covers the
        // block and the central directory too.
        assertThrows(Exception.class, () -> ApkChannelComment.writeChannel(apk, "store-7"));
        assertArrayEquals("signing block and digest untouched", signed, Files.readAllBytes(apk.toPath()));

        // Both calls fail with IllegalArgumentException on a file that exists. In contrast,
        // computeDigest on a missing path returns null instead of throwing.
        assertThrows("file mode is hidden", IllegalArgumentException.class, () -> ApkChannelComment.readChannel(zip));
        assertThrows(IllegalArgumentException.class,
                () -> ApkSignatureDigest.computeDigest(apk.getPath(), "SHA-256"));
        assertNull(ApkSignatureDigest.computeDigest(new File(apk.getParent(), "absent.apk").getPath(), "SHA-256"));
    }

    @Test
    public void deviceChannelFallsBackWhenTheApkCarriesNoReadableChannel() throws Exception {
        File apk = write("installed.apk", zip());
        Context app = RuntimeEnvironment.getApplication();
        // Reports the test zip as the installed APK's sourceDir and copies the rest of the real
        // ApplicationInfo, so getChannelId reads a file with no channel in it.
        Context installed = new ContextWrapper(app) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                ApplicationInfo info = new ApplicationInfo(app.getApplicationInfo());
                info.sourceDir = apk.getPath();
                return info;
            }
        };
        assertEquals("", DeviceInfo.getChannelId(installed));
    }
}
