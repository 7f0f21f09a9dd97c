package app.ad.http;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

public abstract interface HttpRequestHandler {
    public abstract HttpResponse execute(HttpRequest request);
}
