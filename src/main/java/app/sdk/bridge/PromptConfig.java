package app.sdk.bridge;

/**
 * An ad event for the game, posted on EventBus: a click (event type 0) or the end of an ad's showing
 * (event type 3, result code 0 when it was shown to its close, else the failure's code).
 */
public class PromptConfig {
    public static final int EVENT_CLICK = 0;
    public static final int EVENT_RESULT = 3;

    private final int eventType;
    private final int resultCode;
    private final String title;
    private final int code;
    private final String content;
    private final String subtitle;
    private final String buttonText;
    private final String extra;
    private final int visible;
    private final String adType;

    public PromptConfig(int eventType, int resultCode, String title, int code, String content, String subtitle,
                        String buttonText, String extra, int visible, String adType) {
        this.eventType = eventType;
        this.resultCode = resultCode;
        this.title = title == null ? "" : title;
        this.code = code;
        this.content = content == null ? "" : content;
        this.subtitle = subtitle == null ? "" : subtitle;
        this.buttonText = buttonText == null ? "" : buttonText;
        this.extra = extra == null ? "" : extra;
        this.visible = visible;
        this.adType = adType == null ? "" : adType;
    }

    public int getEventType() {
        return eventType;
    }

    public int getResultCode() {
        return resultCode;
    }

    /** The game's name of the ad position. */
    public String getTitle() {
        return title;
    }

    /** The ad's id. */
    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getExtra() {
        return extra;
    }

    /** 1 while the ad's view is on screen. */
    public int getVisible() {
        return visible;
    }

    public String getAdType() {
        return adType;
    }

    @Override
    public String toString() {
        return "PromptConfig{eventType=" + eventType + ", resultCode=" + resultCode + ", title='" + title
                + "', code=" + code + ", content='" + content + "', subtitle='" + subtitle + "', buttonText='"
                + buttonText + "', extra='" + extra + "', visible=" + visible + ", adType='" + adType + "'}";
    }
}
