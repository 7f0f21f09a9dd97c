// Stand-in for the ad SDK plugin's ad request: placement, ad type and request flags.
package com.qq.e.comm.plugin.ad;

public class AdRequest {
    public String posId;
    public int adType;
    public boolean flagEnabled;
    public int reportFlag;

    public String getPosId() {
        return posId;
    }

    public int getAdType() {
        return adType;
    }

    public boolean isFlagEnabled() {
        return flagEnabled;
    }

    public int getReportFlag() {
        return reportFlag;
    }
}
