package com.xiaomi.onetrack.api;

/**
 * Receives the records replayed from the daily files.
 */
public interface UploadCallback {
    void onRecord(String data, String timestamp);
}
