// Stand-in for the mediation ad SDK's loaded template ad (the ad SDK can't be had here): showAd
// renders the plain ad into the container the load was given (loaded), shown fires when it is on
// screen, clicked on a click, dismissed when its close button removes it.
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.PlainAd;

public class MMTemplateAd {

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdLoaded();

        void onAdDismissed();

        void onAdRenderFailed();

        void onError(MMAdError error);
    }

    private final Context context;
    private final String tagId;
    private final ViewGroup container;
    private View view;

    MMTemplateAd(Context context, String tagId, ViewGroup container) {
        this.context = context;
        this.tagId = tagId;
        this.container = container;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        if (container == null || context == null) {
            listener.onAdRenderFailed();
            return;
        }
        view = PlainAd.view(context, PlainAd.title(tagId), PlainAd.description("template", tagId), new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                PlainAd.remove(view);
                view = null;
                listener.onAdDismissed();
            }
        });
        container.addView(view);
        listener.onAdLoaded();
        PlainAd.whenShown(view, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
    }

    /** Takes the ad out of its container without callbacks. */
    public void destroy() {
        PlainAd.remove(view);
        view = null;
    }
}
