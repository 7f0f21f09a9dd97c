/*
 * Runs ad requests on a cached thread pool with at most ten in flight. submit either starts a
 * payload or queues it, and each run ends in onRequestFinished, which starts the oldest queued
 * payload. A successful response becomes BaseAdInfo objects with the response's meta settings
 * applied. Otherwise an AdErrorInfo is built from the response's subtype or error. Either outcome
 * goes to the payload's data callbacks, and both deques are guarded by this object's lock.
 */
package ad.request;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.ad.http.Result;
import ads.loader.model.AdResponse;
import ads.loader.model.JsonPayload;
import app.util.Logger2;
import app.util.SdkGlobals;
import app.util.TaskRunner;
import ads.error.AdErrorInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestQueue {
    /**
     * Kept in FIFO order: add puts at the tail and poll takes from the head.
     */
    public final Deque<JsonPayload> pendingRequests;
    /**
     * Payloads currently running; its size is the concurrency count that submit checks.
     */
    public final Deque<JsonPayload> activeRequests;

    public AdRequestQueue() {
        this.pendingRequests = new ArrayDeque<>();
        this.activeRequests = new ArrayDeque<>();
    }

    public final void runRequest(JsonPayload payload) {
        TaskRunner.cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdRequestQueue mCompositeRequest = AdRequestQueue.this;
                    Result<AdResponse> result = RequestFactory.create().process(SdkGlobals.getAppContext(),
                            payload);

                    // Success needs all three conditions: a result, a success flag and data with
                    // content; anything else takes the error branch.
                    if (result != null && result.isSuccess() && result.getData().hasContent()) {
                        List<BaseAdInfo> ads = mCompositeRequest.parseAdInfos(result.getData());
                        payload.data.onAdInfoLoaded(ads);
                    } else {
                        AdErrorInfo errorInfo = new AdErrorInfo();
                        if (result != null) {
                            if (result.getData() != null && result.getData().getSubtype() != 0) {
                                int subtype = result.getData().getSubtype();
                                String message = result.getData().getMessage();
                                // This subtype is reported as code 2002, with the message replaced
                                // by buildUrl of the payload's name and token; any other subtype
                                // becomes the code and keeps the server's message.
                                if (subtype == 300255) {
                                    errorInfo.setErrorCode(2002);
                                    message = mCompositeRequest.buildUrl(payload
                                            .name, payload.token);
                                } else {
                                    errorInfo.setErrorCode(subtype);
                                }

                                errorInfo.setErrorMessage(message);

                                Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 79),
                                        Base64DecryptUtils.decrypt(new byte[]{}, 143) + subtype);
                            } else {
                                // When there is no subtype, the code comes from the result's error
                                // value and no message is set.
                                errorInfo.setErrorCode(result.getError().value());
                                Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 235),
                                        HexDecryptUtils.decrypt(new byte[]{}, 5) + errorInfo.getErrorCode());
                            }
                        } else {
                            // A null result leaves the new AdErrorInfo untouched, so onResult
                            // receives it with no code or message set here.
                            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 96),
                                    HexDecryptUtils.decrypt(new byte[]{}, 155) + errorInfo
                                    .getErrorCode());
                        }

                        payload.data.onResult(errorInfo);
                    }
                } catch (Exception e) {
                    // The catch spans the whole run, the payload's own callbacks included, and
                    // reports a fixed message.
                    AdErrorInfo errorInfo = new AdErrorInfo();
                    errorInfo.setErrorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 133));
                    payload.data.onResult(errorInfo);
                    Logger2.logErrorThrowable(HexDecryptUtils.decrypt(new byte[]{}, 64),
                            Base64DecryptUtils.decrypt(new byte[]{}, 255), e);
                } finally {
                    // Placed in finally so every run, failed or not, frees its slot and starts the
                    // next pending payload.
                    AdRequestQueue.this.onRequestFinished(payload);
                }
            }
        });
    }

    /**
     * For example, with 12 submitted, 10 run and 2 wait. When one finishes, active drops to 9; the
     * oldest pending payload is then added and started, bringing active back to 10.
     */
    public final synchronized void onRequestFinished(JsonPayload payload) {
        activeRequests.remove(payload);
        if (pendingRequests.size() > 0) {
            JsonPayload pendingRequest = pendingRequests.poll();
            activeRequests.add(pendingRequest);
            runRequest(pendingRequest);
        }
    }

    public final List<BaseAdInfo> parseAdInfos(AdResponse response) {
        List<BaseAdInfo> ads = new ArrayList<>();
        if (response != null && response.hasContent()) {
            JSONArray adItems = response.getValidItems();
            JSONObject adConfig = response.getMeta();
            // getValidItems and getMeta are read only after hasContent has been checked.
            for (int i = 0; i < adItems.length(); i++) {
                try {
                    JSONObject adItem = adItems.getJSONObject(i);
                    BaseAdInfo base =
                            GsonHolder.b().fromJson(adItem.toString(), BaseAdInfo.class);
                    applyAdConfig(adConfig, base);
                    ads.add(base);
                } catch (JSONException e) {
                    Logger2.logErrorThrowable(HexDecryptUtils.decrypt(new byte[]{}, 183),
                            Base64DecryptUtils.decrypt(new byte[]{}, 174), e);
                }
            }
        }

        return ads;
    }

    // At most 10 requests run at once; the rest wait until a running one finishes.
    public synchronized void submit(JsonPayload payload) {
        if (activeRequests.size() < 10) {
            activeRequests.add(payload);
            runRequest(payload);
        } else {
            pendingRequests.add(payload);
        }
    }

    public final void applyAdConfig(JSONObject adConfig, BaseAdInfo info) {
        // Nothing is set if either argument is null.
        if (adConfig != null && info != null) {
            try {
                // optLong and optInt yield 0 for a missing or non-numeric key, so the item then
                // gets an interval and a max time of 0.
                long interval = adConfig.optLong(HexDecryptUtils.decrypt(new byte[]{}, 50));
                int maxTime = adConfig.optInt(HexDecryptUtils.decrypt(new byte[]{}, 7));
                info.setRefreshInterval(interval);
                info.setCirculationMaxTime(maxTime);
            } catch (Exception e) {
                Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 95),
                        Base64DecryptUtils.decrypt(new byte[]{}, 185), e);
            }
        }
    }

    public final String buildUrl(String placementId, String type) {
        // TextUtils.equals accepts null, so a null type falls to the last branch. Type "0" or "1"
        // picks one of two strings wrapped around the placement id; any other type returns a fixed
        // string without it.
        if (TextUtils.equals(type, String.valueOf(0))) {
            return HexDecryptUtils.decrypt(new byte[]{}, 20) + placementId + HexDecryptUtils.decrypt(new byte[]{}, 176);
        } else if (TextUtils.equals(type, String.valueOf(1))) {
            return HexDecryptUtils.decrypt(new byte[]{}, 251) + placementId + Base64DecryptUtils.decrypt(new byte[]{}, 69);
        } else {
            return Base64DecryptUtils.decrypt(new byte[]{}, 60);
        }
    }
}
