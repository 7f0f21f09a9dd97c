package com.xiaomi.gamecenter.sdk;

/** Told the answer to a reward query: its nonce and scheme, or an error code. */
public interface RewardListener {
    void onSuccess(String nonce, String scheme, boolean isAppReward);

    void onError(int code);
}
