/*
 * Deletes event rows older than midnight seven days ago, then pauses or resumes reporting in
 * ReportConfig depending on whether any events remain. The whole run holds the lock of the store's
 * database helper.
 */
package com.xiaomi.onetrack.scheduler2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cache.ReportConfig;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

/**
 * Clean the records which are earlier than a week.
 */
public class ExpiredRecordCleaner implements Runnable {

    public final EventStore cache;

    public ExpiredRecordCleaner(EventStore cache) {
        this.cache = cache;
    }
    @Override
    public void run() {
        // Other code that synchronizes on the same helper object cannot touch the database while
        // the cleanup runs.
        synchronized (EventStore.getDbHelper(cache)) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = EventStore.getDbHelper(cache).getWritableDatabase();
                Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(System.currentTimeMillis());
                    // Calendar is lenient, so for a time of 15:30 on day 10 of the year the cutoff
                    // becomes day 3 at 00:00:00, and a result below day 1 rolls back into the
                    // previous year. MILLISECOND is not reset, so the cutoff keeps the current
                    // millisecond.
                    cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - 7);
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                long current = cal.getTimeInMillis();
                String[] cols = {};
                String selection = Base64DecryptUtils.decrypt(new byte[]{}, 228);
                // The cutoff is passed as a bound argument, and the delete below reuses the same
                // selection and arguments.
                String[] selectionArgs = {Long.toString(current)};
                String sortOrder = Base64DecryptUtils.decrypt(new byte[]{}, 138);
                cursor = db.query(Base64DecryptUtils.decrypt(new byte[]{}, 52), cols, selection, selectionArgs, null, null, sortOrder);
                // The query is used only for its row count; the delete runs only when that count
                // is not zero.
                int numOfResult = cursor.getCount();
                if (numOfResult != 0) {
                    int rows = db.delete(HexDecryptUtils.decrypt(new byte[]{}, 4), selection, selectionArgs);
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 7), HexDecryptUtils.decrypt(new byte[]{}, 177) + rows);
                }
                // The remaining events are counted through EventStore.getInstance() rather than
                // through the cache field.
                long count = EventStore.getInstance().count();
                // Reporting is paused when no events remain and resumed otherwise.
                ReportConfig.setPaused(count == 0);
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 16), Base64DecryptUtils.decrypt(new byte[]{}, 20) + count);
            } catch (Exception e) {
                // Errors are logged as warnings; only the cursor is closed, and the database is
                // left open.
                Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 252) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
