package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.utils.ReportData;

/** Holds the statistics facts about the signed-in user; the data reports carry them. */
public class GeneralStatInfo {

    /** The user's statistics id (0 when unknown). */
    public static void setFuid(long fuid) {
        ReportData.setFuid(fuid);
    }
}
