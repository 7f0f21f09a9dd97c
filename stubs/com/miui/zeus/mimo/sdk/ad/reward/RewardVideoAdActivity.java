// Stand-in for the mimo ad SDK's reward video screen (the ad SDK can't be had here): a plain
// Activity that shows a plain reward ad for the ad id in its intent and reports to the listener the
// app left for that id in RewardCache: presented when shown, clicked on a click, and on its close
// button the reward (only if it was shown) and then dismissed.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.os.Bundle;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.xiaomi.ad.mediation.internal.PlainAd;

import ad.reward.cache.RewardCache;

public class RewardVideoAdActivity extends Activity {

    private long adId = -1;
    private boolean presented;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (extras.get(key) instanceof Long) {
                    adId = extras.getLong(key);
                    break;
                }
            }
        }
        setContentView(PlainAd.view(this, "Ad " + adId, "Plain reward video ad " + adId, new Runnable() {
            @Override
            public void run() {
                RewardVideoAd.RewardVideoInteractionListener listener = listener();
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                close();
            }
        }));
    }

    private RewardVideoAd.RewardVideoInteractionListener listener() {
        return RewardCache.getInstance().getListener(adId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!presented) {
            presented = true;
            RewardVideoAd.RewardVideoInteractionListener listener = listener();
            if (listener != null) {
                listener.onAdPresent();
            }
        }
    }

    private void close() {
        RewardVideoAd.RewardVideoInteractionListener listener = listener();
        if (listener != null) {
            if (presented) {
                listener.onReward();
            }
            listener.onAdDismissed();
        }
        RewardCache.getInstance().removeListener(adId);
        finish();
    }
}
