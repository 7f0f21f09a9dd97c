// Stand-in for the mimo ad SDK's request errors (the ad SDK can't be had here).
package com.miui.zeus.mimo.sdk.server.http;

public enum Error {
    EXCEPTION,
    NULL_RESPONSE,
    INVALID_RESPONSE,
    SERVER,
    NO_CONTENT
}
