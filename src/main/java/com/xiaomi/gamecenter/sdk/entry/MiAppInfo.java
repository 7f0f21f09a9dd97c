package com.xiaomi.gamecenter.sdk.entry;

/** The game as the SDK knows it: its app id and key, and the account signed in to it. */
public class MiAppInfo {
    /** Version code of the game-centre service the SDK is connected to (0 until known). */
    public static int sServiceVerCode;

    private String appId;
    private String appKey;
    private MiAccountInfo account;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public MiAccountInfo getAccount() {
        return account;
    }

    public void setAccount(MiAccountInfo account) {
        this.account = account;
    }
}
