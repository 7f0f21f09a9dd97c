// Stand-in for the mimo ad SDK's error codes (the ad SDK can't be had here): each error's code and
// message.
package com.miui.zeus.mimo.sdk.utils.error;

public enum MimoAdError {
    ERROR_2001(2001, "no ad returned"),
    ERROR_3000(3000, "ad render failed"),
    ERROR_3001(3001, "ad resource failed to load"),
    ERROR_3008(3008, "ad template failed to load");

    public final int ERROR_CODE;
    public final String ERROR_MSG;

    MimoAdError(int code, String message) {
        this.ERROR_CODE = code;
        this.ERROR_MSG = message;
    }
}
