/*
 * Keeps events in a local SQLite table as encrypted JSON and hands them back in size-limited
 * batches. A lazily created singleton owns one DbHelper. Creating it posts a cleanup task to the
 * worker thread, and init also registers a broadcast receiver. Callers add events through
 * addEvent, which defers the write to a worker task. They read batches with queryEvents and remove
 * the rows they sent with deleteByIds, using the ids from the batch. Inserts and deletes lock on
 * the DbHelper and both set the paused flag in ReportConfig: an insert unpauses it, and a delete
 * pauses it once no rows remain.
 */
package com.xiaomi.onetrack.scheduler2;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cache.ReportConfig;
import com.xiaomi.onetrack.config.Codec;
import com.xiaomi.onetrack.config.CipherUtils;
import com.xiaomi.onetrack.config.HashUtils;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.context.EventParams;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件存储类：用于将事件存入DB
 */
public class EventStore {
    private static final String TAG = Base64DecryptUtils.decrypt(new byte[0], 8);
    private static final String KEY = HexDecryptUtils.decrypt(new byte[0], 28);

    private static final boolean DEBUG = false;
    /**
     * Same 200K limit that insert checks with the literal 204800 against the encrypted extras.
     */
    private static final int MAX_BLOB_SIZE = 200 * 1024; // 200K
    /**
     * Character budget for one batch in queryEvents, 300 * 1024; the row that crosses it is still
     * included.
     */
    private static final int MAX_BATCH_CHARS = 307200;

    private static EventStore instance;

    private static final int MAX_RECORDS = 300;
    private static final int RETENTION_DAYS = 7; // 7天

    private DbHelper dbHelper;

    private EventStore() {
        Context context = AppContext.getContext();
        // EventStore是单例，dbhelper只维持一个实例
        dbHelper = new DbHelper(context);
        // Cleanup is posted to the worker as an ExpiredRecordCleaner task rather than run inside
        // the constructor.
        scheduleCleanup();
    }

    public static DbHelper getDbHelper(EventStore eventStore) {
        return eventStore.dbHelper;
    }

