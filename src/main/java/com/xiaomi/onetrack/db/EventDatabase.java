/*
 * Keeps a single SQLite table of pending tracking events and manages their upload life cycle.
 * insert stores a validated event, and queryEvents reads back up to 100 rows whose retry wait has
 * passed. After an upload attempt, callers remove rows with deleteEvents or deleteUploaded, or
 * record the outcome with markUploaded or markFailed. The helper object serves both as the
 * database handle and as the monitor that serialises the public read and write methods. markFailed
 * raises a row's retry count and resets its timestamp, and isReadyToRetry reads both of these back
 * to decide when queryEvents may return that row again.
 */
package com.xiaomi.onetrack.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cache.ReportConfig;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.context.EventParams;
import com.xiaomi.onetrack.db.model.TrackEvent;
import com.xiaomi.onetrack.scheduler.QueryResult;
import com.xiaomi.onetrack.db.thread.BackgroundHandler;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

public class EventDatabase {
    private static final String TAG = null;
    /**
     * The database helper, which is also the lock object for every synchronized block in this
     * class, so reads and writes from different threads never interleave.
     */
    private final DatabaseHelper helper;
    private static EventDatabase instance;

    /**
     * Private so that instances come only from init. Each construction posts an
     * ExpiredRecordCleaner task to BackgroundHandler, so creating the singleton also queues one
     * cleanup run.
     */
    private EventDatabase() {
        Context context = AppContext.getContext();
        helper = new DatabaseHelper(context);
        scheduleCleanup();
    }

    /**
     * Static accessor that hands the helper to callers outside the class. Those callers also get
     * the object this class locks on.
     */
    public static DatabaseHelper getHelper(EventDatabase eventDatabase) {
        return eventDatabase.helper;
    }

    /**
     * Lazily creates the singleton through init with the application context from AppContext, so
     * callers never see null unless construction throws.
     */
    public static EventDatabase getInstance() {
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }

    private static final String TABLE_NAME = null;
    private static final int MAX_AGE = 300;
    /**
     * Upper bound on the number of events one queryEvents call returns.
     */
    private static final int MAX_QUERY_COUNT = 100;
    private static final int MAX_DB_SIZE = 200 * 1024;
    /**
     * Retry count at or above which isReadyToRetry refuses an event for good.
     */
    private static final int LEVEL_LIMIT = 4;
    private static final int EXPIRE_DAYS = 7;

