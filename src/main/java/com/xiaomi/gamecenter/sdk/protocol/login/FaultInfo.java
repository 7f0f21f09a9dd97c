package com.xiaomi.gamecenter.sdk.protocol.login;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A fault (maintenance) notice from the server: {"code": 0, "title": "...", "content": "...", "beginTime": ms,
 * "endTime": ms}; code 0 means a notice is in force. A malformed answer reads as code -1.
 */
public class FaultInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private final int code;
    private final String title;
    private final String content;
    private final long beginTime;
    private final long endTime;

    public FaultInfo(JSONObject json) {
        code = json.optInt("code", -1);
        title = json.optString("title");
        content = json.optString("content");
        beginTime = json.optLong("beginTime");
        endTime = json.optLong("endTime");
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        return "FaultInfo{code=" + code + ", title=" + title + "}";
    }
}
