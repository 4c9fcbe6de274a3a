/*
 * Moves requests from the owner's waitQueue into the ImageCacheManager's executor while keeping
 * runningTasks below getThreadCount(). Each pass blocks on waitQueue until something is queued,
 * then blocks on runningTasks until a slot is free, then dequeues and starts as many requests as
 * the slots allow. A request whose URL is already running is not loaded again but parked in
 * mergedTasks. CacheTaskListener later hands it the shared outcome and wakes this thread.
 */
package com.tencent.qqlive.mediaplayer.bullet.imagecache;

class Dispatcher extends Thread {

    final BulletImageCache owner;

    Dispatcher(BulletImageCache owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {

        loop : while (owner.running) {
            while (true) {
                synchronized (owner.waitQueue) {
                    // The size is checked under the same lock enqueue uses before it notifies, so
                    // a request added just before the wait is seen rather than missed.
                    if (owner.waitQueue.size() != 0) {
                        break;
                    }
                    try {
                        owner.waitQueue.wait();
                    } catch (InterruptedException e) {
                        // An interrupt is only logged, and the loop checks the queue again.
                        e.printStackTrace();
                    }
                }
            }

            while (true) {
                boolean waitFlag = false;
                synchronized (owner.runningTasks) {
                    // With every slot busy, the thread waits for a CacheTaskListener notify, and
                    // continue re-checks the count.
                    if (owner.runningTasks.size() >= owner.loader.getThreadCount()) {
                        try {
                            owner.runningTasks.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue ;
                    }
                }

                ImageRequest take;
                // Drains the queue while slots remain and ends when dequeue returns null.
                del: while (true) {
                    take = owner.dequeue();
                    if (take == null) {
                        break del;
                    }
                    synchronized (owner.runningTasks) {
                        if (owner.runningTasks.size() < owner.loader.getThreadCount()) {
                            if (owner.runningTasks.get(take.getUrl()) == null) {
                                // This runs while holding the runningTasks lock, which the
                                // callbacks also take, so a load that finishes at once cannot look
                                // for its URL before the put below is done.
                                take.setState(1);
                                owner.loader.loadAsync(take);
                                owner.runningTasks.put(take.getUrl(), take);
                            } else if (take != null) {
                                // The duplicate drops the internal listener so that notifying it
                                // later does not re-enter CacheTaskListener. It is then merged
                                // into a request already parked for that URL, or becomes the
                                // parked one.
                                take.removeListener(owner.listener);
                                ImageRequest req = (ImageRequest) owner.mergedTasks.get(take.getUrl());
                                if (req != null) {
                                    req.merge(take);
                                } else {
                                    owner.mergedTasks.put(take.getUrl(), take);
                                }
                            }
                        } else {
                            // With all slots taken, the request just dequeued is given back to
                            // enqueue once the lock is released, so it returns to the tail of
                            // waitQueue or merges into a newer waiting request for its URL.
                            waitFlag = true;
                            break ;
                        }
                    }
                }

                if (waitFlag) {
                    owner.enqueue(take);
                }
                // Returns to the outer loop, which waits for queued work again.
                continue loop;
            }
        }
    }
}
