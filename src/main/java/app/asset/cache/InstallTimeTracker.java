/*
 * Keeps two timestamps: an install time that is read from MmkvStore and written there only when
 * none is stored, and a session start that each init resets. The getters report the time elapsed
 * since each of these. Call init before the getters, because both fields start at 0.
 */
package app.asset.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import registry.SingletonRegistry;

public class InstallTimeTracker extends SingletonRegistry {
    public long installTimeMillis;
    public long sessionStartMillis;


    public static InstallTimeTracker getInstanceMap() {
        return (InstallTimeTracker) getInstance(InstallTimeTracker.class);
    }
    /**
     * Gives whole seconds, truncated, so 90500 ms gives 90; a wall clock behind the start gives 0.
     */
    public int getSecondsSinceSessionStart() {
        int result = 0;
        long now = System.currentTimeMillis();
        if (now > sessionStartMillis) {
            result = (int) ((now - sessionStartMillis) / 1000);
        }
        return result;
    }

    /**
     * Returns 0 rather than a negative value when the wall clock is behind the install time.
     */
    public long getMillisSinceInstall() {
        long result = 0;
        long now = System.currentTimeMillis();
        if (now > installTimeMillis) {
            result = (now - installTimeMillis);
        }
        return result;
    }

    public void init() {
        long now = System.currentTimeMillis();
        this.installTimeMillis = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 247), 0L);
        // A stored 0 means there is no record yet, so the current time becomes the install time
        // and is saved.
        if (0L == this.installTimeMillis) {
            this.installTimeMillis = now;
            MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 207), this.installTimeMillis);
        }
        long lastBootTime = MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 70), 0L);
        if (0L < lastBootTime) {

        }
        MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 232), now);
        this.sessionStartMillis = now;
    }
}
