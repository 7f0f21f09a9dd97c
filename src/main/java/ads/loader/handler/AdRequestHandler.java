/*
 * Hands an ad request payload to a request queue once the device has a network connection. Callers
 * get one lazily created shared handler through getInstance, typed as ResultListener. handle
 * checks connectivity first. If that check fails, it sends an AdErrorInfo to the payload's
 * listener and returns. Otherwise it checks whether Wi-Fi or 4G is allowed, and if neither is it
 * only logs a warning. It then submits the payload to its AdRequestQueue.
 */
package ads.loader.handler;

import android.content.Context;

import ad.request.AdRequestQueue;
import ads.loader.model.JsonPayload;
import app.util.Logger2;
import app.util.SdkGlobals;
import ads.error.AdErrorInfo;
import app.net.NetworkUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

public class AdRequestHandler implements ResultListener {

    /**
     * Stays null until the first getInstance call creates the shared handler.
     */
    public static AdRequestHandler instance;

    /**
     * There is a single shared handler, so every payload sent through getInstance lands in this
     * one queue.
     */
    public AdRequestQueue helper = new AdRequestQueue();

    public static ResultListener getInstance() {

        if (instance == null) {

            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating a handler.
            synchronized (AdRequestHandler.class) {

                if (instance == null) {

                    instance = new AdRequestHandler();
                }
            }
        }

        return instance;
    }

    @Override
    public void handle(JsonPayload payload) {

        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[] {}, 122), HexDecryptUtils.decrypt(new byte[] {}, 45));

        try {

            Context mContext = SdkGlobals.getAppContext();

            if (!NetworkUtils.touchNetState(mContext)) {

                String TAG = HexDecryptUtils.decrypt(new byte[] {}, 127);

                Logger2.logError(TAG, HexDecryptUtils.decrypt(new byte[] {}, 211));

                AdErrorInfo resp = new AdErrorInfo();

                resp.setErrorMessage(HexDecryptUtils.decrypt(new byte[] {}, 92));

                // This needs payload.data to be non-null. Otherwise the NullPointerException is
                // caught below and only logged, and the listener gets nothing.
                payload.data.onResult(resp);

                return;
            }

            // check Wifi or 4G
            boolean isAllowed = NetworkUtils.isNetAllowed(mContext, AdNetType.NETWORK_WIFI.value())
                || NetworkUtils.isNetAllowed(mContext, AdNetType.NETWORK_4G.value());

            // A disallowed network type only produces a warning. The payload is still submitted.
            if (!isAllowed) {

                String TAG = Base64DecryptUtils.decrypt(new byte[] {}, 232);

                Logger2.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 173));
            }

            Logger2.logInfo(
                Base64DecryptUtils.decrypt(new byte[] {}, 65),
                Base64DecryptUtils.decrypt(new byte[] { 97, 120, 57, 43, 68, 72, 104, 89, 75, 107, 56, 117, 81, 109, 73, 87, 102, 120, 74, 51, 86, 121, 86, 65, 77, 85, 81, 104, 85, 105, 89, 61, 10 }, 24)
            );

            this.helper.submit(payload);

        } catch (Exception e) {

            // Any failure, including one thrown by submit, is only logged and never reported to
            // the payload's listener.
            Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[] {}, 13), Base64DecryptUtils.decrypt(new byte[] {}, 143), e);
        }
    }
}
