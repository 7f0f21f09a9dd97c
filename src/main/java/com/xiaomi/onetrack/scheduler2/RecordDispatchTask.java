/*
 * Queued by DailyFileStore.startUpload. It reads today's records, calls onRecord with each
 * record's data and timestamp, deletes every daily file including today's, and always clears the
 * sending flag when it ends.
 */
package com.xiaomi.onetrack.scheduler2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.util.Logger2;

import java.util.List;

import org.json.JSONObject;

/**
 * Dispatch records in daily files
 */
public final class RecordDispatchTask implements Runnable {

    public final UploadCallback callback;

    public RecordDispatchTask(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> events = DailyFileStore.readRecords();
            // A null result means there is no file for today; the delete below still runs.
            if (events != null && events.size() > 0) {
                for (JSONObject json : events) {

                    // optString returns an empty string for a missing key instead of throwing.
                    String data = json.optString(Base64DecryptUtils.decrypt(new byte[]{}, 181));
                    String ts = json.optString(HexDecryptUtils.decrypt(new byte[]{}, 4));
                    callback.onRecord(data, ts);
                }
            }
            // Passing true also removes today's file, so the records just dispatched are not sent
            // again on the next upload.
            DailyFileStore.deleteStaleFiles(true);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 113)
                    + e.toString());
        }
        // This sits outside the try, so sending is cleared even after a failure, and startUpload
        // can queue another dispatch.
        DailyFileStore.setSending(false);

    }
}
