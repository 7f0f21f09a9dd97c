// Stand-in for the mimo ad SDK's newer reward video screen (the ad SDK can't be had here): the same
// plain screen as RewardVideoAdActivity.
package com.miui.zeus.mimo.sdk.ad.reward;

public class RewardVideoAdActivityNew extends RewardVideoAdActivity {
}
