/*
 * Decodes images into Bitmaps from resources, files and byte arrays, decodes GIF files into Movie
 * objects, and PNG-encodes Bitmaps. decodePath first reads only the image bounds, asks
 * getImageSize for a target size based on the ImageView, turns that into a sample size with
 * calculateInSampleSize, decodes for real, and scales with scaleBitmap when getImageSize flags it.
 * decodeMovie only reads files that pass the header check in isGifFile. Failures are logged
 * through Logger2 and mostly become a null result rather than an exception.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.AdServiceHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class BitmapUtil {

    /**
     * Target size produced by getImageSize; needsScale stays false unless one side was derived
     * from the image's aspect ratio.
     */
    public static class ImageSize {
        public int height;
        public boolean needsScale;
        public int width;

        public final int getHeight() {
            return this.height;
        }

        public final int getWidth() {
            return this.width;
        }
    }

    /**
     * Returns 1 when the image already fits both requested sides, otherwise the larger of the two
     * rounded ratios. For a 1000x800 image and a 300x400 request, round(3.33)=3 and round(2.0)=2,
     * giving 3. BitmapFactory samples in powers of two, so 3 is applied as 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        if (outWidth <= reqWidth && outHeight <= reqHeight) {
            return 1;
        }
        return Math.max(Math.round((outWidth * 1.0f) / reqWidth), Math.round((outHeight * 1.0f) / reqHeight));
    }

    /**
     * Non-positive ids cannot name a resource and give null without decoding; an exception while
     * decoding is logged and also gives null.
     */
    public static Bitmap decodeResource(Context context, int resId) {
        if (resId > 0) {
            try {
                return BitmapFactory.decodeResource(context.getResources(), resId);
            } catch (Exception e) {
                Logger2.logThrowable(e.getMessage(), e);
            }
        }
        return null;
    }

    /**
     * Returns the input itself when it is null, when either target side is zero, or when the size
     * already matches. Otherwise it builds a new filtered Bitmap stretched independently on each
     * axis, so a 200x100 bitmap scaled to 100x100 gets factors 0.5 and 1.0. The source bitmap is
     * not recycled here.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        if (bitmap != null && targetWidth != 0 && targetHeight != 0) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width != targetWidth || targetHeight != height) {
                Matrix matrix = new Matrix();
                matrix.postScale(((float) targetWidth) / ((float) width), ((float) targetHeight) / ((float) height));
                return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            }
        }
        return bitmap;
    }

    /**
     * file must be non-null, since its path is read directly.
     */
    public static Bitmap decodeFile(File file, ImageView imageView) {
        return decodePath(file.getAbsolutePath(), imageView);
    }

    public static Bitmap decodePath(String path, ImageView imageView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // This bounds-only pass fills outWidth and outHeight without allocating pixels. For an
        // unreadable file both stay at -1, so getImageSize skips its aspect-ratio branch.
        BitmapFactory.decodeFile(path, options);
        ImageSize size = getImageSize(imageView, options.outWidth, options.outHeight);
        int width = size.width;
        int height = size.height;
        options.inSampleSize = calculateInSampleSize(options, width, height);
        // Must be cleared before the second call, which would otherwise again return no bitmap.
        // RGB_565 uses two bytes per pixel and drops alpha.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The decoded bitmap can be null; scaleBitmap passes null through unchanged.
        return size.needsScale ? scaleBitmap(bitmap, size.width, size.height) : bitmap;
    }

    /**
     * Null or empty arrays give null without calling the decoder; a decoding exception is logged
     * and also yields null.
     */
    public static Bitmap decodeBytes(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            try {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Exception e) {
                Logger2.logThrowable(e.getMessage(), e);
            }
        }
        return null;
    }

    public static Movie decodeMovie(File file) {
        // Taken before the GIF check, so the logged elapsed time covers both reading and decoding.
        long currentTimeMillis = System.currentTimeMillis();
        if (!isGifFile(file)) {
            return null;
        }
        Movie movie = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byteArrayOutputStream = new ByteArrayOutputStream(1024);
            byte[] buffer = new byte[1024];
            // Reads the whole file into memory in 1 KB chunks; the loop ends when read returns -1
            // at the end of the stream.
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.flush();
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            movie = Movie.decodeByteArray(byteArray, 0, byteArray.length);
        } catch (Throwable th) {
            Logger2.logThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 168) + th.getMessage(), th);
            movie = null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    Logger2.logThrowable(e.getMessage(), e);
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                    Logger2.logThrowable(e.getMessage(), e);
                }
            }
        }
        if (movie == null) {
            return null;
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        int width = movie.width();
        int height = movie.height();
        // Logs the file size in KB, the dimensions, the duration, the decode time in milliseconds
        // and the path.
        Logger2.logWithArgs(String.format(HexDecryptUtils.decrypt(new byte[]{}, 41), new Object[]{Float.valueOf(((float) file.length()) / 1024.0f), Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(movie.duration()), Long.valueOf(currentTimeMillis2 - currentTimeMillis), file.getAbsoluteFile()}), new Object[0]);
        // A movie with a zero dimension is rejected and its width and height are logged.
        if (width != 0 && height != 0) {
            return movie;
        }
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 148) + width + HexDecryptUtils.decrypt(new byte[]{}, 242) + height);
        return null;
    }

    /**
     * Uses the view's measured size first, then positive layout-parameter sizes while the view is
     * unmeasured, then the screen width or height for any side still not positive. A null view
     * gets the screen size for both sides. When the image size is known and exactly one side is
     * WRAP_CONTENT, that side comes from the aspect ratio. For an 800x600 image with width 400 and
     * wrapped height, height = round(600*400/800) = 300, and needsScale is true because 800 > 400.
     */
    public static ImageSize getImageSize(ImageView imageView, int imageWidth, int imageHeight) {
        int width;
        int height;
        ImageSize imageSize = new ImageSize();
        if (imageView != null) {
            width = imageView.getWidth();
            height = imageView.getHeight();
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams != null) {
                if (width <= 0 && layoutParams.width > 0) {
                    width = layoutParams.width;
                }
                if (height <= 0 && layoutParams.height > 0) {
                    height = layoutParams.height;
                }
                if (!(imageWidth <= 0 || imageHeight <= 0)) {
                    // -2 is WRAP_CONTENT: derive the wrapped side from the image's aspect ratio
                    if (width > 0 && layoutParams.width != -2 && layoutParams.height == -2) {
                        height = Math.round((((float) (imageHeight * width)) * 1.0f) / ((float) imageWidth));
                        imageSize.needsScale = imageWidth > width;
                    } else if (height > 0 && layoutParams.height != -2 && layoutParams.width == -2) {
                        width = Math.round((((float) (imageWidth * height)) * 1.0f) / ((float) imageHeight));
                        imageSize.needsScale = imageHeight > height;
                    }
                }
            }
        } else {
            width = 0;
            height = 0;
        }
        // The application context comes from AdServiceHolder and is used only for the screen-size
        // fallback.
        Context context = AdServiceHolder.getInstance().getAppContext();
        if (width <= 0) {
            width = DisplayUtil.getScreenWidth(context);
        }
        int finalHeight = height <= 0 ? DisplayUtil.getScreenHeight(context) : height;
        imageSize.width = width;
        imageSize.height = finalHeight;
        return imageSize;
    }


    /**
     * Null files, missing files and files shorter than six bytes are logged and give false without
     * opening a stream.
     */
    public static boolean isGifFile(File file) {
        if (file == null) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 139));
            return false;
        } else if (!file.exists()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(file.getAbsolutePath());
            stringBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 241));
            Logger2.log(stringBuilder.toString());
            return false;
        } else if (file.length() < 6) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(file.getAbsolutePath());
            stringBuilder2.append(HexDecryptUtils.decrypt(new byte[]{}, 124));
            stringBuilder2.append(file.length());
            Logger2.log(stringBuilder2.toString());
            return false;
        } else {
            FileInputStream fileInputStream;
            try {
                fileInputStream = new FileInputStream(file);
            } catch (Exception e) {
                Logger2.logThrowable(e.getMessage(), e);
                return false;
            }
            try {
                byte[] header = new byte[6];
                // A single read may return fewer than six bytes; that case counts as not a GIF and
                // is not retried.
                int read = fileInputStream.read(header);
                if (read < 6) {
                    StringBuilder stringBuilder3 = new StringBuilder();
                    stringBuilder3.append(file.getAbsolutePath());
                    stringBuilder3.append(HexDecryptUtils.decrypt(new byte[]{}, 232));
                    stringBuilder3.append(read);
                    stringBuilder3.append(HexDecryptUtils.decrypt(new byte[]{}, 104));
                    Logger2.log(stringBuilder3.toString());
                    return false;
                }
                // "GIF87a" or "GIF89a" signature
                return header[0] == 71 && header[1] == 73 && header[2] == 70 && header[3] == 56 && (header[4] == 55 || header[4] == 57) && header[5] == 97;
            } catch (Exception e) {
                Logger2.logThrowable(e.getMessage(), e);
                return false;
            } finally {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    Logger2.logThrowable(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * bitmap must be non-null and not recycled. The quality value has no effect on PNG, which is
     * lossless. When recycle is true the bitmap is recycled right after compressing, so the caller
     * must not draw or reuse it. Closing a ByteArrayOutputStream does nothing, so the bytes are
     * already complete before close.
     */
    public static byte[] compressToPng(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.close();
        } catch (Exception e) {
            Logger2.logThrowable(e.getMessage(), e);
        }
        return byteArray;
    }
}
