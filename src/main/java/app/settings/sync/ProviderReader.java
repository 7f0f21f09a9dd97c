/*
 * Maps a numeric type to a content URI and reads one string column from the first row the provider
 * returns.
 */
package app.settings.sync;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * Reads a single value from a content provider chosen by type.
 */
public class ProviderReader {
    public Context context;

    public ProviderReader(Context context) {
        this.context = context;
    }

    /**
     * Types 1 and 2 append the argument to a fixed prefix; types 0 and 4 ignore it; any other type
     * yields null.
     */
    public Uri getUri(int type, String argument) {
        Uri uri;
        switch (type) {
            case 0:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 137));
                break;
            case 1:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 60) + argument);
                break;
            case 2:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 48) + argument);
                break;
            case 4:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 27));
                break;
            default:
                uri = null;
                break;
        }
        return uri;
    }

    /**
     * Only the first row is read, and the column is found by name; an empty cursor or a null
     * cursor leaves the result null.
     */
    public String readValue(int type, String argument) {
        Uri uri = getUri(type, argument);
        String data = null;
        Cursor query = context.getContentResolver().query(uri,
                null, null,
                null, null);
        if (query != null) {
            if (query.moveToNext()) {
                int index = query.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 206));
                data = query.getString(index);
            }
            // The cursor is closed whether or not a row was found.
            query.close();
        } else {
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 237), HexDecryptUtils.decrypt(new byte[]{}, 213));
        }
        return data;
    }
}
