// Stand-in for the ad SDK plugin's event reporter (it sends events to the SDK's server, which is not
// here): each report is logged with its event code, ad info, values and parameters.
package com.qq.e.comm.plugin.report;

import android.util.Log;

import com.qq.e.comm.plugin.ad.AdListener;

import org.json.JSONObject;

import java.util.Arrays;

public final class ReportManager {
    private static final String TAG = "ReportManager";

    private ReportManager() {
    }

    public static void report(int code, AdReportInfo info) {
        send(code, info);
    }

    public static void report(int code, AdReportInfo info, int value) {
        send(code, info, value);
    }

    public static void report(int code, AdReportInfo info, int value, ReportParams params) {
        send(code, info, value, params);
    }

    public static void report(int code, AdReportInfo info, Integer value, Integer extra, ReportParams params) {
        send(code, info, value, extra, params);
    }

    public static void report(int code, JSONObject data, AdListener listener, String name) {
        send(code, data, listener == null ? null : listener.getPosId(), name);
    }

    public static void reportEvent(int code, AdReportInfo info) {
        send(code, info);
    }

    public static void reportEvent(int code, AdReportInfo info, int value, ReportParams params) {
        send(code, info, value, params);
    }

    public static void reportEventWithParams(int code, AdReportInfo info, int value, ReportParams params) {
        send(code, info, value, params);
    }

    public static void reportStatus(int code, AdReportInfo info, int value) {
        send(code, info, value);
    }

    public static void reportStatus(int code, AdReportInfo info, int value, ReportParams params) {
        send(code, info, value, params);
    }

    public static void reportWithInfo(int code, AdReportInfo info, int value, ReportParams params) {
        send(code, info, value, params);
    }

    public static void reportWithValue(int code, AdReportInfo info, int value) {
        send(code, info, value);
    }

    private static void send(int code, Object... parts) {
        Log.d(TAG, "report " + code + " " + Arrays.toString(parts));
    }
}
