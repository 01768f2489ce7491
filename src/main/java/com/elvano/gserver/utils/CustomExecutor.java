/*
 * Runs submitted jobs on one ThreadPoolExecutor whose threads are named by JobThreadFactory;
 * execute only checks for null and forwards the job.
 */
package com.elvano.gserver.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The executor mean to run jobs in the background of the thread pool.
 * Pool size is limited.
 */
public class CustomExecutor implements Executor {
    /**
     * Because the work queue below is unbounded, ThreadPoolExecutor queues any further task once
     * five threads exist instead of adding threads toward the maximum.
     */
    private static final int INITIAL_POOL_SIZE = 5;
    private static final int MAX_POOL_SIZE = 100;
    private static final int KEEP_ALIVE_TIME = 3;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    private final BlockingQueue<Runnable> workQueue;
    private final ThreadFactory threadFactory;
    private final ThreadPoolExecutor threadPoolExecutor;

    public CustomExecutor() {
        // Create work queue.
        this.workQueue = new LinkedBlockingQueue<Runnable>();

        // Create thread factory.
        this.threadFactory = new JobThreadFactory();

        // Create thread pool executor.
        this.threadPoolExecutor = new ThreadPoolExecutor(
                INITIAL_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT,
                workQueue, threadFactory);
    }

    @Override
    public void execute(Runnable command) {
        // Rejects null with IllegalArgumentException before the pool sees it, so callers get this
        // exception type rather than the pool's own.
        if (command == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }

        threadPoolExecutor.execute(command);
    }

    /**
     * Custom thread factory implementation.
     */
    private static class JobThreadFactory implements ThreadFactory {
        private static final String THREAD_NAME = "yz_xsdk_";
        private int counter = 0;

        @Override
        public Thread newThread(Runnable command) {
            // Names follow creation order: the first thread gets the prefix plus 0, the next the
            // prefix plus 1, and so on.
            return new Thread(command, THREAD_NAME + counter++);
        }
    }
}
