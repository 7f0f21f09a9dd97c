/*
 * Sends report requests for ads through RequestUtil.request with its second argument set to true.
 * Empty or missing URLs are skipped.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import com.qq.e.comm.plugin.ad.AdRequest;
import com.qq.e.comm.plugin.model.AdItem;

import org.json.JSONObject;

public class ReportHelper
{
    /**
     * 上报一次
     */
    public static void reportFromJson(AdRequest adRequest, JSONObject jSONObject) {
        // Skipped when the request's report flag equals 1; any other value reports. A missing key
        // yields "", which reportUrl ignores.
        if(adRequest != null && jSONObject != null && adRequest.getReportFlag() != 1) {
            reportUrl(jSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 7)));
        }
    }

    public static void reportAd(AdItem adItem) {
        // Reports only when the item says it still needs a report.
        if(adItem != null && adItem.needReport()) {
            reportUrl(adItem.getReportUrl());
        }
    }

    public static void reportUrl(String str) {
        if(!TextUtils.isEmpty(str)) {
            RequestUtil.request(str, true);
        }
    }

}
