/*
 * Extends the feed card so that its cover rotates. Once the first image is placed, a Runnable that
 * reposts itself loads the ad loader's next tag URL every three seconds, and destroy cancels it.
 */
package ad.popup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import app.ad.view.AdView;
import bitmap.cache.BitmapCache;

/**
 * A native banner with several images (banner sub types 6-8): the feed card whose cover steps through the ad's
 * images, one every {@link #STEP_MILLIS}, until it is closed.
 */
public class NativeCarouselAdView extends NativeFeedAdView {
    public static final long STEP_MILLIS = 3000L;
    public ImageView coverView;
    public int index;
    public Runnable stepper;

    public NativeCarouselAdView(Context context, AdView adView) {
        super(context, adView);
    }

    /**
     * Keeps a reference to the cover ImageView so later steps can swap its bitmap, then starts the
     * rotation.
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        coverView = createImageView(getContext(), bitmap);
        mediaView.addView(coverView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addLogo();
        startCarousel();
    }

    public final void startCarousel() {
        // With fewer than two URLs there is nothing to rotate, so no Runnable is posted.
        if (adLoader == null || adLoader.getTags() == null || adLoader.getTags().size() < 2) {
            return;
        }
        stepper = new Runnable() {
            @Override
            public void run() {
                showNext();
                // Reposting itself after each step keeps the rotation going until destroy removes
                // the callback.
                postDelayed(this, STEP_MILLIS);
            }
        };
        postDelayed(stepper, STEP_MILLIS);
    }

    /** Loads the ad's next image into the cover. */
    public final void showNext() {
        List<String> urls = adLoader != null ? adLoader.getTags() : null;
        if (urls == null || urls.isEmpty()) {
            return;
        }
        // Wraps around: with three URLs the index goes 1, 2, 0, 1 and so on. Index starts at 0, so
        // the first step loads the second URL.
        index = (index + 1) % urls.size();
        loadImage(urls.get(index), new BitmapCache.LoadCallback() {
            @Override
            public void onBitmap(String url, Bitmap bitmap) {
                // A failed load leaves the current image in place; the error callback does nothing
                // and the next step still runs.
                if (bitmap != null && coverView != null) {
                    coverView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError(String url, String msg) {
            }
        });
    }

    @Override
    public void destroy() {
        removeCallbacks(stepper);
        super.destroy();
    }
}
