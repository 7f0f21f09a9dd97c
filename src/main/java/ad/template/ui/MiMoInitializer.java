/*
 * Initializes the MiMoNewSdk ad SDK through a lazily created shared instance and reports the
 * result to a caller-supplied callback on the main thread. initSdk returns at once if an earlier
 * call already succeeded. Otherwise it builds an SDK config, with debug and staging flags taken
 * from az.mqmTvYYRQnKBTO() and the host package name, and logs a value read from a BaseAction's
 * content. It then starts SDK init with the label from getAppName. The listener's result sets the
 * initialized flag that isInitialized exposes, and only a success leaves it true.
 */
package ad.template.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import ad.bridge.core.AdBridge;
import app.asset.cache.LogUtils;
import app.asset.cache.MainThread;

public class MiMoInitializer {

    public String logTag = HexDecryptUtils.decrypt(new byte[]{}, 26);
    public boolean initialized = false;
    // Counts delivered init results; only the first one of each init call reaches the callback
    public int pendingCount;
    /**
     * Created on the first getInstance call, so every caller shares the same initialized flag and
     * pendingCount.
     */
    public static MiMoInitializer sInstance;

    public interface InitCallback {
        void onSuccess();
    }

    public static MiMoInitializer getInstance() {
        if (sInstance == null) {
            sInstance = new MiMoInitializer();
        }
        return sInstance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initSdk(final String appId, final InitCallback callback) {
        // After an earlier success, the callback runs synchronously on the calling thread and the
        // SDK is not initialized again; a null callback is skipped.
        if (initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            String message = this.logTag + HexDecryptUtils.decrypt(new byte[]{}, 20);
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 13), message);
            return;
        }
        // Staging is true only when the host package name equals this fixed string.
        boolean isStaging = TextUtils.equals(AdBridge.shared().getApplication().getPackageName(), HexDecryptUtils.decrypt(new byte[]{}, 216));
        String appName = getAppName();
        // Debug mode is on only when az.mqmTvYYRQnKBTO() returns exactly 1.
        boolean isDebug = az.mqmTvYYRQnKBTO() == 1;
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder().setDebug(isDebug).setStaging(isStaging).build();
        // Any exception while building the action or reading its content is swallowed, so this log
        // step never stops the SDK init below.
        try {
            String contentValue = new BaseAction.Builder(AdBridge.shared().getApplication()).action(Base64DecryptUtils.decrypt(new byte[]{}, 194)).tagId("").triggerId("").build().mContent.optString(Base64DecryptUtils.decrypt(new byte[]{}, 222));
            String tag = HexDecryptUtils.decrypt(new byte[]{}, 138);
            String message = this.logTag + HexDecryptUtils.decrypt(new byte[]{}, 213) + contentValue;
            LogUtils.debug(tag, message);
        } catch (Exception e) {
        }
        // Resetting here lets the first result of this call pass the guard. For example, if a
        // failed call left the count at 1, a retry starts again from 0.
        pendingCount = 0;
        MiMoNewSdk.init(AdBridge.shared().getApplication(), appId, appName, config, new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                String message = MiMoInitializer.this.logTag + HexDecryptUtils.decrypt(new byte[]{}, 127);
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 108), message);
                if (MiMoInitializer.this.pendingCount == 0) {
                    MiMoInitializer.this.pendingCount++;
                    // The flag is set before the callback is posted, so isInitialized already
                    // reads true when the callback runs.
                    MiMoInitializer.this.initialized = true;
                    // The callback is posted to the main thread rather than run inside the SDK
                    // listener.
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(int code) {
                String message = MiMoInitializer.this.logTag + Base64DecryptUtils.decrypt(new byte[]{}, 249) + code;
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 152), message);
                if (MiMoInitializer.this.pendingCount == 0) {
                    MiMoInitializer.this.pendingCount++;
                    // A failure leaves initialized false, so the next initSdk call runs the full
                    // SDK init again instead of taking the early return.
                    MiMoInitializer.this.initialized = false;
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the application label from PackageManager. If the package lookup throws
     * NameNotFoundException, it returns an empty string, which is then passed to the SDK as the
     * app name.
     */
    public String getAppName() {
        try {
            Context context = AdBridge.shared().getApplication();
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0)).toString();
        } catch (PackageManager.NameNotFoundException ex) {
            return "";
        }
    }

}
