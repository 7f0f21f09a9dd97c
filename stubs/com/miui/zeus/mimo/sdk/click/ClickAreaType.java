// Stand-in for the mimo ad SDK's click areas of an ad view (the ad SDK can't be had here):
// each area has a tag kept on its view and a description used in logs and reports.
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    TYPE_PICTURE("picture", "click on picture"),
    TYPE_VIDEO("video", "click on video"),
    TYPE_SUMMARY("summary", "click on summary"),
    TYPE_BUTTON("button", "click on button"),
    TYPE_ADMARK("admark", "click on ad mark"),
    TYPE_BRAND("brand", "click on brand"),
    TYPE_ICON("icon", "click on icon"),
    TYPE_FORWARD("forward", "click on forward"),
    TYPE_COUNTDOWN("countdown", "click on countdown"),
    TYPE_OTHER("other", "click on other area");

    private final String tag;
    private final String describe;

    ClickAreaType(String tag, String describe) {
        this.tag = tag;
        this.describe = describe;
    }

    public String getTag() {
        return tag;
    }

    public String getDescribe() {
        return describe;
    }

    /** The area whose tag is {@code tag}, or null when none has it. */
    public static ClickAreaType typeOf(String tag) {
        for (ClickAreaType type : values()) {
            if (type.tag.equals(tag)) {
                return type;
            }
        }
        return null;
    }
}
