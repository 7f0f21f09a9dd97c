/*
 * Decides per ad position which status a rewarded or interstitial ad has, and turns it into a
 * queue of report steps. Statuses come from the AdServiceHolder config. A value above 10000 is not
 * used directly: it is passed to ExperimentManager together with the ad's experiment id to get the
 * real value. saveAdCount stores such a resolved value in SharedPreferences under buildPrefKey,
 * and hasAdFlag reads a value back under that same key. buildReportQueue combines getAdStatus,
 * isSpecialAd and isAdEnabled, and updates the shared static lastAdCount.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.experiment.ExperimentManager;
import com.qq.e.comm.plugin.judge.AdTypeJudge;
import com.qq.e.comm.plugin.manager.AdServiceHolder;
import com.qq.e.comm.plugin.util.NetworkUtil;
import com.qq.e.comm.plugin.manager.cache.CacheRegistry;
import com.qq.e.comm.plugin.manager.cache.ValueCache;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.parser.AdDataParser;
import com.qq.e.comm.plugin.report.AdReportInfo;
import com.qq.e.comm.plugin.report.ReportManager;

import java.util.Deque;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStatusHelper {
    /**
     * Last experiment value seen by buildReportQueue across all ads. Integer.MIN_VALUE means none
     * has been seen yet, which suppresses the change report on the first call.
     */
    public static int lastAdCount = Integer.MIN_VALUE;
    public static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 88);

    /**
     * Rewarded ads are checked before interstitial ones and use their own config rule. Any other
     * ad type returns 0 without a lookup. The lookup is per position id, with default 1.
     */
    public static int getAdStatus(AdItem cMMInter) {
        String aIDRuleName = "";
        if (AdTypeJudge.isRewardAd(cMMInter)) {
            aIDRuleName = HexDecryptUtils.decrypt(new byte[]{}, 239);
        } else if (AdTypeJudge.isInterstitialAd(cMMInter)) {
            aIDRuleName = Base64DecryptUtils.decrypt(new byte[]{}, 70);
        } else {
            return 0;
        }
        return AdServiceHolder.getInstance().getConfig().getInt(aIDRuleName, cMMInter.getPosId(), 1);
    }

    /**
     * Builds the preference key from the position id and the case. saveAdCount writes under it and
     * hasAdFlag reads under it, so both must pass the same pair.
     */
    public static String buildPrefKey(String posId, String adCase) {
        return String.format(HexDecryptUtils.decrypt(new byte[]{}, 3), posId, adCase);
    }

    public static void saveAdCount(String posId, String adCase, AdItem cMMInter) {
        if (TextUtils.isEmpty(adCase) || TextUtils.isEmpty(posId)) {
            Logger2.logMessage(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 72) + adCase + Base64DecryptUtils.decrypt(new byte[]{}, 87) + posId);
            return;
        }
        // The config holds the status per position and case, with default 0 when absent.
        int adStatus = AdServiceHolder.getInstance().getConfig().getInt(posId, adCase, 0);
        // Values above 10000 are resolved through the experiment manager
        if (adStatus > 10000) {
            adStatus = ExperimentManager.getInstance().getValue(cMMInter.getExperimentId(), String.valueOf(adStatus), 0);
        }

        // Mode 0 is Context.MODE_PRIVATE. apply writes in the background without blocking the
        // caller.
        AdServiceHolder.getInstance().getContext()
                .getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 189), 0)
                .edit()
                .putInt(AdStatusHelper.buildPrefKey(posId, adCase), adStatus)
                .apply();
    }

    public static Deque<Integer> buildReportQueue(AdItem cMMInter) {
        final boolean isSpecialAd = AdStatusHelper.isSpecialAd(cMMInter);
        final boolean isAdEnabled = AdStatusHelper.isAdEnabled(cMMInter);
        final int adStatus = AdStatusHelper.getAdStatus(cMMInter);
        AdReportInfo reportInfo = null;
        // Only experiment-driven statuses are reported here, and only when the experiment yields a
        // positive value.
        if (adStatus > 10000) {
            final int experimentValue = ExperimentManager.getInstance().getValue(cMMInter.getExperimentId(), String.valueOf(adStatus), 0);
            if (experimentValue > 0) {
                // Group bits are 3 when the ad is enabled and 1 when it is not, plus 4 for a
                // special ad. For example, enabled and special gives 7, while disabled and not
                // special gives 1.
                int baseGroup = 3;
                if (!isAdEnabled) {
                    baseGroup = 1;
                }
                int nGroup = baseGroup;
                if (isSpecialAd) {
                    nGroup = (baseGroup | 4);
                }
                Logger2.logFormat(AdStatusHelper.logTag, HexDecryptUtils.decrypt(new byte[]{}, 205), new Object[]{experimentValue, nGroup});
                ReportManager.report(9411106, AdReportInfo.create(cMMInter), experimentValue, nGroup, null);
                int value1 = 1;
                // After the first call, this reports 1 when the experiment value changed since the
                // previous call and 0 when it repeated. For example, 2 followed by 2 reports 0.
                if (lastAdCount != Integer.MIN_VALUE) {
                    reportInfo = AdReportInfo.create(cMMInter);
                    if (lastAdCount == experimentValue) {
                        value1 = 0;
                    }
                    ReportManager.report(9411104, reportInfo, value1);
                }
                lastAdCount = experimentValue;
            }
        }
        final Deque<Integer> deque = new LinkedList<Integer>();
        // LinkedList.push inserts at the head, so 10 stays at the tail and any later push sits in
        // front of it. Read head first, the result is [3, 10], [2, 10] or just [10].
        deque.push(10);

        if (isSpecialAd && isAdEnabled) {
            int adStatus2 = adStatus;
            if (adStatus > 10000) {
                adStatus2 = ExperimentManager.getInstance().getValue(cMMInter.getExperimentId(), String.valueOf(adStatus), 0);
                if (adStatus2 > 0) {
                    cMMInter.setExperimentValue(adStatus2);
                    // Caches the status and the value packed as status*100 + value. For example,
                    // status 10005 with value 3 stores 1000503.
                    CacheRegistry.get(cMMInter.getCacheKey(), ValueCache.class).setValue(adStatus * 100 + adStatus2);
                }
            }
            // A status of 10000 or less is compared directly. A resolved value other than 2 or 3,
            // zero included, leaves only 10 in the queue.
            if (adStatus2 == 3) {
                deque.push(3);
            } else if (adStatus2 == 2) {
                deque.push(2);
            }
            return deque;
        }

        else {
            // Here special and enabled are not both true. Not special gives [2, 10] when enabled
            // and [10] otherwise; special (and therefore not enabled) gives [3, 10].
            if (!isSpecialAd(cMMInter)) {
                if (!isAdEnabled(cMMInter)) {
                    return deque;
                }
                deque.push(2);
                return deque;
            }
            deque.push(3);
            return deque;
        }
    }

    public static boolean hasAdFlag(String posId, String adCase) {
        if (TextUtils.isEmpty(posId) || TextUtils.isEmpty(adCase)) {
            Logger2.logMessage(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 8) + posId + Base64DecryptUtils.decrypt(new byte[]{}, 206) + adCase);
            return false;
        }
        int adStatus = AdServiceHolder.getInstance().getConfig().getInt(posId, adCase, 0);
        // For experiment statuses, the value stored under buildPrefKey is read back, or 0 when
        // none is stored. Only a final value of exactly 1 counts as set.
        if (adStatus > 10000) {
            adStatus = AdServiceHolder.getInstance().getContext()
                    .getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 33), 0).getInt(AdStatusHelper.buildPrefKey(posId, adCase), 0);
        }

        return (adStatus == 1);
    }

    public static boolean isMultiAd(AdItem cMMInter) {
        return getAdStatus(cMMInter) > 10000;
    }

    public static boolean isSpecialAd(AdItem cMMInter) {
        return AdCheckRules.passesAllRules(cMMInter);
    }

    /**
     * Non-empty extension data decides the result alone through hasExtJson, bypassing both the
     * config switch and the device check.
     */
    public static boolean isAdEnabled(AdItem cMMInter) {
        boolean hasExt = !TextUtils.isEmpty(cMMInter.getExtData());

        if (hasExt) {
            return hasExtJson(cMMInter);
        }

        String adCase = "";

        // Every non-rewarded ad, not only interstitial ones, uses the second config key. Default 1
        // means enabled unless configured otherwise, and a low-end device turns the result off.
        if (AdTypeJudge.isRewardAd(cMMInter)) {
           adCase = HexDecryptUtils.decrypt(new byte[]{}, 225);
        } else {
           adCase = Base64DecryptUtils.decrypt(new byte[]{}, 106);
        }
        boolean isOpend =
                (AdServiceHolder.getInstance().getConfig().getInt(adCase, cMMInter.getPosId(), 1) == 1);
        return isOpend && !NetworkUtil.isLowEndDevice();
    }

    public static boolean hasExtJson(AdItem cMMInter) {
        String data = cMMInter.getExtData();
        if (!TextUtils.isEmpty(data)) {
            try {
                // Parses the data, runs it through AdDataParser, then reads two nested string
                // fields that are each JSON text. A missing inner field yields an empty string
                // from optString, which fails to parse and returns false from the JSONException
                // branch. The result is true only for a non-empty innermost object.
                JSONObject json = new JSONObject(data);
                JSONObject ads = AdDataParser.getInstance().parse(json);
                String extdata = ads.optString(Base64DecryptUtils.decrypt(new byte[]{}, 226));
                if (!TextUtils.isEmpty(extdata)) {
                    JSONObject info = new JSONObject(extdata);
                    JSONObject objectInfo = new JSONObject(info.optString(Base64DecryptUtils.decrypt(new byte[]{}, 255)));
                    if (objectInfo.length() > 0) {
                        return true;
                    }
                    else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            catch (JSONException e) {
                return false;
            }
        }
        return false;
    }
}
