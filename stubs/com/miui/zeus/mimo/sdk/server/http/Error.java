// Stand-in for the mimo ad SDK's request errors (the ad SDK can't be had here).
package com.miui.zeus.mimo.sdk.server.http;

public enum Error {
    EXCEPTION(-1),
    NULL_RESPONSE(-2),
    INVALID_RESPONSE(-3),
    SERVER(-4),
    NO_CONTENT(-5);

    private final int code;

    Error(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }
}
