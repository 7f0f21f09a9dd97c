// Stand-in for Glide's RequestBuilder: decodes its model (a resource id, a file path or File, or
// an http(s) URL) into a Bitmap off the main thread; into() shows it in the ImageView, showing the
// placeholder meanwhile and the error drawable when it can't be decoded.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RequestBuilder<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Context context;
    private Object model;
    private int errorId;
    private int placeholderId;
    private boolean centerCrop;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestBuilder<T> error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public RequestBuilder<T> placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public Future<Bitmap> submit() {
        return EXECUTOR.submit(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                Bitmap bitmap = decode();
                if (bitmap == null) {
                    throw new IllegalStateException("cannot decode " + model);
                }
                return bitmap;
            }
        });
    }

    /**
     * Unlike Glide, which throws on a null view and must be called on the main thread, this
     * returns quietly on null and may be called from any thread.
     */
    public void into(final ImageView view) {
        if (view == null) {
            return;
        }
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        // Only the view's scale type is set; Glide crops the bitmap itself.
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded = null;
                try {
                    decoded = decode();
                } catch (Exception ignored) {
                    // shown as the error drawable below
                }
                final Bitmap bitmap = decoded;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        } else if (errorId != 0) {
                            view.setImageResource(errorId);
                        }
                    }
                });
            }
        });
    }

    /**
     * Unlike Glide, there is no cache and no resizing to the view: each request decodes the source
     * again at full size.
     */
    private Bitmap decode() throws Exception {
        if (model instanceof Integer) {
            return BitmapFactory.decodeResource(context.getResources(), (Integer) model);
        }
        if (model instanceof File) {
            return BitmapFactory.decodeFile(((File) model).getAbsolutePath());
        }
        if (model instanceof Bitmap) {
            return (Bitmap) model;
        }
        if (model == null) {
            return null;
        }
        String source = model.toString();
        if (source.startsWith("http://") || source.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        }
        return BitmapFactory.decodeFile(source);
    }
}
