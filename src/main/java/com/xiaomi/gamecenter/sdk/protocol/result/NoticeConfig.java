/*
 * Reads a notice's five text fields from a JSON object once, at construction, into final fields;
 * none of them is ever null.
 */
package com.xiaomi.gamecenter.sdk.protocol.result;

import org.json.JSONObject;

/** A notice to show the player: {"id": "...", "title": "...", "content": "...", "imageUrl": "...", "linkUrl": "..."}. */
public class NoticeConfig {
    private final String id;
    private final String title;
    private final String content;
    private final String imageUrl;
    private final String linkUrl;

    public NoticeConfig(JSONObject json) {
        id = text(json, "id");
        title = text(json, "title");
        content = text(json, "content");
        imageUrl = text(json, "imageUrl");
        linkUrl = text(json, "linkUrl");
    }

    /** The value as text; "" when absent or JSON null. */
    private static String text(JSONObject json, String key) {
        // isNull is true for a missing key as well as for JSON null; without it, optString would
        // turn a JSON null into the text "null", so {"title": null} gives "" here. Non-string
        // values become text, so {"id": 7} gives "7".
        return json.isNull(key) ? "" : json.optString(key);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    @Override
    public String toString() {
        // Shows only id and title, to keep log lines short.
        return "NoticeConfig{id=" + id + ", title=" + title + "}";
    }
}
