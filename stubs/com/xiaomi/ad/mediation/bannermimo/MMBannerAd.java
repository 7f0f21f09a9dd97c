// Stand-in for the mediation ad SDK's loaded banner (the ad SDK can't be had here): show puts the
// plain banner into the container the load was given; shown fires when it is on screen, clicked on
// a click, dismissed when its close button removes it.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.internal.PlainAd;

public class MMBannerAd {

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int errorCode, String errorMsg);
    }

    /** Render error: the load was given no container to show the banner in. */
    public static final int ERROR_NO_CONTAINER = -200;

    private final Context context;
    private final String tagId;
    private final ViewGroup container;
    private View view;

    MMBannerAd(Context context, String tagId, ViewGroup container) {
        this.context = context;
        this.tagId = tagId;
        this.container = container;
    }

    public void show(final AdBannerActionListener listener) {
        if (container == null || context == null) {
            listener.onAdRenderFail(ERROR_NO_CONTAINER, "no banner container");
            return;
        }
        view = PlainAd.view(context, PlainAd.title(tagId), PlainAd.description("banner", tagId), new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                PlainAd.remove(view);
                listener.onAdDismissed();
            }
        });
        container.addView(view);
        PlainAd.whenShown(view, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
    }
}
