// Stand-in for the mediation ad SDK's loaded reward video (the ad SDK can't be had here): showAd
// puts the plain ad over the activity; shown fires when it is on screen, clicked on a click. Its
// close button takes it away: only an ad that was shown grants the reward (onAdReward), then
// closed fires.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.PlainAd;

public class MMRewardVideoAd {

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    /** Show error: the ad was shown in a finished activity, or after it was destroyed. */
    public static final int ERROR_CANNOT_SHOW = -201;

    private final String tagId;
    private final MMAdReward reward;
    private RewardVideoAdInteractionListener listener;
    private View view;
    private boolean shown;
    private boolean destroyed;

    MMRewardVideoAd(String tagId, MMAdReward reward) {
        this.tagId = tagId;
        this.reward = reward;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (destroyed || activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onAdError(this, new MMAdError(ERROR_CANNOT_SHOW, "cannot show the ad"));
            }
            return;
        }
        view = PlainAd.view(activity, PlainAd.title(tagId), PlainAd.description("reward video", tagId),
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdClicked(MMRewardVideoAd.this);
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        close();
                    }
                });
        PlainAd.showFullScreen(activity, view);
        PlainAd.whenShown(view, new Runnable() {
            @Override
            public void run() {
                shown = true;
                if (listener != null) {
                    listener.onAdShown(MMRewardVideoAd.this);
                }
            }
        });
    }

    private void close() {
        PlainAd.remove(view);
        view = null;
        if (listener == null) {
            return;
        }
        if (shown) {
            listener.onAdReward(this, reward);
        }
        listener.onAdClosed(this);
    }

    /** Takes the ad off the screen, if it is on, without callbacks or reward; it can't be shown again. */
    public void destroy() {
        destroyed = true;
        PlainAd.remove(view);
        view = null;
    }
}
