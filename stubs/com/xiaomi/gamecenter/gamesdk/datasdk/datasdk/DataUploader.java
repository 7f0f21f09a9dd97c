// Stand-in for the data-report server that DataSDK uploads its event files to. It can't be had here, so this
// keeps every record it is given (in memory, in order) and accepts it.
package com.xiaomi.gamecenter.gamesdk.datasdk.datasdk;

import java.util.ArrayList;
import java.util.List;

public class DataUploader {
    private static final List<String> received = new ArrayList<String>();

    /** Takes one report record (JSON); true when accepted. */
    public static synchronized boolean upload(String record) {
        received.add(record);
        return true;
    }

    /** The records taken so far. */
    public static synchronized List<String> received() {
        return new ArrayList<String>(received);
    }
}
