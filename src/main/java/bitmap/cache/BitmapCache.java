/*
 * Keeps a process-wide cache of downloaded images, keyed by image URL, with files on disk and
 * their paths in an LRU map. load2 is the entry point: it serves a readable cached file through
 * DiskLoadTask, joins a download already in flight, or starts an OkHttp request. The response is
 * either written to disk as is or downsampled and recompressed before writing. pendingCallbacks is
 * shared between the request thread and the main thread: a URL's callback set is registered before
 * the request is enqueued, and postBitmapCallbacks or postErrorCallbacks removes it on the main
 * thread once results are delivered.
 */
package bitmap.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.asset.cache.LogUtils;
import app.asset.cache.MainThread;
import app.util.Md5Utils;
import app.task2.TaskExecutor;
import registry.SingletonRegistry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BitmapCache extends SingletonRegistry {

    /**
     * Receives one result per load request, either a bitmap or an error message, with the same URL
     * that was passed to load2.
     */
    public interface LoadCallback {
        void onBitmap(String imgUrl, Bitmap bitmap);
        void onError(String imgUrl, String error);
    }

    /**
     * Single client shared by every download started from load2.
     */
    public OkHttpClient httpClient = new OkHttpClient();

    /**
     * 缓存路径,<imgUrl,imgSavePath>
     */
    public LruCache<String, String> filePaths = new LruCache<>(500);
    /**
     * Callers waiting on each in-flight URL, so that only one request runs per URL; the entry
     * exists from just before the request is enqueued until the delivery runnable removes it.
     */
    public ConcurrentHashMap<String, Set<BitmapCache.LoadCallback>> pendingCallbacks = new ConcurrentHashMap<>();

    public static BitmapCache obtainInstance(){
        return (BitmapCache) getInstance(BitmapCache.class);
    }

    @Deprecated
    public BitmapCache() {
        new LruCache<>(500);
    }

    /**
     * Rounds the raw ratio from computeSampleRatio: up to a power of two when it is at most 8,
     * otherwise up to a multiple of 8. For example, 3 becomes 4, 8 stays 8, and 10 becomes 16. A
     * raw ratio of 0 skips the loop and gives 1, so the result is never below 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleRatio(options, minSideLength, maxNumOfPixels);

        int roundedRatio;
        if (initialSize <= 8) {
            // smallest power of two not below the initial size
            roundedRatio = 1;
            while (roundedRatio < initialSize) {
                roundedRatio <<= 1;
            }
        } else {
            roundedRatio = (initialSize + 7 )/ 8 * 8;
        }

        return roundedRatio;
    }

    /**
     * A value of -1 for either limit means "no limit". lowerBound is the smallest ratio that keeps
     * width*height/ratio² within maxNumOfPixels. For a 2000x1500 image with a 512*512 limit,
     * 3,000,000/262,144 ≈ 11.44, its root ≈ 3.38, and the ceiling is 4. upperBound is the largest
     * ratio that keeps both sides at least minSideLength.
     */
    public static int computeSampleRatio(BitmapFactory.Options options,
                     int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));

        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Static accessor that DiskLoadTask uses to read the path map.
     */
    public static LruCache<String, String> getFilePaths(BitmapCache cache) {
        return cache.filePaths;
    }

    /**
     * Decodes the whole file rather than only checking the map, so a path whose file is gone or
     * unreadable counts as not cached and load2 downloads it again.
     */
    public final boolean isCachedOnDisk(String imgUrl) {
       if (filePaths.get(imgUrl) != null) {
            return BitmapFactory.decodeFile(filePaths.get(imgUrl)) != null;
        }
        return false;
    }

    /**
     * If no callers are registered, nothing is posted and the bitmap is left alone.
     */
    public final void postBitmapCallbacks(final String imgUrl, final Bitmap bitmap) {
        if (!this.pendingCallbacks.containsKey(imgUrl)) return;
        MainThread.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Set<BitmapCache.LoadCallback> callbacks = pendingCallbacks.get(imgUrl);

                if (callbacks != null && callbacks.size() > 0) {
                    for (BitmapCache.LoadCallback callback : callbacks) {
                        try {
                            // Each callback gets its own mutable RGB_565 copy, because the source
                            // bitmap is recycled after the loop.
                            Bitmap deliverBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                            if (deliverBitmap != null) {
                                callback.onBitmap(imgUrl, deliverBitmap);
                            } else {
                                callback.onError(imgUrl, Base64DecryptUtils.decrypt(new byte[]{}, 193));
                            }
                        }catch (Exception e) {
                            callback.onError(imgUrl, HexDecryptUtils.decrypt(new byte[]{}, 115));
                        }
                    }
                    callbacks.clear();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }

                // Removing the key after delivery lets a later load2 for this URL start fresh
                // instead of joining a finished request.
                cancelPending(imgUrl);
            }
        });

    }

    public final void cancelPending(String imgUrl) {
        this.pendingCallbacks.remove(imgUrl);
    }

    /**
     * Same main-thread delivery and cleanup as postBitmapCallbacks, but with an error message and
     * no bitmap.
     */
    public final void postErrorCallbacks(final String imgUrl, final String error) {
        if (!pendingCallbacks.containsKey(imgUrl)) return;

        MainThread.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Set<BitmapCache.LoadCallback> callbacks = pendingCallbacks.get(imgUrl);

                if (callbacks != null && callbacks.size() > 0) {
                    for (BitmapCache.LoadCallback callback : callbacks) {
                        callback.onError(imgUrl, error);
                    }

                    callbacks.clear();
                }
                cancelPending(imgUrl);
            }
        });
    }

    /**
     * Decoding runs on the shared executor and results come back through DiskLoadTask. When no
     * path is recorded, the error is reported at once on the caller's thread.
     */
    public final void loadFromDisk(final String imgUrl, BitmapCache.LoadCallback callback) {
        if (this.filePaths != null && this.filePaths.get(imgUrl) != null) {
            TaskExecutor.getInstance().executeCached(new DiskLoadTask(this, imgUrl, callback));
            return;
        }
        callback.onError(imgUrl, Base64DecryptUtils.decrypt(new byte[]{}, 160));
    }

    /**
     * When the directory already exists but the path map is empty, every file in it is deleted.
     * Lookups go only through filePaths, so files without an entry cannot be reached.
     */
    public final void prepareCacheDir(File cacheDir){
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        } else if (filePaths.size() == 0) {
            File[] files = cacheDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * True when the pattern matches anywhere in the given text, not only when it matches the whole
     * text.
     */
    public boolean needsEncoding(String imaPath) {
        Pattern p = Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 92));
        Matcher m = p.matcher(imaPath);
        return m.find();
    }

    /**
     * The file name is the MD5 of the URL, so a repeated URL overwrites the same file.
     * prepareCacheDir runs first, so the first write while the map is empty also clears older
     * files.
     */
    public final void writeToDisk(Context context, String imgUrl, byte[] buffer) {
        File cacheDir = context.getDir(Base64DecryptUtils.decrypt(new byte[]{}, 240), 0);

        prepareCacheDir(cacheDir);

        try {
            String filename = Md5Utils.md5(imgUrl);
            File imageFile = new File(cacheDir.getAbsolutePath(), filename);
            FileOutputStream fileOutputStream;
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 169), Base64DecryptUtils.decrypt(new byte[]{}, 255) + imageFile.getAbsolutePath());
            fileOutputStream = new FileOutputStream(imageFile);
            fileOutputStream.write(buffer);
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 187) + formatByteSize(imageFile.length()));
            fileOutputStream.flush();
            fileOutputStream.close();

            // Reached only when the write succeeded; on IOException the map keeps whatever path it
            // had before.
            filePaths.put(imgUrl, imageFile.getAbsolutePath()); // add to map
        } catch (IOException e) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 76) + e.getMessage());
        }
    }

    public void load2(final Context context, final String imgUrl, final LoadCallback adImageLoadListener){
        if (isCachedOnDisk(imgUrl)) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 7) + imgUrl);
            loadFromDisk(imgUrl, adImageLoadListener);
            return;
        }

        // Another request for this URL is already running, so this caller is added to its set and
        // is served by that request's delivery.
        if (this.pendingCallbacks.containsKey(imgUrl)) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 52), HexDecryptUtils.decrypt(new byte[]{}, 189) + imgUrl);

            Set<LoadCallback> callbackSet = this.pendingCallbacks.get(imgUrl);

            if (callbackSet == null) {
                callbackSet = new HashSet();
            }

            callbackSet.add(adImageLoadListener);
            return;
        }
        try {
            String pattern = HexDecryptUtils.decrypt(new byte[]{}, 195);
            // lastIndexOf returns -1 when the separator is absent, which makes index 0 and leaves
            // the URL unchanged. If the separator is at position 20, index is 21, and only the
            // text from position 21 on may be URL-encoded.
            int index=imgUrl.lastIndexOf(pattern)+1;
            String url = imgUrl;
            if (index > 0) {
                String subUrl = imgUrl.substring(index);
                if (needsEncoding(subUrl)) {
                    subUrl = URLEncoder.encode(subUrl, HexDecryptUtils.decrypt(new byte[]{}, 245));
                }
                url = imgUrl.substring(0, index) + subUrl;
            }

            Request.Builder builder = new Request.Builder();
            builder.get();
            builder.url(url);
            Request request = builder.build();

            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 196) + imgUrl);
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 160) + url);

            // Registered before enqueue so the asynchronous response always finds the caller set
            // for this URL.
            Set<LoadCallback> callbacks = new HashSet();
            callbacks.add(adImageLoadListener);
            this.pendingCallbacks.put(imgUrl, callbacks);
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    postErrorCallbacks(imgUrl, HexDecryptUtils.decrypt(new byte[]{}, 15) + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {

                    try {
                        byte[] buffer = response.body().bytes();

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
                        BitmapFactory.decodeStream(byteArrayInputStream, null, options);
                        byteArrayInputStream.close();
                        // maxSize is the number of whole 80 KB blocks in the body, minus one. It
                        // is negative only for bodies under 81,920 bytes; for example, a 50 KB
                        // body gives 0 - 1 = -1.
                        int oneP = 80 * 1024;
                        int maxSize = ((buffer.length / oneP) - 1);
                        // Uses a 512*512 pixel limit and no side limit. The 2000x1500 case gives a
                        // sample size of 4.
                        int sssss = calculateInSampleSize(options,-1, 512*512);
                        options.inSampleSize = sssss;
                        if (sssss > 1) {
                            maxSize = ((buffer.length / (sssss*sssss)) / oneP) - 1;
                        }
                        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 92), Base64DecryptUtils.decrypt(new byte[]{}, 219) + formatBytes(buffer.length));

                        if (maxSize > 1) {
                            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 165), HexDecryptUtils.decrypt(new byte[]{}, 211) + options.inSampleSize);
                        }

                        options.inJustDecodeBounds = false;
                        // calculateInSampleSize never returns less than 1, so this branch is taken
                        // only for bodies under 80 KB that need no downsampling. Those bytes are
                        // stored unchanged.
                        if (sssss < 2 && maxSize < 0) {
                            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 123), HexDecryptUtils.decrypt(new byte[]{}, 43));

                            writeToDisk(context, imgUrl, buffer);

                            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 154), Base64DecryptUtils.decrypt(new byte[]{}, 157) + filePaths.get(imgUrl));

                            File file = new File(filePaths.get(imgUrl));

                            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 51), file.exists() + HexDecryptUtils.decrypt(new byte[]{}, 244) + filePaths.get(imgUrl) + HexDecryptUtils.decrypt(new byte[]{}, 165) + file.getTotalSpace());

                            Bitmap bitmap3 = BitmapFactory.decodeFile(filePaths.get(imgUrl));
                            if (null == bitmap3) {
                                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 23));
                                decodeBitmap(buffer);
                            }

                            Bitmap bitmap_loaded = null;
                            ByteArrayInputStream mItem = new ByteArrayInputStream(buffer);
                            bitmap_loaded = BitmapFactory.decodeStream(mItem);
                            mItem.close();

                            if (bitmap_loaded != null) {
                                postBitmapCallbacks(imgUrl, bitmap_loaded);

                            } else {
                                // Falls back to Glide when the raw bytes do not decode.
                                // future.get() blocks this OkHttp callback thread until Glide
                                // finishes or fails.
                                Bitmap bbb = null;
                                Future<Bitmap> future = Glide.with(context)
                                        .asBitmap()
                                        .load(imgUrl)
                                        .submit();
                                try {
                                    bbb = future.get(); // blocks until the bitmap is loaded
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }

                                if (bbb != null) {
                                    postBitmapCallbacks(imgUrl, bbb);
                                } else {
                                    postErrorCallbacks(imgUrl, HexDecryptUtils.decrypt(new byte[]{}, 143));
                                }
                            }
                        } else {
                            // Larger or downsampled images are decoded at the computed
                            // inSampleSize, recompressed and written by compressBitmap, and the
                            // decoded bitmap is then delivered.
                            ByteArrayInputStream byteArrayInputStream_w = new ByteArrayInputStream(buffer);
                            Bitmap bitmap1 = BitmapFactory.decodeStream(byteArrayInputStream_w, null, options);
                            byteArrayInputStream_w.close();

                            if (bitmap1 != null) {
                                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 222));
                                compressBitmap(context, 90, imgUrl, bitmap1);
                                if (bitmap1 != null) {
                                    postBitmapCallbacks(imgUrl, bitmap1);
                                    return;
                                }
                            }

                            postErrorCallbacks(imgUrl, HexDecryptUtils.decrypt(new byte[]{}, 143));
                        }
                    } catch (Throwable e1){
                        e1.printStackTrace();
                        postErrorCallbacks(imgUrl, HexDecryptUtils.decrypt(new byte[]{}, 70) + e1.getMessage());
                    }
                }
            });
        } catch (Throwable e){
            // Covers failures before or during enqueue, such as an invalid URL.
            postErrorCallbacks(imgUrl, Base64DecryptUtils.decrypt(new byte[]{}, 20) + e.getMessage());
        }
    }

    /**
     * Decodes at full size with default options. The SoftReference is read right after decoding,
     * so the returned bitmap is still strongly held by the caller.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        SoftReference<Bitmap> softBitmap = new SoftReference<>(BitmapFactory.decodeStream(byteArrayInputStream, null, options));
        Bitmap bitmap = softBitmap.get();
        try {
            byteArrayInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 压缩图片
     *
     * @param context Context object
     * @param quality Compress quality
     * @param mBitmap From network download bitmap
     * @return Compressed bitmap
     */
    public final Bitmap compressBitmap(final Context context,
                                  int quality, String imgUrl, Bitmap mBitmap) {
        Bitmap outputBitmap = mBitmap;
        ByteArrayOutputStream baos;
        try {
            baos = new ByteArrayOutputStream();
            if (!mBitmap.hasAlpha()) {
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 194));

                // The stream starts empty, so the quality == 90 term forces the first pass when
                // callers pass 90. Each later pass lowers quality by 5 while the output is over 80
                // KB: 90, 85, and so on down to 10 at most.
                while (baos.toByteArray().length > 80 * 1024 && quality > 5 || quality == 90) {
                    baos.reset();
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    quality -= 5;
                }
            } else {
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 28));

                // Bitmaps with alpha stay PNG to keep transparency. Android ignores the quality
                // value for PNG, so the only way to shrink is to resample.
                mBitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
                if (baos.toByteArray().length > 80 * 1024) {
                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 18) + formatBytes(baos.toByteArray().length));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
                    // Reads the bounds of the encoded PNG, then decodes it again within 256*256
                    // pixels as RGB_565 and re-encodes the smaller bitmap.
                    options.inSampleSize = calculateInSampleSize(options,-1, 256*256);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    outputBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);

                    baos.reset();
                    outputBitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
                }
            }

            // Whatever bytes were produced are stored for the URL, so a later isCachedOnDisk sees
            // the compressed version.
            writeToDisk(context, imgUrl, baos.toByteArray());

            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The input bitmap is returned unless the large-PNG path resampled it.
        return outputBitmap;
    }

    public static String formatByteSize(long bytes) {
        return formatBytes(bytes);
    }

    /**
     * Uses 1024-based thresholds, each range with its own suffix. For example, 1536 bytes falls in
     * the second range and prints as 1536/1024 = 1.5 with that range's suffix.
     */
    public static String formatBytes(long bytes) {
        DecimalFormat format = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 146));
        if (bytes == 0L) return HexDecryptUtils.decrypt(new byte[]{}, 212);
        if (bytes < 1024L) return format.format((double) bytes) + HexDecryptUtils.decrypt(new byte[]{}, 167);
        if (bytes < 1024 * 1024L) {
            double kb = (double) bytes / 1024D;
            return format.format(kb) + HexDecryptUtils.decrypt(new byte[]{}, 83);
        }

        if (bytes < 1024 * 1024 * 1024L) {
            double mb = (double) bytes / (1024D * 1024D);
            return format.format(mb) + Base64DecryptUtils.decrypt(new byte[]{}, 149);
        }

        double gb = (double) bytes / (1024D * 1024 * 1024D);
        return format.format(gb) + Base64DecryptUtils.decrypt(new byte[]{}, 84);
    }

}
