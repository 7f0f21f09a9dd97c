// Stand-in for the ad SDK plugin's extended ad item: an ad with a landing url and readiness state.
package com.qq.e.comm.plugin.item;

import com.qq.e.comm.plugin.model.AdItem;

public interface AdItemExtended {
    String getUrl();

    String getExtra();

    int getCode();

    boolean isReady();

    AdItem getAdData();
}
