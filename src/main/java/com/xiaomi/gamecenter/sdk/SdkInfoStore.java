/*
 * Supplies the patch system with its settings: a server address chosen by the debug flag, a fixed
 * channel, key-value storage in private SharedPreferences, and a map describing the app and
 * device. Most methods first offer the call to the patch proxy and return its result when it
 * reports the call as supported; getChannel and getSessionToken skip that step.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchConfigProvider;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.HashMap;

public class SdkInfoStore implements PatchConfigProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String appKey;
    public final Context context;

    /**
     * The key and context are kept for device info and preference access.
     */
    public SdkInfoStore(String appKey, Context context) {
        this.appKey = appKey;
        this.context = context;
    }

    @Override
    public String getServerUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 220, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Debug builds get one decoded address and all others another.
        if (DebugUtils.isDebug()) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 224);
        }
        return HexDecryptUtils.decrypt(new byte[]{}, 23);
    }

    @Override
    public String getChannel() {
        return HexDecryptUtils.decrypt(new byte[]{}, 71);
    }

    @Override
    public void savePreference(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 222, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The preferences name is decoded anew at each call and mode 0 is private; apply writes to
        // disk in the background, while reads of the same preferences file see the value at once.
        SharedPreferences.Editor edit = this.context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 174), 0).edit();
        edit.putString(key, value);
        edit.apply();
    }

    @Override
    public String getPreference(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 224, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns null when the key has never been saved or was removed.
        return this.context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 136), 0).getString(key, null);
    }

    @Override
    public void removePreference(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 223, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences.Editor edit = this.context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 217), 0).edit();
        // Removing a key that is absent leaves the file unchanged.
        edit.remove(key);
        edit.apply();
    }

    @Override
    public HashMap<String, String> getDeviceInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 221, new Class[0], HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        // Eight entries: the channel from getChannel, the app key, the package name, a channel id
        // read through DeviceInfo, three static DeviceInfo values, and the SDK level as a string,
        // for example 30 becomes "30".
        HashMap<String, String> hashMap = new HashMap(8);
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 173), getChannel());
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 81), this.appKey);
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 63), this.context.getPackageName());
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 3), DeviceInfo.getChannelId(this.context));
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 248), DeviceInfo.deviceInfo);
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 104), DeviceInfo.uuid);
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 161), DeviceInfo.cachedKey);
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 195), Build.VERSION.SDK_INT + "");
        return hashMap;
    }

    @Override
    public String getSessionToken() {
        // Always null, so callers get no session token from this store.
        return null;
    }
}
