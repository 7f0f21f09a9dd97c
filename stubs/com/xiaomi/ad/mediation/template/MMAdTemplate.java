// Stand-in for the mediation ad SDK's template-ad loader (the ad SDK can't be had here): a load
// with an ad unit id answers one plain template ad on the main thread, one without answers a load
// error.
package com.xiaomi.ad.mediation.template;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.PlainAd;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }

    private final Activity activity;
    private final String tagId;

    public MMAdTemplate(Activity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        PlainAd.post(new Runnable() {
            @Override
            public void run() {
                MMAdError error = PlainAd.checkTagId(tagId);
                if (error != null) {
                    listener.onTemplateAdLoadError(error);
                } else {
                    listener.onTemplateAdLoaded(Collections.singletonList(
                            new MMTemplateAd(activity, tagId, config.getContainer())));
                }
            }
        });
    }
}
