/*
 * Exposes one integer status, returned for tasks by ProxyTaskManager.getTask.
 */
package com.tencent.httpproxy.session;

public interface ProxyStatus {
    int getStatus();
}
