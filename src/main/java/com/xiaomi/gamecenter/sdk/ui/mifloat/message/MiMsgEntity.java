package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

/** A message for the float ball: the text for the message bar (or none) and whether the ball shows a red point. */
public class MiMsgEntity {
    private final String marqueeMsg;
    private final boolean mifloatPoint;
    private final int unreadCount;

    public MiMsgEntity(String marqueeMsg, boolean mifloatPoint, int unreadCount) {
        this.marqueeMsg = marqueeMsg;
        this.mifloatPoint = mifloatPoint;
        this.unreadCount = unreadCount;
    }

    public String getMarqueeMsg() {
        return marqueeMsg;
    }

    public boolean isMifloatPoint() {
        return mifloatPoint;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public String toString() {
        return "MiMsgEntity{marquee=" + marqueeMsg + ", point=" + mifloatPoint + ", unread=" + unreadCount + "}";
    }
}
