package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

/** Lets DataSDK refresh the report header through {@link ReportData#initHeader()} before each report. */
public class HeaderInitCallback implements DataSDK.HeaderInitListener {

    @Override
    public void onInitHeader() {
        ReportData.initHeader();
    }
}
