/*
 * Pairs an integer event code with the constructor's varargs, which are stored as the given array.
 */
package app.sdk.bridge;

public class EventPayload {
    public int code;
    public Object[] args;

    public EventPayload(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public int getCode() { return code; }
    public Object[] getArgs() { return args; }
}
