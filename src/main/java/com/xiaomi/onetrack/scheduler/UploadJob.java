/*
 * Drains stored events in batches once its preconditions pass. Each pass clears already-uploaded
 * rows, reads a batch from EventDatabase and tests each event with HttpUtils.isReachable on its
 * event name. It then records the ids as uploaded or failed. The loop ends on an empty batch, on a
 * batch flagged lastBatch, or after 21 passes, whichever comes first. Any Throwable is caught and
 * logged, so the calling thread keeps running.
 */
package com.xiaomi.onetrack.scheduler;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.db.EventDatabase;
import com.xiaomi.onetrack.db.model.TrackEvent;
import com.xiaomi.onetrack.http.HttpUtils;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.http.NetworkUtils;

import java.util.ArrayList;

public class UploadJob {
    private static final String TAG = null;

    public static void upload() {
        try {
            // Returns before any database write when the device is restricted, offline or has no
            // stored events.
            boolean preConditionsSatisfied = checkPreconditions();
            if (!preConditionsSatisfied) {
                return;
            }
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 241), Base64DecryptUtils.decrypt(new byte[]{}, 132));
            // i runs 0 through 20 inclusive, so a call handles at most 21 batches; anything left
            // waits for the next scheduled upload.
            for (int i = 0; i <= 20; i++) {
                // Runs before every query, so rows marked uploaded in the previous pass are
                // removed before the next batch is read.
                EventDatabase.getInstance().deleteUploaded();

                QueryResult queryResult = EventDatabase.getInstance().queryEvents();
                // A null result, a null list or an empty list all end the loop.
                if (queryResult == null || queryResult.events == null || queryResult.events.size() <= 0) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 63), Base64DecryptUtils.decrypt(new byte[]{}, 154));
                    break;
                }
                ArrayList<Integer> successIds = new ArrayList<>();
                ArrayList<Integer> failedIds = new ArrayList<>();
                // Ids are split into two lists so each outcome is written with one database call
                // per batch rather than one per event.
                for (TrackEvent event : queryResult.events) {
                    boolean isSuccess = HttpUtils.isReachable(event.getEventName());
                    int dbId = event.getId();
                    if (isSuccess) {
                        successIds.add(dbId);
                    } else {
                        failedIds.add(dbId);
                    }
                }
                // An empty list skips its call, so a batch where every event fails never calls
                // markUploaded.
                if (successIds.size() > 0) {
                    EventDatabase.getInstance().markUploaded(successIds);
                }
                if (failedIds.size() > 0) {
                    EventDatabase.getInstance().markFailed(failedIds);
                }
                // Stops after this batch is recorded, without another delete or query.
                if (queryResult.lastBatch) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 203), Base64DecryptUtils.decrypt(new byte[]{}, 234));
                    break;
                }
            }
        } catch (Throwable ex) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 242) + ex.getMessage());
        }
    }

    private static boolean checkPreconditions() {
        // Checks stop at the first failure, so the count query runs only when the device is not
        // restricted and is online.
        if (DeviceInfoUtil.isRestricted(Base64DecryptUtils.decrypt(new byte[]{}, 244))) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 129));
            return false;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 188),
                    Base64DecryptUtils.decrypt(new byte[]{}, 173));
            return false;
        }
        // Only a count of exactly zero blocks; any other value lets the upload go ahead.
        if (EventDatabase.getInstance().getCount() == 0L) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 44), Base64DecryptUtils.decrypt(new byte[]{}, 163));
            return false;
        }
        return true;
    }
}
