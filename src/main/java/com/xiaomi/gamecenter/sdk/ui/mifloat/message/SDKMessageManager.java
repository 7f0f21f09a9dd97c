package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

/**
 * Hands the game centre's messages to the float ball's callback. When the game goes to the background the message
 * bar it showed goes away.
 */
public class SDKMessageManager {
    private static final SDKMessageManager INSTANCE = new SDKMessageManager();

    private MiFloatMsgCallback callback;

    public static SDKMessageManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(MiFloatMsgCallback callback) {
        this.callback = callback;
    }

    public MiFloatMsgCallback getCallback() {
        return callback;
    }

    public void reset() {
        MiMsgManager.getInstance().clearMarquee();
    }
}
