package com.xiaomi.gamecenter.sdk.web.webview;

import java.util.ArrayList;
import java.util.List;

/** The pages an {@link SdkWebView} loaded, oldest first; the last one is the page on screen. */
public class WebHistory {
    private final List<String> urls = new ArrayList<String>();

    void add(String url) {
        urls.add(url);
    }

    /**
     * Leaves the page on screen: the page before it, to be loaded again (which adds it back), or "" when there is
     * none.
     */
    public String gobackHistory() {
        if (urls.size() < 2) {
            return "";
        }
        urls.remove(urls.size() - 1);
        return urls.remove(urls.size() - 1);
    }
}