    /**
     * Double-checked creation. The unlocked test skips the monitor once the instance exists, and
     * the second test inside the class lock stops two racing threads from each building one.
     */
    public static void init(Context context) {
        if (instance == null) {
            Class cls = EventDatabase.class;
            synchronized (cls) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
    }

    /**
     * Static bridge to the private insert. It returns the new row id, or -1 on failure.
     */
    public static long insertEvent(EventDatabase eventDatabase, TrackEvent trackEvent) {
        return eventDatabase.insert(trackEvent);
    }

    /**
     * Returns -1 for an event that fails isValid, and -1 when anything throws, because Throwable
     * is caught. Otherwise it returns SQLiteDatabase.insert's result, which is itself -1 if SQLite
     * rejects the row. The stored columns are the event's app id, app key, extra, timestamp and
     * event name.
     */
    private long insert(TrackEvent event) {
        synchronized (helper) {
            try {
                if (!event.isValid()) {
                    Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 3),
                            HexDecryptUtils.decrypt(new byte[]{}, 138) + event.getExtra());
                    return -1;
                }
                SQLiteDatabase db = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 209), event.getAppId());
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 62), event.getAppKey());
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 109), event.getExtra());
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 123), event.getTimestamp());
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 83), event.getEventName());
                long rowId = db.insert(HexDecryptUtils.decrypt(new byte[]{}, 247), null, values);
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 17),
                        HexDecryptUtils.decrypt(new byte[]{}, 118) + rowId);
                // The row count is logged only with debugging on, because getCount runs an extra
                // COUNT query.
                if (Logger2.debugEnabled) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 75), Base64DecryptUtils.decrypt(new byte[]{}, 109) + getCount());
                }
                return rowId;
            } catch (Throwable e) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 45),
                        HexDecryptUtils.decrypt(new byte[]{}, 129) + e.getMessage());
                return -1;
            }
        }
    }

    /**
     * Deletes every row, because a null where clause matches all. It is called only from
     * queryEvents, where the helper lock is already held.
     */
    private void clearAll() {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 48), null, null);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 148),
                    HexDecryptUtils.decrypt(new byte[]{}, 177));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads up to MAX_QUERY_COUNT events whose retry back-off has elapsed.
     * An oversized row clears the table; any failure yields null.
     */
    public QueryResult queryEvents() {
        synchronized (helper) {
            Cursor cursor = null;
            try {
                // Reads every column of every row in the given order. Filtering by retry state
                // happens in Java below, not in SQL.
                cursor = helper.getReadableDatabase().query(HexDecryptUtils.decrypt(new byte[]{}, 255), null, null, null, null, null,
                        Base64DecryptUtils.decrypt(new byte[]{}, 120));
                int typeIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 195));
                cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 33));
                cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 85));
                cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 183));
                int timestampIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 228));
                int eventNameIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 52));
                int retryCountIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 152));
                int idIndex = cursor.getColumnIndex(DatabaseHelper.COLUMN_ID);
                ArrayList<TrackEvent> events = new ArrayList<>();
                long currentTime = System.currentTimeMillis();
                int count = 0;
                // Rows that fail isReadyToRetry are skipped and do not count toward the limit.
                // count therefore always equals events.size(). Only id, name, type, timestamp and
                // retry count are copied into each TrackEvent.
                while (cursor.moveToNext()) {
                    int retryCount = cursor.getInt(retryCountIndex);
                    long timestamp = cursor.getLong(timestampIndex);
                    if (isReadyToRetry(currentTime, timestamp, retryCount)) {
                        int type = cursor.getInt(typeIndex);
                        String eventName = cursor.getString(eventNameIndex);
                        TrackEvent event = new TrackEvent();
                        event.setId(cursor.getInt(idIndex));
                        event.setEventName(eventName);
                        event.setType(type);
                        event.setTimestamp(timestamp);
                        event.setRetryCount(retryCount);
                        events.add(event);
                        count++;
                        // Stops at 100 selected events and leaves the cursor on that row.
                        // isAfterLast is then false.
                        if (count >= MAX_QUERY_COUNT) {
                            break;
                        }
                    }
                }
                if (events.size() > 0) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 172),
                            HexDecryptUtils.decrypt(new byte[]{}, 135) + events.size());
                    if (cursor.isAfterLast()) {
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 53));
                    }
                }
                // The third argument is true only when the loop ran off the end of the cursor
                // without breaking. It is evaluated before the finally block closes the cursor.
                return new QueryResult(count, events, cursor.isAfterLast());
            } catch (SQLiteBlobTooBigException e) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 64), HexDecryptUtils.decrypt(new byte[]{}, 97), e);
                clearAll();
                return null;
            } catch (Exception e) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 59), "", e);
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public void scheduleCleanup() {
        BackgroundHandler.post(new ExpiredRecordCleaner(this));
    }

    /**
     * Holds the helper lock and runs a query first, so the delete happens only when at least one
     * row matches the clause. The literal 4 is bound as the clause's one string argument. Failures
     * are logged at info level and swallowed.
     */
    public void deleteUploaded() {
        synchronized (helper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                String whereClause = HexDecryptUtils.decrypt(new byte[]{}, 195);
                String[] whereArgs = new String[]{Long.toString(4)};

                cursor = db.query(HexDecryptUtils.decrypt(new byte[]{}, 44), new String[]{}, whereClause, whereArgs, null, null,
                        HexDecryptUtils.decrypt(new byte[]{}, 61));
                if (cursor.getCount() != 0) {
                    int deleted = db.delete(HexDecryptUtils.decrypt(new byte[]{}, 95), whereClause, whereArgs);
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 109),
                            Base64DecryptUtils.decrypt(new byte[]{}, 236) + deleted);
                }
                if (Logger2.debugEnabled) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 157), HexDecryptUtils.decrypt(new byte[]{}, 56) + getCount());
                }
            } catch (Exception e) {
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 207) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Events at or past LEVEL_LIMIT retries are never resent; the others wait
     * the interval configured for their level.
     */
    public boolean isReadyToRetry(long curTimestamp, long timestamp, int level) {
        if (level <= 0) {
            return true;
        }
        if (level >= LEVEL_LIMIT) {
            return false;
        }
        // The interval table is indexed from zero, so level n uses entry n - 1. Only levels 1 to 3
        // reach this line.
        long period = (long) ReportConfig.getRetryInterval(level - 1);
        if (Math.abs(curTimestamp - timestamp) < period) {
            return false;
        }
        return true;
    }

    /**
     * Deletes the listed ids with one statement and returns the number of rows removed. A null or
     * empty list returns 0 without touching the database, and so does any exception.
     */
    public int deleteEvents(final ArrayList<Integer> eventIds) {
        synchronized (helper) {
            if (eventIds == null || eventIds.size() == 0) {
                return 0;
            }
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                // Capacity guess: (digits of the first id + 1) × list size + 16. For ids [12, 345,
                // 7] that is (2 + 1) × 3 + 16 = 25 characters. StringBuilder grows past this if
                // longer ids need it.
                StringBuilder buffer = new StringBuilder((Long.toString(eventIds.get(0)).length() + 1) * eventIds.size() + 16);
                buffer.append(HexDecryptUtils.decrypt(new byte[]{}, 58));
                buffer.append(Base64DecryptUtils.decrypt(new byte[]{}, 32));
                buffer.append(eventIds.get(0));
                int orSize = eventIds.size();
                // The first id is already appended, so the loop starts at index 1 and puts the
                // separator string before each later id.
                for (int i = 1; i < orSize; i++) {
                    buffer.append(HexDecryptUtils.decrypt(new byte[]{}, 114));
                    buffer.append(eventIds.get(i));
                }
                buffer.append(HexDecryptUtils.decrypt(new byte[]{}, 34));
                int count = db.delete(HexDecryptUtils.decrypt(new byte[]{}, 232), buffer.toString(), null);
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 3) + count);
                if (Logger2.debugEnabled) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 36) + getCount());
                }
                return count;
            } catch (Exception e) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 225), Base64DecryptUtils.decrypt(new byte[]{}, 66) + e);
                return 0;
            }
        }
    }

    /**
     * Runs one update statement per event id inside a single transaction,
     * then closes the database.
     */
    public void markUploaded(ArrayList<Integer> eventIds) {
        // A null or empty list returns before the database is opened.
        synchronized (helper) {
            try {
                if (eventIds == null || eventIds.size() <= 0) {
                    return;
                }
                HexDecryptUtils.decrypt(new byte[]{}, 103);
                SQLiteDatabase db = null;
                try {
                    db = helper.getWritableDatabase();
                    // Everything from beginTransaction onward is one batch. On the exception paths
                    // endTransaction runs without setTransactionSuccessful, so SQLite rolls back
                    // every update made so far.
                    db.beginTransaction();
                    for (int eventId : eventIds) {
                        // Each id is formatted straight into the SQL text. One row update runs per
                        // list entry.
                        db.execSQL(String.format(Base64DecryptUtils.decrypt(new byte[]{}, 232),
                                Base64DecryptUtils.decrypt(new byte[]{}, 111),
                                Base64DecryptUtils.decrypt(new byte[]{}, 90),
                                Base64DecryptUtils.decrypt(new byte[]{}, 69),
                                HexDecryptUtils.decrypt(new byte[]{}, 157),
                                Integer.valueOf(eventId)));
                    }
                    db.setTransactionSuccessful();
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception e) {
                            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 33),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 140) + e.getMessage());
                        }
                    }
                } catch (Exception e2) {
                    Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 32),
                            HexDecryptUtils.decrypt(new byte[]{}, 50) + e2.getMessage());
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception e3) {
                            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 117), Base64DecryptUtils.decrypt(new byte[]{}, 29) + e3.getMessage());
                        }
                    }
                } catch (Throwable th) {
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception e4) {
                            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 233) + e4.getMessage());
                        }
                    }
                    throw th;
                }
            } catch (Throwable e) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 138),
                        HexDecryptUtils.decrypt(new byte[]{}, 84) + e.getMessage());
            }
        }
    }

    /**
     * Raises each event's retry level and restarts its wait, so it is pinged again after its level's interval.
     */
    public void markFailed(ArrayList<Integer> eventIds) {
        // Returns early on a null or empty list.
        synchronized (helper) {
            if (eventIds == null || eventIds.isEmpty()) {
                return;
            }
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                db.beginTransaction();
                String sql = "UPDATE " + TABLE_NAME + " SET " + DatabaseHelper.COLUMN_RETRY_COUNT + " = "
                        + DatabaseHelper.COLUMN_RETRY_COUNT + " + 1, " + DatabaseHelper.COLUMN_TIMESTAMP + " = ? WHERE "
                        + DatabaseHelper.COLUMN_ID + " = ?";
                // One timestamp is shared by the whole batch, so every row in this call waits from
                // the same instant. An event that goes from retry count 3 to 4 is never selected
                // by queryEvents again.
                long now = System.currentTimeMillis();
                for (int eventId : eventIds) {
                    // The values are bound as arguments rather than formatted into the SQL string.
                    db.execSQL(sql, new Object[]{now, eventId});
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // A failure is logged and setTransactionSuccessful is skipped, so the finally
                // block's endTransaction discards every increment in this batch. Unlike
                // markUploaded, this method leaves the database open.
                Logger2.error(TAG, "markFailed: " + e.getMessage());
            } finally {
                if (db != null) {
                    try {
                        db.endTransaction();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Counts the table's rows with DatabaseUtils.queryNumEntries. It takes no lock itself, but the
     * write methods call it while they hold the helper lock.
     */
    public long getCount() {
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), Base64DecryptUtils.decrypt(new byte[]{}, 95));
    }

    /**
     * Does no database work on the caller's thread. It queues a ProcessTask on BackgroundHandler,
     * and a failure to post is only logged.
     */
    public void processEvents(final EventParams event) {
        try {
            BackgroundHandler.post(new ProcessTask(this, event));
        } catch (Throwable e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 205) + e.getMessage());
        }
    }

    /**
     * Opens the event database at schema version 1, with a null cursor factory so SQLite's default
     * is used.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 1;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_APP_ID = null;
        public static final String COLUMN_APP_KEY = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_EVENT_NAME = null;
        public static final String COLUMN_RETRY_COUNT = null;
        public static final String COLUMN_CREATE_TIME = null;
        private static final String DATABASE_NAME = null;

        public DatabaseHelper(Context context) {
            super(context, HexDecryptUtils.decrypt(new byte[]{}, 203), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs one creation statement the first time the database file is made. Later opens
            // skip this.
            db.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 232));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

}
