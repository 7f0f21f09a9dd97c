/*
 * Maps ad lifecycle events such as create, load, expose, click, skip, reward and close to fixed
 * ReportManager event codes, and hands timing values to CostReporter. Each method builds or
 * forwards an AdReportInfo, and the Code variants pass a caller-supplied int as the report value.
 * buildErrorParams supplies the optional parameter set for failure reports.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.report.AdReportInfo;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

public class EventReporter {

    /**
     * Adds the exception message and the extra string only when each is non-null, so two nulls
     * give an empty parameter set.
     */
    public static ReportParams buildErrorParams(Exception e, String s) {
        ReportParams params = new ReportParams();
        if (e != null) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 44), e.getMessage());
        }
        if (s != null) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 45), s);
        }
        return params;
    }

    public static void reportInterstitialError(AdType adType, boolean success, AdReportInfo reportInfo, int n, Exception e) {
        int code;
        // Only the two unified interstitial types have codes, each with one code for success and
        // one for failure. Any other type sends nothing.
        if (adType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            code = success ? 1030009 : 1030007;
        } else if (adType == AdType.UNIFIED_INTERSTITIAL) {
            code = success ? 1031007 : 1031008;
        } else {
            return;
        }
        ReportParams reportParams = null;
        // Error details are attached only on failure, and a null exception then adds no message.
        if (!success) {
            reportParams = EventReporter.buildErrorParams(e, null);
        }
        ReportManager.reportStatus(code, reportInfo, n, reportParams);
    }

    public static void reportCreate(AdItem cMMInter) {
        ReportManager.report(1130103, AdReportInfo.create(cMMInter));
    }

    /**
     * Sends three named values: n as an int, and value and extra as longs. Each step keeps the
     * ReportParams that put returns.
     */
    public static void reportSizeChange(AdItem cMMInter, int n, long value, long extra) {
        AdReportInfo reportInfo = AdReportInfo.create(cMMInter);
        ReportParams reportParams = new ReportParams();

        int firstKey = 169;
        int secondKey = 118;
        int thirdKey = 150;

        reportParams = reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, firstKey), Integer.valueOf(n));
        reportParams = reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, secondKey), Long.valueOf(value));
        reportParams = reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, thirdKey), Long.valueOf(extra));

        ReportManager.report(1130105,
                reportInfo, null, null,
                reportParams);
    }

    public static void reportTimeout(AdReportInfo reportInfo) {
        // Shares code 1401007 with reportLoadTimeout; the sub-status 1001 here versus 1002 there
        // tells them apart.
        ReportManager.reportStatus(1401007, reportInfo, 1001);
    }

    public static void reportAdCode(AdReportInfo reportInfo, int n) {
        ReportManager.report(9411007, reportInfo, n);
    }

    public static void reportDelay(AdReportInfo reportInfo, long value) {
        // reportDelay and reportRange forward their values unchanged to CostReporter.
        CostReporter.reportCost(reportInfo, value);
    }

    public static void reportRange(AdReportInfo reportInfo, long value, long extra) {
        CostReporter.reportCostRange(reportInfo, value, extra);
    }

    public static void reportFailure(AdReportInfo reportInfo, ReportParams reportParams) {
        // Always sends the fixed value 3 along with the given parameters.
        ReportManager.report(9411005, reportInfo, 3, reportParams);
    }

    public static void reportResult(boolean flag, AdReportInfo reportInfo) {
        // false sends 1030022 and true sends 1030023.
        ReportManager.report(!flag ? 1030022 : 1030023, reportInfo);
    }

    public static void reportResultWithParams(boolean flag, AdReportInfo reportInfo, ReportParams reportParams) {
        // true sends 1030020 and false sends 1030017, with the parameters in the last argument.
        ReportManager.report(flag ? 1030020 : 1030017, reportInfo, null, null, reportParams);
    }

    /**
     * Same layout as reportSizeChange, but under code 1130104 and with its own three keys.
     */
    public static void reportLoadSize(AdItem cMMInter, int n, long value, long extra) {
        AdReportInfo reportInfo = AdReportInfo.create(cMMInter);
        ReportParams reportParams = new ReportParams();

        int firstKey = 67;
        int secondKey = 136;
        int thirdKey = 109;

        reportParams = reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, firstKey), Integer.valueOf(n));
        reportParams = reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, secondKey), Long.valueOf(value));
        reportParams = reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, thirdKey), Long.valueOf(extra));

        ReportManager.report(1130104, reportInfo, null, null, reportParams);
    }

    public static void reportLoadTimeout(AdReportInfo reportInfo) {
        ReportManager.reportStatus(1401007, reportInfo, 1002);
    }

    public static void reportLoadCode(AdReportInfo reportInfo, int n) {
        ReportManager.report(9411006, reportInfo, n);
    }

    public static void reportLoadDelay(AdReportInfo reportInfo, long value) {
        // Load, close and expose delays each go to their own CostReporter method, while
        // reportDelay uses reportCost.
        CostReporter.reportLoadCost(reportInfo, value);
    }

    public static void reportClose(AdReportInfo reportInfo) {
        ReportManager.report(1401005, reportInfo);
    }

    public static void reportCloseCode(AdReportInfo reportInfo, int n) {
        ReportManager.report(9411004, reportInfo, n);
    }

    public static void reportCloseDelay(AdReportInfo reportInfo, long value) {
        CostReporter.reportCloseCost(reportInfo, value);
    }

    public static void reportExpose(AdReportInfo reportInfo) {
        // Sends the fixed value 3, unlike reportExposeCode, which sends the caller's code under
        // 9411008.
        ReportManager.report(9411009, reportInfo, 3);
    }

    public static void reportExposeCode(AdReportInfo reportInfo, int n) {
        ReportManager.report(9411008, reportInfo, n);
    }

    public static void reportExposeDelay(AdReportInfo reportInfo, long value) {
        CostReporter.reportExposeCost(reportInfo, value);
    }

    public static void reportClick(AdReportInfo reportInfo) {
        ReportManager.report(1401000, reportInfo);
    }

    public static void reportClickCode(AdReportInfo reportInfo, int n) {
        ReportManager.report(9411002, reportInfo, n);
    }

    public static void reportSkip(AdReportInfo reportInfo) {
        ReportManager.report(1401002, reportInfo);
    }

    public static void reportSkipCode(AdReportInfo reportInfo, int n) {
        ReportManager.report(9411000, reportInfo, n);
    }


    public static void reportReward(AdReportInfo reportInfo) {
        ReportManager.report(1030013, reportInfo);
    }

    public static void reportRewardCode(AdReportInfo reportInfo, int n) {
        ReportManager.report(9411001, reportInfo, n);
    }

    public static void reportFinishCode(AdReportInfo reportInfo, int n) {
        ReportManager.report(9411003, reportInfo, n);
    }

    public static void reportStateCode(AdReportInfo reportInfo, int n) {
        // Unlike the other Code methods, n goes in the fourth argument of the five-argument report
        // rather than as the third-argument value.
        ReportManager.report(1401001, reportInfo, null, n, null);
    }
}
