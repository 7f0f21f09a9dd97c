/*
 * Sends an ad request as a POST whose body is one JSON string built from device details, base
 * info, an ad entry array, common params and a device report. process stores the context, config
 * and start time, then fetchAdInfo hands off to the inherited execute. buildRequest, parseBody and
 * onResponse read those fields, so process must run first or adConfig is still null. Results of
 * fetching, parsing and empty responses are reported through AdAnalytics under the config's name.
 */
package ad.request;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import ads.loader.model.AdResponse;
import ads.loader.model.JsonPayload;
import app.ad.http.ApiRequest;
import app.ad.http.Result;
import adsdk.internal.core.runtime.ads.server.http.ServerResponse;
import app.util.Logger2;
import app.util.SdkGlobals;
import ads.analytics.AdAnalytics;
import app.runtime.binding.DeviceInfoBuilder;
import app.deviceinfo.DeviceInfoReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdReportRequest extends ApiRequest<AdResponse> {
    /**
     * context, startTime and adConfig are filled in by process and stay null or zero until it
     * runs.
     */
    public Context context;
    public long startTime;
    public JsonPayload adConfig;

    public AdReportRequest(String name) {
        super(name);
    }

    @Override
    public void onResponse(ServerResponse result, long costTime) {
        super.onResponse(result, costTime);
        // Only a non-null response without content is logged and tracked; a null response passes
        // through after the superclass call.
        if (result != null && !result.hasContent()) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 168), HexDecryptUtils.decrypt(new byte[]{}, 21));
            // The tracked parameter is a fixed prefix followed by the response code.
            String param = Base64DecryptUtils.decrypt(new byte[]{}, 135) + result.getCode();
            AdAnalytics.trackEvent(adConfig.name, Base64DecryptUtils.decrypt(new byte[]{}, 99),
                    HexDecryptUtils.decrypt(new byte[]{}, 152), costTime, param);
        }
    }

    @Override
    public String getName() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 98);
    }

    /**
     * Returns an object with one fixed key and value; a failed put is ignored, which leaves the
     * object empty.
     */
    public final JSONObject buildCommonParams() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 26), HexDecryptUtils.decrypt(new byte[]{}, 98));
        } catch (Exception e) {
            // ignore
        }
        return obj;
    }

    public Result<AdResponse> process(Context context, JsonPayload adConfig) {
        this.context = context;
        this.adConfig = adConfig;
        // Taken before the fetch, so the events tracked in process and parseBody share one start
        // time.
        this.startTime = System.currentTimeMillis();
        Result<AdResponse> result = fetchAdInfo();
        // A null result tracks nothing and is returned as null.
        if (result != null) {
            if (result.isSuccess()) {
                AdAnalytics.trackEvent(this.adConfig.name, HexDecryptUtils.decrypt(new byte[]{}, 111),
                        Base64DecryptUtils.decrypt(new byte[]{}, 59), this.startTime, "");
            } else if (result.getData() != null && result.getData().getItemCount() != 0) {
                // A failed result that still holds items tracks the item count as text, so 3 items
                // gives "3".
                AdAnalytics.trackEvent(this.adConfig.name, Base64DecryptUtils.decrypt(new byte[]{}, 234),
                        HexDecryptUtils.decrypt(new byte[]{}, 177), this.startTime, "" + result.getData().getItemCount());
            } else {
                // With no items, the error's enum name is tracked instead.
                AdAnalytics.trackEvent(this.adConfig.name, HexDecryptUtils.decrypt(new byte[]{}, 230),
                        Base64DecryptUtils.decrypt(new byte[]{}, 26), this.startTime, result.getError().name());
            }
        }
        return result;
    }

    @Override
    public HttpRequest buildRequest() {
        // requestId is inherited from ApiRequest, and the request is always sent as a POST.
        HttpRequest httpRequest = HttpRequest.a(requestId);
        httpRequest.a(HttpRequest.Method.POST);

        // Any failure while building the body is logged, and the request is still returned,
        // possibly without its body parameter.
        try {
            JSONObject json = new JSONObject();

            json.put(HexDecryptUtils.decrypt(new byte[]{}, 208), buildDeviceInfo());
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 133), DeviceInfoBuilder.collectBaseInfo(context));
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 222), DeviceInfoBuilder.buildDeviceInfo(context));
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 120), buildAdsArray());
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 126), buildCommonParams());
            // The device report is built with the config's token.
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 13), DeviceInfoReporter.buildReport(context, adConfig.token));

            // The whole JSON object goes out as a single string parameter.
            httpRequest.b(Base64DecryptUtils.decrypt(new byte[]{}, 71), json.toString());

            httpRequest.b(HexDecryptUtils.decrypt(new byte[]{}, 122), adConfig.name);
            // String.valueOf(2.1) yields "2.1".
            httpRequest.b(Base64DecryptUtils.decrypt(new byte[]{}, 166), String.valueOf(2.1));
            httpRequest.a(HexDecryptUtils.decrypt(new byte[]{}, 191), HexDecryptUtils.decrypt(new byte[]{}, 91));
            // The payload and the request are logged only when debug mode is on.
            if (SdkGlobals.isDebugOn()) {
                Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 194),
                        Base64DecryptUtils.decrypt(new byte[]{}, 240), json.toString());
                Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 12),
                        HexDecryptUtils.decrypt(new byte[]{}, 58), httpRequest.toString());
            }
        } catch (Exception e) {
            Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 27), e);
        }
        return httpRequest;
    }

    public Result<AdResponse> fetchAdInfo() {
        return execute(context, Base64DecryptUtils.decrypt(new byte[]{}, 113), Base64DecryptUtils.decrypt(new byte[]{}, 52));
    }

    /**
     * Adds one fixed entry to the detail info; a JSONException propagates to the catch in
     * buildRequest.
     */
    public final JSONObject buildDeviceInfo() throws JSONException {
        JSONObject deviceJson = DeviceInfoBuilder.collectDetailInfo(context);
        deviceJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 60), HexDecryptUtils.decrypt(new byte[]{}, 113));
        return deviceJson;
    }

    /**
     * Holds one object with the config's name and version; if building it fails, the array is
     * returned empty.
     */
    public final JSONArray buildAdsArray() {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject adJson = new JSONObject();
            adJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 137), adConfig.name);
            adJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 5), adConfig.version);
            jsonArray.put(adJson);
        } catch (Exception e) {
            Logger2.logErrorThrowable(HexDecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 77), e);
        }
        return jsonArray;
    }

    @Override
    public AdResponse parseBody(String value) {
        try {
            AdResponse response = AdResponse.fromString(value);
            // A successful response with meta can switch analytics on or off; a missing flag
            // defaults to enabled.
            if (response.isSuccess() && response.getMeta() != null) {
                AdAnalytics.setEnabled(response.getMeta().optBoolean(HexDecryptUtils.decrypt(new byte[]{}, 22), true));
            }
            return response;
        } catch (Exception e) {
            // Parse failures are logged and tracked with the exception message, and null is
            // returned.
            Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 193), HexDecryptUtils.decrypt(new byte[]{}, 121), e);
            String errorMsg = e.getMessage();
            AdAnalytics.trackEvent(adConfig.name, Base64DecryptUtils.decrypt(new byte[]{}, 57),
                    Base64DecryptUtils.decrypt(new byte[]{}, 106), startTime, errorMsg);
        }
        return null;
    }
}
