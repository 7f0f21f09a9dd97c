/*
 * Hands the binder from a service connection callback to one caller that blocks until it arrives:
 * onServiceConnected queues the binder and takeBinder waits on that queue.
 */
package app.runtime.binding;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BlockingServiceConnection implements ServiceConnection {
    public boolean bound = false;
    public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            binderQueue.put(binder);
        } catch (InterruptedException failed) {

        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * Works once per instance: the first call sets bound and waits for a binder, and any later
     * call throws IllegalStateException even if another binder is queued.
     */
    public IBinder takeBinder() throws InterruptedException {
        if (bound) {
            throw new IllegalStateException();
        }
        bound = true;
        return binderQueue.take();
    }
}
