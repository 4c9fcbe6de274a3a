/*
 * Worker loop that runs tasks from the shared TaskQueue while holding its lock, waiting on that
 * lock while the task list is empty and exiting once the queue's stopped flag is seen.
 */
package com.tencent.ads.data;

class QueueWorker implements Runnable {
    
    final TaskQueue queue;

    QueueWorker(TaskQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        for (;;) {
            // The stopped flag and task list are read only under queue.lock, and wait() releases
            // that lock, so other threads can add tasks or set stopped in the meantime.
            synchronized (queue.lock) {
                if (queue.stopped) {
                    return;
                }
                
                try {
                    if (queue.moduleQueue.getTasks().isEmpty()) {
                        // After a wake-up the loop starts again, so stopped is checked before any
                        // task runs; an interrupt is printed and the loop simply continues.
                        queue.lock.wait();
                    } else {
                        TaskQueue.executeTask(queue);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
