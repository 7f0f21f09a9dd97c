package app.net.params;

/**
 * A server notice, as NoticeDialog parses and shows it: its id (endpoint), title (name), text (token), order (code),
 * how often it shows (timeout: 1001 once, 1002 once a day, 1003 up to retries times) and its button (version: 1 exit,
 * 2 continue).
 */
public class RequestParams {
    private String endpoint;
    private String name;
    private String token;
    private int code;
    private int timeout;
    private int retries;
    private int version;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The notice's title: the name it is parsed into. */
    public String getTitle() {
        return name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** The notice's text: the token it is parsed into. */
    public String getMessage() {
        return token;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
