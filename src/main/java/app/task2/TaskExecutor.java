/*
 * Process-wide executor with three pools: single-thread, cached, and fixed at two threads. execute
 * and executeDelayed wrap a Runnable in a Task that waits, logs, then runs it, always on the
 * cached pool; executeOnPool picks a pool by number.
 */
package app.task2;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.asset.cache.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    public ExecutorService fixedPool;
    public ExecutorService cachedPool;
    public ExecutorService singlePool;

    public TaskExecutor() {
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    public static TaskExecutor getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The holder class builds the instance on first use of getInstance, with thread safety coming
     * from class initialization.
     */
    public static final class InstanceHolder {

        public static final TaskExecutor instance = new TaskExecutor();

        public static TaskExecutor getInstance() {
            return instance;
        }
    }

    public void execute(final Runnable runnable) {
        executeDelayed(runnable, 0);
    }

    public void executeDelayed(final Runnable runnable, final long delayMillis) {
        if (runnable != null) {
            final Task task = new Task() {
                @Override
                public void doWork() {
                    try {
                        // The delay is a sleep on a pool thread, so each delayed task holds a
                        // cached thread; if interrupted, the runnable still runs early.
                        Thread.sleep(delayMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    String log = Base64DecryptUtils.decrypt(new byte[]{}, 91) + getPriority();
                    LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 21), log);
                    runnable.run();
                }
            };
            // Priority is epoch seconds truncated to int; executeOnPool does not read it.
            task.setPriority(new Long(System.currentTimeMillis() / 1000).intValue());
            executeCached(task);
        }
    }

    public void executeOnPool(Task task, int pool) {
        ExecutorService service;
        switch (pool) {
            case 1:
                service = singlePool;
                break;
            case 2:
                service = cachedPool;
                break;
            case 3:
                service = fixedPool;
                break;
            // Any pool number other than 1, 2 or 3 drops the task without running it or reporting
            // it.
            default:
                return;
        }
        service.execute(task);
    }

    public void executeCached(Task task) {
        executeOnPool(task, 2);
    }
}
