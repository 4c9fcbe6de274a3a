/*
 * Starts and stops proxy tasks, and looks up a task's status by id.
 */
package com.tencent.httpproxy.session;

public interface ProxyTaskManager {
    void start();
    void stop();
    ProxyStatus getTask(String taskId);
}
