/*
 * Checks that ProviderReader reads one value from a content provider and returns null when no
 * provider answers the address. IdProvider echoes the query's last path segment back as "id-" plus
 * that segment, so each assertion shows which URI reached it. The reader is called directly, and
 * also through SettingsBridge's sendRequestAndWait, which for type 2 yields the same value the
 * reader would.
 */
package app.settings.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderReaderTest {
    /** A settings provider answering the last path segment of the query; its column name is the reader's (hidden, ""). */
    public static class IdProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // One column and one row; the column name has to match the one the reader looks up, or
            // the read finds no value.
            MatrixCursor cursor = new MatrixCursor(new String[]{""});
            cursor.addRow(new Object[]{"id-" + uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void readsTheValueFromTheProviderAndNothingWithoutOne() {
        // Registers IdProvider under the authority "test.ids" in Robolectric's resolver; a URI
        // with any other authority resolves to no provider.
        Robolectric.setupContentProvider(IdProvider.class, "test.ids");
        ProviderReader reader = new ProviderReader(RuntimeEnvironment.getApplication());
        // types 1 and 2 append the argument to the provider's (hidden) address
        assertEquals("id-com.zf.myds.mi", reader.readValue(1, "content://test.ids/com.zf.myds.mi"));
        assertEquals("id-vaid", SettingsBridge.getInstance(RuntimeEnvironment.getApplication())
                .sendRequestAndWait(2, "content://test.ids/vaid"));
        // "nobody.here" has no registered provider, so the read yields null rather than throwing.
        assertNull(reader.readValue(2, "content://nobody.here/x"));
    }
}
