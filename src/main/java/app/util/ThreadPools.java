/*
 * Three shared executors, built at class load: a cached pool that grows as needed, one sequential
 * thread, and a fixed pool of four threads.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 公用线程池
 */
public final class ThreadPools {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public static final ExecutorService scheduler = Executors.newSingleThreadExecutor();
    public static final ExecutorService workerPool = Executors.newFixedThreadPool(4);
}
