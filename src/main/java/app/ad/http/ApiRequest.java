/*
 * Runs one signed HTTP API call and turns the reply into a typed Result. A subclass supplies the
 * request through buildRequest, the parser through parseBody and a name for log tags.
 * executeWithClient stores the app id and key, adds the generated id through request.b, signs,
 * sends through a HttpRequestHandler, hands the raw response to onResponse, then handleResponse
 * sorts the body into a Result. appId and appKey are assigned on each call before signRequest
 * reads them, so signing depends on that order. Any exception thrown along this path becomes an
 * EXCEPTION error result instead of propagating.
 */
package app.ad.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import adsdk.internal.core.runtime.ads.server.http.ServerResponse;
import app.util.Logger2;
import app.util.IdGenerator;
import app.io.IoUtils;
import app.net.SignUtils;

import org.json.JSONObject;

public abstract class ApiRequest<T extends BaseResponse> {
    public String appId;
    public String appKey;
    public final String requestId;

    public ApiRequest(String requestId) {
        // A null or empty id rejects construction, so every instance carries a non-empty
        // requestId.
        if (TextUtils.isEmpty(requestId)) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 80));
        }
        this.requestId = requestId;
        System.currentTimeMillis();
    }

    public final Result<T> execute(Context context, String appId, String appKey) {
        return executeWithParams(context, appId, appKey, null);
    }

    public final Result<T> executeWithParams(Context context, String appId, String appKey, JSONObject json) {
        // Each call builds a fresh HttpUrlConnectionClient and sends through it.
        return executeWithClient(new HttpUrlConnectionClient(), context, appId, appKey);
    }

    public final Result<T> executeWithClient(HttpRequestHandler handler, Context context, String appId, String appKey) {
        try {
            this.appId = appId;
            this.appKey = appKey;
            // If buildRequest returns null, addUserAgent and signRequest pass it through;
            // HttpUrlConnectionClient.doRequest then fails on it and returns null, and
            // handleResponse reports NULL_RESPONSE.
            HttpRequest request = addUserAgent(buildRequest());
            signRequest(request);
            Logger2.logInfo(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 192) + request.toString());
            // Taken just before handler.execute, so the value handed to onResponse marks the
            // moment the request was sent.
            long startTime = System.currentTimeMillis();
            ServerResponse response = handler.execute(request);
            onResponse(response, startTime);
            return handleResponse(response);
        } catch (Exception e) {
            Logger2.logErrorThrowable(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 25), e);
            return Result.ofError(Error.EXCEPTION);
        }
    }

    public final String getLogTag() {
        return getName() + HexDecryptUtils.decrypt(new byte[]{}, 7) + Base64DecryptUtils.decrypt(new byte[]{}, 178);
    }

    /**
     * Empty hook, called after the handler returns and before parsing; overriding it does not
     * change the Result that is returned.
     */
    public void onResponse(ServerResponse response, long startTime) {
    }

    /**
     * Checks run in a fixed order: no body gives NULL_RESPONSE with no data, a null parse gives
     * INVALID_RESPONSE, a non-zero code gives the data plus SERVER, and success without content
     * gives the data plus NO_CONTENT. Only a successful parse with content yields a Result whose
     * isSuccess is true.
     */
    public final Result<T> handleResponse(HttpResponse response) {
        String responseBody = readBody(response);
        if (TextUtils.isEmpty(responseBody)) {
            Logger2.logWarn(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 108));
            return Result.ofError(Error.NULL_RESPONSE);
        }
        T parsed = parseBody(responseBody);
        if (parsed == null) {
            Logger2.logWarn(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 170));
            return Result.ofError(Error.INVALID_RESPONSE);
        } else if (!parsed.isSuccess()) {
            Logger2.logWarn(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 93) + parsed.getMessage());
            return Result.ofValueAndError(parsed, Error.SERVER);
        } else if (parsed.hasContent()) {
            return Result.ofValue(parsed);
        } else {
            Logger2.logWarn(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 143));
            return Result.ofValueAndError(parsed, Error.NO_CONTENT);
        }
    }

    /**
     * A null response, a null content stream or a null byte read all give null, which
     * handleResponse treats as an empty body.
     */
    public final String readBody(HttpResponse response) {
        if (response == null || response.getContent() == null) {
            return null;
        }
        byte[] responseBytes = IoUtils.readBytes(response.getContent());
        if (responseBytes == null) {
            return null;
        }
        // Decodes with the platform default charset, and the whole body is logged.
        String result = new String(responseBytes);
        Logger2.logInfo(getLogTag(), String.format(Base64DecryptUtils.decrypt(new byte[]{}, 96), result));
        return result;
    }

    public abstract T parseBody(String body);

    public final HttpRequest addUserAgent(HttpRequest request) {
        if (request == null) {
            return null;
        }
        // The value comes from IdGenerator.generateId, called again on every request.
        request.b(HexDecryptUtils.decrypt(new byte[]{}, 217), getUserAgent());
        return request;
    }

    public final String getUserAgent() {
        return IdGenerator.generateId();
    }

    /**
     * When appId or appKey is empty, the request is only logged and still goes out unsigned.
     * Otherwise the app id and a signature go to request.b. SignUtils computes the signature from
     * request.c(), request.e(), request.f() and appKey.
     */
    public final void signRequest(HttpRequest request) {
        if (request == null) {
            Logger2.logWarn(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 75));
        } else if (TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(this.appKey)) {
            Logger2.logWarn(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 21));
        } else {
            request.b(Base64DecryptUtils.decrypt(new byte[]{}, 245), this.appId);
            request.b(HexDecryptUtils.decrypt(new byte[]{}, 228), SignUtils.signParams(request.c(), request.e(), request.f(), this.appKey));
        }
    }

    public abstract HttpRequest buildRequest();

    public abstract String getName();
}
