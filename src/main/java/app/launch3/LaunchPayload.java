package app.launch3;

/**
 * What a page hands on to start a download: the file's URL (pageUrl), the name shown while it loads (subtitle)
 * and how the notice looks (showClose, mode, repeat, style).
 */
public class LaunchPayload {
    public int showClose;
    public int mode;
    public int repeat;
    public int style;
    public String subtitle;
    public String pageUrl;
}
