/*
 * Holds one tracked event: its identifiers, name, a free-form extra string, timestamp, type, retry
 * count and numeric id. isValid decides whether an event has the fields it needs.
 */
package com.xiaomi.onetrack.db.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

public class TrackEvent {
    private static final String NULL_KEY = null;
    /**
     * Status values 0 to 2 are declared for callers, and no field in this class holds a status.
     */
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_SENT = 2;
    /**
     * appId, appKey and extra start empty rather than null, while eventName starts null. Either
     * way a fresh instance fails isValid until the three required fields are set.
     */
    private String appId = "";
    private String appKey = "";
    private String eventName;
    private String extra = "";
    private int retryCount = 0;
    private long timestamp;
    private int type;
    private int id;

    public String getExtra() {
        return this.extra;
    }

    public int getType() {
        return this.type;
    }

    public String getEventName() {
        return this.eventName;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    /**
     * Requires eventName, appId and appKey to be non-empty. Extra, type, timestamp and retry count
     * are not checked, so an event that is complete except for a blank appKey returns false.
     */
    public boolean isValid() {
        try {
            if (!TextUtils.isEmpty(this.eventName) && !TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.appKey)) {
                return true;
            }
        } catch (Exception e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 44) + e.getMessage());
        }
        return false;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
