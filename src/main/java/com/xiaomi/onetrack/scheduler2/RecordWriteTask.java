/*
 * A Runnable that, when run, writes one record (the data under its timestamp string) through
 * DailyFileStore.writeRecord, so the write can be queued instead of done inline.
 */
package com.xiaomi.onetrack.scheduler2;

public class RecordWriteTask implements Runnable {
    public final String timeStamp;
    public final String data;

    public RecordWriteTask(String timeStamp, String data) {
        this.timeStamp = timeStamp;
        this.data = data;
    }

    @Override
    public void run() {
        DailyFileStore.writeRecord(timeStamp, data);
    }
}
