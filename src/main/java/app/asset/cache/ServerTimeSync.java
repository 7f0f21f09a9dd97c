/*
 * Estimates server time by querying NtpClient hosts on a background task, then advances the synced
 * value with SystemClock.elapsedRealtime, which changes to the device wall clock don't affect.
 * syncTime fills the shared fields and getServerDate reads them. Until a sync succeeds,
 * getServerDate falls back to device time.
 */
package app.asset.cache;

import android.os.SystemClock;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.task2.TaskExecutor;

import java.util.Date;

//System.currentTimeMillis() - client epoch time

//SystemClock.elapsedRealtime() - client elapsed real-time (since device boot)


public class ServerTimeSync {
    public static String TAG = "DNTimeUtils";
    public static ServerTimeSync instance;

    public static ServerTimeSync getInstance() {
        if(instance == null){
            instance = new ServerTimeSync();
        }
        return instance;
    }

    public long serverTimeMillis;
    public long syncElapsedMillis;
    public String[] serverHosts = {
    };

    public boolean synced = false ;

    public void syncTime() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String[] hosts = serverHosts;
                NtpClient client = new NtpClient();
                // Hosts are tried in order and the loop stops at the first one that answers; if
                // none answers, the fields keep their earlier values.
                for (String serverHost : hosts) {
                    if (client.queryServer(serverHost, 30000)) {
                        // This value in seconds is used only in the log line.
                        long now = (client.getAdjustedTime() + SystemClock.elapsedRealtime() - client.getElapsedRealtime()) / 1000;
                        LogUtils.debug(TAG,HexDecryptUtils.decrypt(new byte[]{},187) + now);

                        // Recording elapsed time at the moment of sync lets getServerDate add the
                        // time since then without relying on the wall clock.
                        syncElapsedMillis = SystemClock.elapsedRealtime();
                        serverTimeMillis = System.currentTimeMillis() + client.getOffset();
                        synced = true;
                        break;
                    }
                }
            }
        });

    }

    public Date getServerDate(){
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Zero means no sync has happened yet, so the two elapsedRealtime reads nearly cancel and
        // the result is about System.currentTimeMillis().
        if (syncElapsedMillis == 0) {
            return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + elapsedRealtime);
        }
        else {
            // For example, after a sync at elapsed 10000 ms with server time T, a call at elapsed
            // 25000 ms returns T + 15000.
            return new Date(serverTimeMillis + (elapsedRealtime - syncElapsedMillis));
        }
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
