/*
 * Tests BitmapCache.load2 in two cases. An image already on disk and listed in the cache's
 * URL-to-file map is decoded and passed to the callback. A URL whose path cannot be split never
 * reaches the network and leaves no pending callback behind. A local HttpServer counts requests to
 * prove the second case.
 */
package bitmap.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad image cache: images kept on disk load into bitmaps handed to the listener on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {

    /**
     * Records what load2 delivers: the bitmap from onBitmap and the thread it ran on, or the error
     * message from onError.
     */
    private static class Listener implements BitmapCache.LoadCallback {
        final AtomicReference<Bitmap> bitmap = new AtomicReference<>();
        final AtomicReference<String> error = new AtomicReference<>();
        volatile Thread thread;

        @Override
        public void onBitmap(String imgUrl, Bitmap b) {
            thread = Thread.currentThread();
            bitmap.set(b);
        }

        @Override
        public void onError(String imgUrl, String e) {
            error.set(e);
        }
    }

    /**
     * Encodes a blank RGB image of the given size as PNG bytes with the JDK's ImageIO, so no image
     * file is needed.
     */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * Polls up to 100 times, 30 ms apart (about three seconds), idling the main looper each time
     * so that callbacks posted there can run. It returns without failing if the value never
     * arrives, leaving the caller's asserts to report that.
     */
    private static void waitFor(AtomicReference<?> value) throws InterruptedException {
        for (int i = 0; i < 100 && value.get() == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void imageOnDiskLoadsIntoABitmap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BitmapCache cache = BitmapCache.obtainInstance();
        String url = "http://127.0.0.1/ad/banner.png";
        // writeToDisk names the file by a digest whose algorithm name is hidden, so it writes nothing;
        // the image is put on disk here and entered in the cache's URL -> file map as writeToDisk would
        File file = new File(context.getCacheDir(), "banner.png");
        Files.write(file.toPath(), png(6, 4));
        // filePaths maps a URL to an absolute file path, and this entry lets load2 find the image
        // without a download.
        cache.filePaths.put(url, file.getAbsolutePath());

        Listener listener = new Listener();
        cache.load2(context, url, listener);
        waitFor(listener.bitmap);
        assertEquals(6, listener.bitmap.get().getWidth());
        assertEquals(4, listener.bitmap.get().getHeight());
        // The callback ran on the main looper's thread.
        assertEquals(Looper.getMainLooper().getThread(), listener.thread);
        assertNull(listener.error.get());
    }

    @Test
    public void networkLoadStopsAtTheHiddenPathSeparator() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back for the URL; the handler
        // counts hits and answers 404.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad/other.png";
            BitmapCache cache = BitmapCache.obtainInstance();
            Listener listener = new Listener();
            // the separator before the file name is hidden (""), so splitting the URL fails before any request
            cache.load2(RuntimeEnvironment.getApplication(), url, listener);
            // Gives background work time to finish, then runs whatever it posted to the main
            // thread before the checks.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, hits.get());
            assertNull(listener.bitmap.get());
            // No callback stays registered for the URL after the failed split.
            assertFalse(cache.pendingCallbacks.containsKey(url));
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0);
        }
    }
}
