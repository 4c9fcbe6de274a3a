package com.tencent.ad.stat;

import java.util.concurrent.Callable;

// Callable that loads ad params from the loader task
class AdParamsCallable implements Callable {
    private final VideoAdLoader task;
    final AdService owner;

    AdParamsCallable(AdService owner, VideoAdLoader task) {
        this.owner = owner;
        this.task = task;
    }

    /*
     * Loads the AdRequestParams
     */
    public AdRequestParams loadParams() {
        return task.loadAd();
    }

    /**
     * Returns the loader's AdRequestParams typed as Object, so Future callers must cast it back.
     */
    @Override
    public Object call() {
        return loadParams();
    }
}
