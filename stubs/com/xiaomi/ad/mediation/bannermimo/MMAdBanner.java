// Stand-in for the mediation ad SDK's banner loader (the ad SDK can't be had here): a load with an
// ad unit id answers one plain banner on the main thread, one without answers a load error.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.PlainAd;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }

    private final Activity activity;
    private final String tagId;

    public MMAdBanner(Activity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        PlainAd.post(new Runnable() {
            @Override
            public void run() {
                MMAdError error = PlainAd.checkTagId(tagId);
                if (error != null) {
                    listener.onBannerAdLoadError(error);
                } else {
                    Activity host = config.getActivity() != null ? config.getActivity() : activity;
                    listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(host, tagId, config.getContainer())));
                }
            }
        });
    }
}
