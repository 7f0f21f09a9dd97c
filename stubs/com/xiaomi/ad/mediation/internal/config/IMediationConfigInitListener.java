// Stand-in for the mediation ad SDK's init result callback (the ad SDK can't be had here).
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
