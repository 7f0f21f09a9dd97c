/*
 * Keeps two lookups for reward video ads, both keyed by a long token id: a list of bitmaps with a
 * size cap and a map of interaction listeners. Bitmap lookups scan the list through indexOf, and
 * putBitmap removes any old entry first, so each token has at most one bitmap entry, kept in
 * insertion order. Listeners are stored and removed on their own and are not capped or cleared
 * with the bitmaps.
 */
package ad.reward.cache;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RewardCache {

    public static RewardCache instance;

    /**
     * Creates the shared cache when none is stored yet and returns the stored instance.
     */
    public static RewardCache getInstance() {
        if (instance == null) {
            synchronized (RewardCache.class) {
                instance = new RewardCache();
            }
        }
        return instance;
    }

    /**
     * Oldest first: putBitmap appends, so index 0 holds the oldest entry.
     */
    public List<CacheEntry> bitmaps = new ArrayList<>();
    public HashMap<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new HashMap<>();

    /**
     * Returns null when no entry has this token, and also when the matching entry holds a null
     * bitmap.
     */
    public Bitmap getBitmap(long tokenId) {
        int index = indexOf(tokenId);
        if (index < 0) {
            return null;
        }
        CacheEntry entry = bitmaps.get(index);
        return entry.bitmap;
    }

    /**
     * Replaces any listener already stored for the same token.
     */
    public void putListener(long tokenId, RewardVideoAd.RewardVideoInteractionListener listener) {
        listeners.put(tokenId, listener);
    }

    public RewardVideoAd.RewardVideoInteractionListener getListener(long tokenId) {
        return listeners.get(tokenId);
    }

    /**
     * Finds the position of the first non-null entry with this id. When nothing matches, the loop
     * runs to the end and index equals size. For an empty list index stays 0, which also equals
     * size, so both cases return -1.
     */
    public final int indexOf(long tokenId) {
        Iterator<CacheEntry> iterator = bitmaps.iterator();
        int index = 0;
        while(iterator.hasNext()) {
            CacheEntry next = iterator.next();
            if (next != null && next.id == tokenId) {
                break;
            }
            index++;
        }
        if (index >= bitmaps.size()) {
            index = -1;
        }
        return index;
    }

    public final void removeBitmap(long tokenId) {
        int index = indexOf(tokenId);
        if (index >= 0) {
            bitmaps.remove(index);
        }
    }

    public void putBitmap(long tokenId, Bitmap include) {
        // Removing first moves a re-put token to the end, so it counts as the newest entry when
        // the list is trimmed.
        removeBitmap(tokenId);
        bitmaps.add(new CacheEntry(tokenId, include));
        // Once 20 entries are reached, drop the 10 oldest ones.
        if (bitmaps.size() >= 20) {
            // Example: the 20th add trims the list to 10 entries, and nine more adds bring it back
            // to 19 before the next trim.
            bitmaps.subList(0, 10).clear();
        }
    }

    public void removeListener(long tokenId) {
        listeners.remove(tokenId);
    }

    public class CacheEntry {

        public long id;
        public Bitmap bitmap;

        public CacheEntry(long id, Bitmap bitmap) {
            this.id = id;
            this.bitmap = bitmap;
        }
    }
}
