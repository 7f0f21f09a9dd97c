package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

/** Hears the game centre's messages for the float ball: a tip, a message, and the float to hide or show again. */
public interface MiFloatMsgCallback {
    void onShowTip();

    void onMessage(MiMsgEntity msgEntity);

    void onHide();

    void onShow();
}
