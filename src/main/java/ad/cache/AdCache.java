/*
 * Keeps a list of CachedAd entries as JSON in a PrefsStore, along with a separate count and a
 * standalone timestamp. saveAll merges new entries into what loadAll reads back, sorts them by
 * timestamp, and writes both the list and its size. remove deletes one entry by id and rewrites
 * both. getCount and isEmpty read only the stored count and never the list, so every writer
 * updates the count together with the JSON. The store is created lazily by getStore, and clear
 * wipes everything in it.
 */
package ad.cache;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.util.Logger2;
import app.util.PrefsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdCache {

    /**
     * Creates the PrefsStore on the first call and reuses it afterwards; the other methods go
     * through here rather than reading the field, so they never see it null.
     */
    public static PrefsStore getStore() {
        if (store == null) {
            store = new PrefsStore(HexDecryptUtils.decrypt(new byte[]{},47));
        }
        return store;
    }

    /**
     * Merges the given ads into the stored list (dropping stored entries with the same id
     * when replace is set), sorts them by timestamp and saves them as JSON with their count.
     */
    public static void saveAll(List<CachedAd> ads, boolean replace) {
        // Null or empty input leaves the stored list and count untouched.
        if (ads == null || ads.isEmpty()) {
            return;
        }
        // If nothing is stored or the JSON is unreadable, loadAll returns null, and only the
        // incoming ads are sorted and saved.
        List<CachedAd> list = loadAll();
        if (list != null) {
            // Stored entries whose id matches an incoming ad are dropped so the new copy takes
            // their place; without replace, both copies are kept. Example: stored ids 1,2 and
            // incoming ids 2,3 give 1,2,3 with replace and 1,2,2,3 without, before sorting.
            if (replace) {
                final List<CachedAd> removeList = new ArrayList<>();
                for (CachedAd ad : ads) {
                    int index = indexOf(list, ad);
                    if (index != -1) {
                        removeList.add((list.get(index)));
                    }
                }
                list.removeAll(removeList);
            }
            list.addAll(ads);
            ads = list;
        }
        // Sorts ascending by timestamp; Collections.sort is stable, so entries with equal
        // timestamps keep their merged order, with stored entries ahead of new ones.
        Collections.sort(ads, new Comparator<CachedAd>() {
            @Override
            public int compare(CachedAd lhs, CachedAd rhs) {
                if (lhs.getTimestamp() == rhs.getTimestamp()) {
                    return 0;
                }
                return lhs.getTimestamp() < rhs.getTimestamp() ? -1 : 1;
            }
        });
        getStore().putString(HexDecryptUtils.decrypt(new byte[]{},75), GsonHolder.b().toJson(ads));
        getStore().putInt(HexDecryptUtils.decrypt(new byte[]{},226), ads.size());

    }

    /**
     * Linear search by id that skips null slots; returns the first matching index or -1.
     */
    public static int indexOf(List<CachedAd> list, CachedAd ad) {
        for (int i = 0; i < list.size(); i++) {
            CachedAd cachedAd = list.get(i);
            if (cachedAd == null) {
                continue;
            }
            if (cachedAd.getId() == ad.getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first non-null entry. Because saveAll stores the list sorted ascending and
     * remove keeps the order, this is the entry with the smallest timestamp. Returns null when
     * nothing is stored or every slot is null.
     */
    public static CachedAd getFirst() {
        List<CachedAd> list = loadAll();
        if (list == null || list.isEmpty()) {
            return null;
        }
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            CachedAd ad = list.get(i);
            if (ad == null) {
                continue;
            }
            index = i;
            break;
        }
        if (index == -1) {
            return null;
        }
        return list.get(index);
    }

    public static void remove(CachedAd ad) {
        // Relies on the stored count, so a list saved alongside a count of zero is left untouched.
        if (isEmpty()) {
            return;
        }
        List<CachedAd> list = loadAll();
        // The count is nonzero but the list is missing or empty, so the count is reset to zero to
        // match.
        if (list == null || list.isEmpty()) {
            getStore().putInt(Base64DecryptUtils.decrypt(new byte[]{},101), 0);
            return;
        }
        int index = indexOf(list, ad);
        // An ad whose id is not stored changes nothing.
        if (index == -1) {
            return;
        }
        // Only the first entry with a matching id is removed.
        list.remove(index);
        getStore().putString(Base64DecryptUtils.decrypt(new byte[]{},91), GsonHolder.b().toJson(list));
        getStore().putInt(HexDecryptUtils.decrypt(new byte[]{},19), list.size());
    }

    /**
     * Returns null when nothing is stored or parsing fails; a failure is logged and not rethrown.
     */
    public static List<CachedAd> loadAll() {
        String json = getStore().getString(Base64DecryptUtils.decrypt(new byte[]{},50), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<CachedAd> result = null;

        try {
            result = GsonHolder.b().fromJson(json, new TypeToken<List<CachedAd>>() {
            }.getType());
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{},182),e.getMessage());
        }

        return result;

    }

    public static int getCount() {
        return getStore().getInt(Base64DecryptUtils.decrypt(new byte[]{},242), 0);
    }

    public static boolean isEmpty() {
        return getCount() == 0;
    }

    /**
     * This timestamp is kept separate from the entries' own timestamps and defaults to 0 when it
     * was never saved.
     */
    public static long getTimestamp() {
        return getStore().getLong(Base64DecryptUtils.decrypt(new byte[]{},107), 0L);
    }

    public static void saveTimestamp(long timestamp) {
        getStore().putLong(HexDecryptUtils.decrypt(new byte[]{},177), timestamp);
    }

    /**
     * Removes every key in the store, including the list, the count and the timestamp.
     */
    public static void clear() {
        getStore().clear();
    }

    public static PrefsStore store;
}
