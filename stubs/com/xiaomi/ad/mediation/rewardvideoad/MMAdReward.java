// Stand-in for the mediation ad SDK's reward record (the ad SDK can't be had here): the reward the
// load asked for.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public final String name;
    public final int count;

    public MMAdReward(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
