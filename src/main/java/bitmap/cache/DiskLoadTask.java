/*
 * Decodes one cached image file on an executor thread and hands the bitmap to a listener on the
 * main thread. BitmapCache.loadFromDisk creates it only after it has seen a path for the key. The
 * path is read from the shared LRU map on each use. Errors are reported directly on the executor
 * thread.
 */
package bitmap.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.cache.LogUtils;
import app.asset.cache.MainThread;
import app.task2.Task;

import java.io.File;

public class DiskLoadTask extends Task {
    /**
     * Owner of the path map that the key is looked up in.
     */
    private final BitmapCache cache;
    /**
     * Image URL; it is both the map key and the value passed back to the listener.
     */
    private final String key;
    private final BitmapCache.LoadCallback listener;

    public DiskLoadTask(BitmapCache cache, String key, BitmapCache.LoadCallback listener) {
        this.cache = cache;
        this.key = key;
        this.listener = listener;
    }

    /**
     * Called by the task executor off the main thread. A path that is recorded but whose file is
     * missing is reported as an error.
     */
    @Override
    public void doWork() {
        File file = new File(BitmapCache.getFilePaths(cache).get(key));
        if (file.exists()) {
            try {
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 55), HexDecryptUtils.decrypt(new byte[]{}, 143) + BitmapCache.getFilePaths(cache).get(key));

                final Bitmap bitmap = BitmapFactory.decodeFile(BitmapCache.getFilePaths(cache).get(key));

                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 136), HexDecryptUtils.decrypt(new byte[]{}, 122) + (bitmap == null));
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 242), Base64DecryptUtils.decrypt(new byte[]{}, 225) + bitmap.getByteCount() + HexDecryptUtils.decrypt(new byte[]{}, 19) + BitmapCache.formatByteSize((long) bitmap.getByteCount()));

                if (bitmap != null) {
                    // Only successful decodes are posted to the main thread. A null decode result
                    // sends no callback from this branch.
                    MainThread.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.onBitmap(key, bitmap);
                            } catch (Throwable e1){
                                e1.printStackTrace();
                            }
                        }
                    });
                }

            } catch (Throwable e1) {
                // Unlike success, this error runs on the executor thread, not the main thread.
                listener.onError(key, Base64DecryptUtils.decrypt(new byte[]{}, 133));
                e1.printStackTrace();
            }
        } else {
            listener.onError(key, Base64DecryptUtils.decrypt(new byte[]{}, 241));
        }
    }
}
