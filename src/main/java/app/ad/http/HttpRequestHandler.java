/*
 * Declares the contract for turning an HttpRequest into a ServerResponse.
 */
package app.ad.http;

import adsdk.internal.core.runtime.ads.server.http.ServerResponse;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

public abstract interface HttpRequestHandler {
    public abstract ServerResponse execute(HttpRequest request);
}
