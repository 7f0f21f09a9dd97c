package com.xiaomi.gamecenter.sdk;

/** Told the player's answer to the exit dialog (10001: exit). */
public interface OnExitListner {
    void onExit(int code);
}
