// Stand-in for the download proxy's offline task manager (not available): without the native
// engine there are no download tasks, so no task is found.
package com.tencent.httpproxy;

import com.tencent.httpproxy.session.ProxyStatus;
import com.tencent.httpproxy.session.ProxyTaskManager;

public class HttpProxyTaskManager implements ProxyTaskManager {
    private volatile boolean started;

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void stop() {
        started = false;
    }

    @Override
    public ProxyStatus getTask(String taskId) {
        return null;
    }
}
