/*
 * Looks up one record by key in the database behind a ConfigStore and returns it as a DataRecord.
 * It returns null when no row matches or the read throws an Exception. It implements Callable so
 * the lookup can be submitted to an executor, and call() simply runs queryRecord(). The cursor is
 * closed on every exit, and a failure to close is only logged, never thrown.
 */
package com.xiaomi.onetrack.cache;

import android.database.Cursor;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class DatabaseQueryTask implements Callable<DataRecord> {

    public final ConfigStore dbHelper;
    public final String recordKey;

    public DatabaseQueryTask(ConfigStore dbHelper, String str) {
        this.dbHelper = dbHelper;
        recordKey = str;
    }

    public DataRecord queryRecord() throws Exception {
        Cursor query = null;
        DataRecord dataRecord = null;
        boolean failed = false;

        try {
            try {
                String selection = Base64DecryptUtils.decrypt(new byte[]{}, 82);
                // The helper comes from ConfigStore.getDbHelper. recordKey is the only value bound
                // into the selection.
                query = ConfigStore.getDbHelper(dbHelper).getWritableDatabase().query(
                        Base64DecryptUtils.decrypt(new byte[]{}, 212),
                        null,
                        selection,
                        new String[]{recordKey},
                        null, null, null
                );
                // Column indexes are resolved once, before any row is read.
                int columnIndex = query.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 57));
                int columnIndex2 = query.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 209));
                int columnIndex3 = query.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 126));
                int columnIndex4 = query.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 94));
                // Only the first matching row is used, and any further rows are ignored.
                if (query.moveToNext()) {
                    DataRecord dataRecord2 = new DataRecord();
                    dataRecord2.key = query.getString(columnIndex);
                    String str = query.getString(columnIndex2);
                    // A null or empty column leaves extras null, so parsePercent then receives
                    // null.
                    if (!TextUtils.isEmpty(str)) {
                        dataRecord2.extras = new JSONObject(str);
                    }

                    dataRecord2.flags = ConfigStore.parsePercent(dataRecord2.extras);
                    dataRecord2.value = query.getString(columnIndex3);
                    dataRecord2.time = query.getLong(columnIndex4);
                    dataRecord = dataRecord2;
                }
            } catch (Exception e) {
                // A query or JSON parse failure is swallowed, so the method returns null. The
                // failed flag lets the close-failure log below tell this path apart.
                failed = true;
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 78), e.getMessage());
            }
        } catch (Throwable th) {
            if (query != null) {
                try {
                    query.close();
                } catch (Exception e) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 228), HexDecryptUtils.decrypt(new byte[]{}, 53));
                }
            }
            throw th;
        }

        // each exit path logs its own message when closing the cursor fails
        if (query != null) {
            try {
                query.close();
            } catch (Exception e) {
                if (failed) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 100));
                } else if (dataRecord != null) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 5), Base64DecryptUtils.decrypt(new byte[]{}, 167));
                } else {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 230), Base64DecryptUtils.decrypt(new byte[]{}, 173));
                }
            }
        }

        return dataRecord;
    }

    /**
     * Lets an executor run the lookup and hand the DataRecord, or null, back through a Future.
     */
    @Override
    public DataRecord call() throws Exception {
        return queryRecord();
    }
}
