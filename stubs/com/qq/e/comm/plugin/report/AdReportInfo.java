// Stand-in for the ad SDK plugin's report info: the placement and ad a report is about.
package com.qq.e.comm.plugin.report;

import com.qq.e.comm.plugin.ad.PosType;
import com.qq.e.comm.plugin.model.AdItem;

import org.json.JSONObject;

public class AdReportInfo {
    private String posId;
    private PosType posType;
    private String traceId;
    private JSONObject adJson;

    public static AdReportInfo create(AdItem adItem) {
        AdReportInfo info = new AdReportInfo();
        if (adItem != null) {
            info.posId = adItem.getPosId();
        }
        return info;
    }

    public String getPosId() {
        return posId;
    }

    public AdReportInfo setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public AdReportInfo setPosType(PosType posType) {
        this.posType = posType;
        return this;
    }

    public AdReportInfo setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public AdReportInfo setAdJson(JSONObject adJson) {
        this.adJson = adJson;
        return this;
    }

    @Override
    public String toString() {
        return "AdReportInfo{posId=" + posId + ", posType=" + posType + ", traceId=" + traceId
                + ", ad=" + adJson + "}";
    }
}
