/*
 * Deletes event rows older than local midnight seven days before now, as a task run on whatever
 * thread executes it. A query first checks whether any rows match, and the delete runs only then.
 * The deleted count and the remaining total are then logged.
 */
package com.xiaomi.onetrack.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

public class ExpiredRecordCleaner implements Runnable {
    public final EventDatabase helper;

    public ExpiredRecordCleaner(EventDatabase helper) {
        this.helper = helper;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Locks on the same object whose writable database is used below, so other work that locks
        // it cannot interleave with this delete.
        synchronized (EventDatabase.getHelper(this.helper)) {
            Cursor c = null;
            try {
                SQLiteDatabase db = EventDatabase.getHelper(this.helper).getWritableDatabase();
                // Cutoff: midnight seven days ago
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                // Field 6 is Calendar.DAY_OF_YEAR, and the default lenient calendar carries
                // negative days back a year: day 3 minus 7 gives day -4, which resolves to 27
                // December of a non-leap previous year. Fields 11 to 13 are hour, minute and
                // second, and milliseconds keep their current value.
                cal.set(6, cal.get(6) - 7);
                cal.set(11, 0);
                cal.set(12, 0);
                cal.set(13, 0);
                long timestampEnd = cal.getTimeInMillis();
                String whereClause = HexDecryptUtils.decrypt(new byte[]{}, 165);
                String[] whereArgs = {Long.toString(timestampEnd)};
                c = db.query(HexDecryptUtils.decrypt(new byte[]{}, 135), new String[]{}, whereClause, whereArgs, null, null, HexDecryptUtils.decrypt(new byte[]{}, 178));
                // With an empty projection the cursor serves only for its row count.
                if (c.getCount() != 0) {
                    int count = db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 239), whereClause, whereArgs);
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 40), Base64DecryptUtils.decrypt(new byte[]{}, 92) + count);
                }
                if (Logger2.debugEnabled) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 143) + this.helper.getCount());
                }
            } catch (Exception e) {
                Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 3), Base64DecryptUtils.decrypt(new byte[]{}, 67) + e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }
}
