/*
 * Mutable holder pairing a text label with a long timestamp. This code does not fix the
 * timestamp's unit.
 */
package app.sdk.bridge;

public class TimedEntry {
    public String label;
    public long timestamp;

    public void setLabel(String label) {
        this.label = label;
    }
    public String getLabel(){ return label; }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
