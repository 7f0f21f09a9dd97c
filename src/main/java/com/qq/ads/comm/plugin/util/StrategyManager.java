/*
 * A lazily created singleton using double-checked locking on a volatile field. applySampling
 * hashes a string against a percentage setting to decide whether the current session id is written
 * to shared preferences or removed from them.
 */
package com.qq.ads.comm.plugin.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.AdServiceHolder;

public class StrategyManager {
    public static volatile StrategyManager strategyManager;

    public static StrategyManager getInstance() {
        if (strategyManager == null) {
            synchronized (StrategyManager.class) {
                if (strategyManager == null) {
                    strategyManager = new StrategyManager();
                }
            }
        }
        return strategyManager;
    }

    public void applySampling(String str) {
        boolean inSample;
        try {
            // The percentage defaults to 0, so nothing is sampled when it is unset. Any exception
            // is logged and swallowed, leaving the preferences untouched.
            int percent = AdServiceHolder.getInstance().getSettings().getInt(
                    HexDecryptUtils.decrypt(new byte[]{}, 120), 0);
            // A null or empty string is never sampled, so the stored id is cleared.
            if (TextUtils.isEmpty(str)) {
                inSample = false;
            } else {
                // hashCode % 100 lies in -99..99 and abs maps it to 0..99, so 100 or more takes
                // every non-empty string. Example: hashCode -1234 gives -34, then 34, which is
                // sampled when the percentage is 35 or more.
                if (Math.abs(str.hashCode() % 100) < percent) {
                    inSample = true;
                } else {
                    inSample = false;
                }
            }
            if (inSample) {
                saveSessionId();
            } else {
                clearSessionId();
            }
        } catch (Exception e) {
            Logger2.log(
                    Base64DecryptUtils.decrypt(new byte[]{}, 117) + e.getMessage(),
                    new Object[0]);
        }
    }

    private void clearSessionId() {
        SharedPreferences.Editor edit = AdServiceHolder.getInstance().getContext().getApplicationContext().getSharedPreferences(
                HexDecryptUtils.decrypt(new byte[]{}, 172), 0).edit();
        edit.remove(Base64DecryptUtils.decrypt(new byte[]{}, 85));
        // apply writes asynchronously, so a read right after this may still see the old value.
        edit.apply();
    }

    private void saveSessionId() {
        SharedPreferences.Editor edit = AdServiceHolder.getInstance().getContext().getApplicationContext().getSharedPreferences(
                Base64DecryptUtils.decrypt(new byte[]{}, 40), 0).edit();
        // Whatever SessionIdUtil returns at the time of the call is stored.
        String sessionId = SessionIdUtil.getSessionId();
        edit.putString(Base64DecryptUtils.decrypt(new byte[]{}, 39), sessionId);
        edit.apply();
    }
}
