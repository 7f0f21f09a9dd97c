package com.xiaomi.gamecenter.sdk;

/** Told how a payment ended: 0 when paid, otherwise an error code. */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