    /**
     * 注册广播接收器
     */
    private static void registerReceiver(Context context) {
        // One shared receiver is registered for both actions; this runs on every call to init, not
        // only when the singleton is first created.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[0], 239));
        intentFilter.addAction(HexDecryptUtils.decrypt(new byte[0], 197));
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Created once when the class loads, so every registration hands the same receiver object to
     * the context.
     */
    private static BroadcastReceiver receiver = new EventCacheReceiver();

    // 清空DB中的全部数据
    private void deleteExpired() {
        // The null where clause matches every row, so this empties the whole table; queryEvents
        // calls it when a blob is too big to read, and errors are only printed.
        try {
            SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            writableDatabase.delete(HexDecryptUtils.decrypt(new byte[0], 159), null, null);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[0], 104), HexDecryptUtils.decrypt(new byte[0], 184));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 返回当前DB中存储的event数目
    public long count() {
        // Counts rows with queryNumEntries on the readable database and takes no lock on dbHelper.
        return DatabaseUtils.queryNumEntries(this.dbHelper.getReadableDatabase(), Base64DecryptUtils.decrypt(new byte[0], 109));
    }

    /**
     * Static entry point to the private insert, which takes the dbHelper lock itself.
     */
    public static void insertEvent(EventStore eventStore, EventParams eventParams) {
        eventStore.insert(eventParams);
    }

    public static EventStore getInstance() {
        // Builds the store through init using the application context, which also registers the
        // receiver.
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }

    // 插入EventParam数据
    private void insert(EventParams eventParams) {
        // Same monitor as deleteByIds, so an insert and a delete never interleave.
        synchronized (this.dbHelper) {
            // Invalid events are logged and dropped before the database is opened.
            if (!eventParams.isValid()) {
                Logger2.warn(HexDecryptUtils.decrypt(new byte[0], 139), HexDecryptUtils.decrypt(new byte[0], 43) + eventParams.getEventName());
                return;
            }
            SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(Base64DecryptUtils.decrypt(new byte[0], 174), eventParams.getAppId());
            contentValues.put(HexDecryptUtils.decrypt(new byte[0], 155), eventParams.getPackageName());
            contentValues.put(HexDecryptUtils.decrypt(new byte[0], 106), eventParams.getEventName());
            contentValues.put(Base64DecryptUtils.decrypt(new byte[0], 66), Integer.valueOf(eventParams.getPriority()));
            contentValues.put(Base64DecryptUtils.decrypt(new byte[0], 97), Long.valueOf(System.currentTimeMillis()));
            // Extras are turned into JSON text and encrypted before storage; queryEvents reverses
            // this with decrypt and JSONObject.
            byte[] encrypt = encrypt(eventParams.getExtras().toString());
            // An encrypted payload of 204,801 bytes or more is logged and dropped; exactly 204,800
            // bytes is still stored.
            if (encrypt.length > 204800) { // 如果超过 200k，不存入本地
                Logger2.error(Base64DecryptUtils.decrypt(new byte[0], 101), HexDecryptUtils.decrypt(new byte[0], 94));
                return;
            }
            contentValues.put(HexDecryptUtils.decrypt(new byte[0], 182), encrypt);
            long insert = writableDatabase.insert(Base64DecryptUtils.decrypt(new byte[0], 213), null, contentValues);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[0], 61), Base64DecryptUtils.decrypt(new byte[0], 11) + insert);
            // insert returns -1 when no row was written, so only a real row id updates the event
            // time and unpauses reporting.
            if (insert != -1) {
                if (Logger2.debugEnabled) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[0], 111), HexDecryptUtils.decrypt(new byte[0], 161) + count());
                }
                long currentTimeMillis = System.currentTimeMillis();
                // Only one event name updates the last-event time kept in preferences.
                if (Base64DecryptUtils.decrypt(new byte[0], 231).equals(eventParams.getEventName())) {
                    PreferenceUtil.setLastEventTime(currentTimeMillis);
                }
                ReportConfig.setPaused(false);
            }
        }
    }

    public static void init(Context context) {
        // 单例管理
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }

        registerReceiver(context);
    }

    /**
     * 在工作线程中插入事件
     * @param eventParams 事件参数
     */
    public synchronized void addEvent(EventParams eventParams) {
        // The method lock only guards the posting; the database write happens later inside the
        // EventRecordTask on the worker thread.
        WorkerHandler.post(new EventRecordTask(this, eventParams));
    }

    /**
     *
     * @param maxVersion 版本上限，首条记录的版本大于该值时返回null
     *
     * @return 读取到的EventBatch，没有数据或出错时为null
     */
    public EventBatch queryEvents(int maxVersion) {
        Cursor cursor = null;
        try {
            // Reads the whole table in the order of the sort clause; reading stops early only on
            // the character budget or the first-row version check.
            cursor = this.dbHelper.getReadableDatabase().query(HexDecryptUtils.decrypt(new byte[0], 149), null, null, null, null, null,
                    HexDecryptUtils.decrypt(new byte[0], 206));
            int columnIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[0], 25));
            int columnIndex2 = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[0], 37));
            cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[0], 32));
            cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[0], 59));
            int columnIndex3 = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[0], 35));
            int columnIndex4 = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[0], 76));
            int columnIndex5 = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[0], 205));
            JSONArray events = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();
            boolean firstRow = true;
            int eventCount = 0;
            int totalLength = 0;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(columnIndex);
                cursor.getLong(columnIndex5);
                cursor.getString(columnIndex2);
                byte[] blob = cursor.getBlob(columnIndex4);
                String content = null;
                if (blob != null) {
                    content = decrypt(blob);
                }
                // Only the first row's version is compared with maxVersion. A newer first row
                // makes the whole call return null, while later rows are not checked inside the
                // loop.
                if (firstRow) {
                    int version = cursor.getInt(columnIndex3);
                    if (version > maxVersion) {
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[0], 231), Base64DecryptUtils.decrypt(new byte[0], 19) + maxVersion + HexDecryptUtils.decrypt(new byte[0], 201) + version);
                        return null;
                    }
                    firstRow = false;
                }
                // A row whose content does not parse as JSON is logged and skipped, and its id is
                // left out of the batch.
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    events.put(jsonObject);
                    ids.add(Long.valueOf(id));
                    eventCount++;
                } catch (Exception e) {
                    Logger2.error(Base64DecryptUtils.decrypt(new byte[0], 253), Base64DecryptUtils.decrypt(new byte[0], 167), e);
                    continue;
                }
                // Example: rows of 100,000 chars give running totals of 100,000, 200,000, 300,000
                // and 400,000; the fourth crosses 307,200, so the batch holds four rows.
                totalLength += content.length();
                if (totalLength >= MAX_BATCH_CHARS) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[0], 208), HexDecryptUtils.decrypt(new byte[0], 202) + totalLength);
                    break;
                }
            }
            if (ids.size() > 0) {
                // isAfterLast is true when the loop ran out of rows. After a break, the cursor
                // still sits on the row just added, and reachedEnd is true only if that row's
                // version exceeds maxVersion.
                boolean reachedEnd = cursor.isAfterLast();
                if (reachedEnd) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[0], 198), Base64DecryptUtils.decrypt(new byte[0], 15));
                } else {
                    reachedEnd = cursor.getInt(columnIndex3) > maxVersion;
                }
                return new EventBatch(events, eventCount, ids, reachedEnd);
            }
            // An empty table, or one where no row parsed, yields null.
            return null;
        } catch (SQLiteBlobTooBigException e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[0], 2), Base64DecryptUtils.decrypt(new byte[0], 123), e);
            // Clears the whole table through deleteExpired, then returns null for this call.
            deleteExpired();
            return null;
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[0], 54), "", e);
            return null;
        } finally {
            // Runs on every path, including the early null return from the version check.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void scheduleCleanup() {
        WorkerHandler.post(new ExpiredRecordCleaner(this));
    }

    /**
     *
     * @param arrayList 需要删除的记录ID
     *
     * @return 删除结果：删除的记录数，失败时为0
     */
    public int deleteByIds(ArrayList<Long> arrayList) {
        int delete = 0;
        synchronized (this.dbHelper) {
            // A null or empty list returns 0 without opening the database.
            if (arrayList != null) {
                if (arrayList.size() != 0) {
                    try {
                        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                        // Sizes every id like the first plus one separator, with 16 more for the
                        // fixed text; ids [1234, 1235, 1236] give (4 + 1) * 3 + 16 = 31. The
                        // builder grows if later ids are longer.
                        StringBuilder sb = new StringBuilder((Long.toString(arrayList.get(0).longValue()).length() + 1) * arrayList.size() + 16);
                        sb.append(Base64DecryptUtils.decrypt(new byte[0], 167));
                        // The where clause puts fixed fragments around the first id, then adds a
                        // separator before each further id.
                        sb.append(HexDecryptUtils.decrypt(new byte[0], 124)).append(arrayList.get(0));
                        int size = arrayList.size();
                        for (int i = 1; i < size; i++) {
                            sb.append(Base64DecryptUtils.decrypt(new byte[0], 58));
                            sb.append(arrayList.get(i));
                        }
                        sb.append(Base64DecryptUtils.decrypt(new byte[0], 234));
                        delete = writableDatabase.delete(HexDecryptUtils.decrypt(new byte[0], 206), sb.toString(), null);
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[0], 77), HexDecryptUtils.decrypt(new byte[0], 68) + delete);
                        // Counts through getInstance rather than this; reporting is paused exactly
                        // when no rows remain after the delete.
                        long count = getInstance().count();
                        ReportConfig.setPaused(count == 0);
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[0], 18), HexDecryptUtils.decrypt(new byte[0], 56) + count);
                    } catch (Exception e) {
                        Logger2.error(HexDecryptUtils.decrypt(new byte[0], 88), HexDecryptUtils.decrypt(new byte[0], 168) + e);
                        // Any failure returns 0, even if the delete itself succeeded and a later
                        // step such as the count threw.
                        return 0;
                    }
                }
            }
            return delete;
        }
    }

    public static byte[] encrypt(String str) {
        // The cipher key is the bytes of the hex text of Codec.getKey(), not the raw key. decrypt
        // builds the same key, so the two methods must change together.
        String hexString = HashUtils.toHexString(Codec.getKey(), true);
        // Uses the platform default charset, UTF-8 on Android, which decrypt's new String also
        // uses, so the text round-trips.
        byte[] bytes = str.getBytes();
        return CipherUtils.encrypt(bytes, hexString.getBytes());
    }

    public static String decrypt(byte[] data) {
        String hexString = HashUtils.toHexString(Codec.getKey(), true);
        byte[] bytes = hexString.getBytes();
        byte[] plain = CipherUtils.decrypt(data, bytes);
        // A null result from CipherUtils is passed on as null rather than turned into text.
        return plain == null ? null : new String(plain);
    }

    /**
     * DbHelper 类：用于操作EventStore所用的db
     */
    public static class DbHelper extends SQLiteOpenHelper {
        public static final String COLUMN_1 = null;
        public static final String COLUMN_2 = null;
        public static final String COLUMN_3 = null;
        public static final String COLUMN_4 = null;
        public static final String COLUMN_5 = null;
        public static final String COLUMN_6 = null;
        public static final String COLUMN_7 = null;
        public static final String COLUMN_8 = null;
        public static final String COLUMN_9 = null;
        private static final int DB_VERSION = 1;
        private static final String TABLE_NAME = null;

        public DbHelper(Context context) {
            // The database name comes from a decoded string, and the schema version is the literal
            // 1, matching DB_VERSION.
            super(context, Base64DecryptUtils.decrypt(new byte[0], 66), null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // Runs one statement to create the schema when the database file is first made.
            database.execSQL(HexDecryptUtils.decrypt(new byte[0], 149));
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }
}
