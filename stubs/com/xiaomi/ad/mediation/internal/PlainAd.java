// Stand-in helper of the mediation ad SDK (the ad SDK can't be had here): what every plain ad of
// the stand-ins shares. Answers are posted on the main thread; an ad is a solid placeholder image
// with a title, a description and a close button, made from the request.
package com.xiaomi.ad.mediation.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class PlainAd {

    /** Error code of a load without an ad unit id. */
    public static final int ERROR_NO_AD_UNIT = -100;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlainAd() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** The load error for an empty ad unit id, or null when the id is usable. */
    public static MMAdError checkTagId(String tagId) {
        return TextUtils.isEmpty(tagId) ? new MMAdError(ERROR_NO_AD_UNIT, "empty ad unit id") : null;
    }

    public static String title(String tagId) {
        return "Ad " + tagId;
    }

    public static String description(String kind, String tagId) {
        return "Plain " + kind + " ad for unit " + tagId;
    }

    /** A solid placeholder image, blue-grey. */
    public static Bitmap image(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x45, 0x5A, 0x64));
        return bitmap;
    }

    /** The placeholder image as a PNG file in the cache directory; its path, or "" when it can't be written. */
    public static String imageFile(Context context, String name) {
        File file = new File(context.getCacheDir(), "mm_ad_" + name + ".png");
        if (!file.exists()) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                image(320, 180).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                return "";
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * The ad's view: image, title and description (clicking them runs {@code onClick}) and, when
     * {@code onClose} is given, a close button that runs it.
     */
    public static View view(Context context, String title, String description, final Runnable onClick,
            final Runnable onClose) {
        return view(context, image(320, 180), title, description, onClick, onClose);
    }

    /** As above, showing {@code bitmap} as the ad's image. */
    public static View view(Context context, Bitmap bitmap, String title, String description,
            final Runnable onClick, final Runnable onClose) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        ImageView image = new ImageView(context);
        image.setImageBitmap(bitmap);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        layout.addView(titleView);
        TextView descView = new TextView(context);
        descView.setText(description);
        descView.setTextColor(Color.DKGRAY);
        layout.addView(descView);
        if (onClick != null) {
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.run();
                }
            };
            image.setOnClickListener(click);
            titleView.setOnClickListener(click);
            descView.setOnClickListener(click);
        }
        if (onClose != null) {
            Button close = new Button(context);
            close.setText("Close");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClose.run();
                }
            });
            layout.addView(close);
        }
        return layout;
    }

    /** Runs {@code onShown} once, when {@code view} is on a window (at once if it is already). */
    public static void whenShown(final View view, final Runnable onShown) {
        if (view.isAttachedToWindow()) {
            post(onShown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                view.removeOnAttachStateChangeListener(this);
                onShown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Puts {@code view} over the whole content of {@code activity}. */
    public static void showFullScreen(Activity activity, View view) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
