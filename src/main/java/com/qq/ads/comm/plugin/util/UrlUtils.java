/*
 * Edits a url's query through android.net.Uri builders: appendParameter always adds another pair,
 * while setParameter rebuilds the query so the key appears once.
 */
package com.qq.ads.comm.plugin.util;

import android.net.Uri;
import android.text.TextUtils;

/** Adds or replaces a query parameter of a url. */
public final class UrlUtils {
    private UrlUtils() {
    }

    public static String appendParameter(String url, String key, String value) {
        // An empty url or a null key returns the input unchanged; a null value becomes an empty
        // string.
        if (TextUtils.isEmpty(url) || key == null) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value == null ? "" : value).build().toString();
    }

    /** Sets the parameter to the value: replaces it where the url has it, else appends it. */
    public static String setParameter(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || key == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // The query is cleared and rebuilt from the original's parameter names, so other
        // parameters keep all their values.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        boolean replaced = false;
        for (String name : uri.getQueryParameterNames()) {
            // For example, "?a=1&k=2&k=3" with key k and value 9 becomes "?a=1&k=9", dropping both
            // old k values.
            if (name.equals(key)) {
                builder.appendQueryParameter(key, value == null ? "" : value);
                replaced = true;
            } else {
                for (String old : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, old);
                }
            }
        }
        if (!replaced) {
            builder.appendQueryParameter(key, value == null ? "" : value);
        }
        return builder.build().toString();
    }
}
