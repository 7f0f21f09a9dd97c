package com.xiaomi.gamecenter.sdk.protocol.result;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The server's answer to SDK init: {"retCode": 200, "crashNotice": {"status": 1, "type": 2}}. No answer or a
 * malformed one reads as retCode -1 with no crash notice.
 */
public class SdkInitResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private final int retCode;
    private final CrashNotice crashNotice;

    public SdkInitResult(JSONObject json) {
        retCode = json == null ? -1 : json.optInt("retCode", -1);
        JSONObject notice = json == null ? null : json.optJSONObject("crashNotice");
        crashNotice = notice == null ? null : new CrashNotice(notice.optInt("status"), notice.optInt("type"));
    }

    public int getRetCode() {
        return retCode;
    }

    public CrashNotice getCrashNotice() {
        return crashNotice;
    }

    /** A notice that the game is broken: status 1 means in force (the game is blocked); type is its kind. */
    public static class CrashNotice implements Serializable {
        private static final long serialVersionUID = 1L;
        private final int status;
        private final int type;

        public CrashNotice(int status, int type) {
            this.status = status;
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }
    }
}
