package app.sdk.model;

/** The signed-in player as the game-centre login gives it: id (title) and nickname (content). */
public class TrackingInfo {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "TrackingInfo{title=" + title + ", content=" + content + "}";
    }
}
