package com.xiaomi.gamecenter.sdk.utils;

/** What kind of app a package is on the device: part of the system, or installed by the user. */
public enum AccountType {
    SYSTEM_APP, USER_APP
}
