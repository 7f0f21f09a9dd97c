package com.xiaomi.gamecenter.sdk.entry;

/** The signed-in user's level and VIP level, shown by the float menu. */
public class UserLevelAndVipInfo {
    private final int level;
    private final int vipLevel;

    public UserLevelAndVipInfo(int level, int vipLevel) {
        this.level = level;
        this.vipLevel = vipLevel;
    }

    public int getLevel() {
        return level;
    }

    public int getVipLevel() {
        return vipLevel;
    }
}
