// Stand-in for the mediation ad SDK's feed-ad loader (the ad SDK can't be had here): a load with an
// ad unit id answers one plain feed ad on the main thread, one without answers a load error.
package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.PlainAd;

import java.util.Collections;
import java.util.List;

public class MMAdFeed {

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }

    private final Activity activity;
    private final String tagId;

    public MMAdFeed(Activity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
    }

    public void load(MMAdConfig config, final FeedAdListener listener) {
        PlainAd.post(new Runnable() {
            @Override
            public void run() {
                MMAdError error = PlainAd.checkTagId(tagId);
                if (error != null) {
                    listener.onFeedAdLoadError(error);
                } else {
                    listener.onFeedAdLoaded(Collections.singletonList(new MMFeedAd(activity, tagId)));
                }
            }
        });
    }
}
