package com.tencent.ad.stat;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * loads images in the background on a small thread pool
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();
    private ThreadPoolExecutor executor;
    private Queue pendingTasks;

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        return instance;
    }

    /**
     * The queue and pool are created on first use, and the pool again after it has been shut down. The
     * pool has 1 core thread and at most 3, extra threads stop after 2 s idle, and the queue holds
     * 10. When the queue is full, the oldest waiting load is discarded. Tasks are removed
     * from pendingTasks only by cancelAll.
     */
    public void load(ImageTask task) {
        if (pendingTasks == null) {
            pendingTasks = new ConcurrentLinkedQueue();
        }
        pendingTasks.offer(task);
        if (executor == null || executor.isShutdown()) {
            executor = new ThreadPoolExecutor(1, 3, 2000,
                    TimeUnit.MILLISECONDS, new ArrayBlockingQueue(10), new ThreadPoolExecutor.DiscardOldestPolicy());
        }
        ImageLoadRunnable runnable = new ImageLoadRunnable(this, task);
        executor.execute(runnable);
    }

    /**
     * Flags every task queued since the last call as cancelled and drops it, then stops the pool.
     */
    public void cancelAll() {
        if (pendingTasks !=null) {
            Iterator itr = pendingTasks.iterator();
            while (itr.hasNext()) {
                ImageTask task = (ImageTask) itr.next();
                task.cancel();
                itr.remove();
            }
        }
        if (executor != null) {
            executor.shutdownNow();
        }
    }
}
