package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;

/** What the float menu shows: the float setting from the SDK's init, and the signed-in player. */
public class FloatInfoManager {
    private static final FloatInfoManager INSTANCE = new FloatInfoManager();

    private volatile String floatInfo;
    private volatile LoginResult loginResult;
    private volatile UserLevelAndVipInfo userLevelAndVipInfo;
    private volatile MilinkAccountProps milinkAccountProps;

    public static FloatInfoManager getInstance() {
        return INSTANCE;
    }

    public void setFloatInfo(String floatInfo) {
        this.floatInfo = floatInfo;
    }

    /** The init result turns the float ball off with "0" or "false"; anything else (or nothing) leaves it on. */
    public boolean isFloatOn() {
        String info = floatInfo;
        return TextUtils.isEmpty(info) || !("0".equals(info) || "false".equalsIgnoreCase(info));
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    /** The signed-in account, or null. */
    public MiAccountInfo getAccount() {
        LoginResult result = loginResult;
        return result == null ? null : result.getAccount();
    }

    public void setUserLevelAndVipInfo(UserLevelAndVipInfo userLevelAndVipInfo) {
        this.userLevelAndVipInfo = userLevelAndVipInfo;
    }

    public void setMilinkAccountProps(MilinkAccountProps milinkAccountProps) {
        this.milinkAccountProps = milinkAccountProps;
    }
}
