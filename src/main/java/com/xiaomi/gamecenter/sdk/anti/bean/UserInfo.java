package com.xiaomi.gamecenter.sdk.anti.bean;

/** The player anti-addiction applies to: user id, ID number, real name, and whether the name was verified. */
public class UserInfo {
    private final String uid;
    private final String idNo;
    private final String name;
    private String token;
    private boolean verified;

    public UserInfo(String uid, String idNo, String name) {
        this.uid = uid;
        this.idNo = idNo;
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
