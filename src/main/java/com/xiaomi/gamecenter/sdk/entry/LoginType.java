package com.xiaomi.gamecenter.sdk.entry;

/** How a sign-in is asked for: silently with the last account, or with the account chooser. */
public enum LoginType {
    AUTO, MANUAL
}
