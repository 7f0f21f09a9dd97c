// Stand-in for the ad SDK plugin's placement types (the code names only the splash placement).
package com.qq.e.comm.plugin.ad;

public enum PosType {
    SPLASH(1);

    private final int code;

    PosType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
