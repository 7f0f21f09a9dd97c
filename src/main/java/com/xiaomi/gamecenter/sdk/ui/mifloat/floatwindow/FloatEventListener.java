package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

/** What the float ball tells its manager: shown, moved, brought back from the edge, clicked, enabled, idle. */
public interface FloatEventListener {
    void onShow();

    void onMove(int x, int y);

    void onShowHidden();

    void onClick();

    void onEnable();

    void onDelayHide();
}
