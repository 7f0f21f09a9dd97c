package com.xiaomi.gamecenter.sdk.verifyid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer to a real-name submission: {"code": 200, "token": "..."}; 200 means verified, 407 that the
 * identity was not accepted. An answer without a code is malformed.
 */
public class MessageVerifyId {
    private final int resultCode;
    private final String token;

    public MessageVerifyId(JSONObject json) throws JSONException {
        resultCode = json.getInt("code");
        token = json.isNull("token") ? "" : json.optString("token");
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isSuccess() {
        return resultCode == 200;
    }

    public String getToken() {
        return token;
    }
}
