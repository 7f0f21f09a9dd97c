package com.xiaomi.gamecenter.sdk.anti;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.utils.ReportData;

/** Records the account events anti-cheat checks, as anti-cheat data reports (task, calling stack, time). */
public class AntiCheatManager {
    private static final AntiCheatManager INSTANCE = new AntiCheatManager();

    public static AntiCheatManager getInstance() {
        return INSTANCE;
    }

    public void onAccountLogin() {
        ReportData.createAntiData("onAccountLogin", Log.getStackTraceString(new Throwable()),
                System.currentTimeMillis());
    }
}
