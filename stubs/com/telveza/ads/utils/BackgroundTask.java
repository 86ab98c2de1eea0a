// Stand-in for the ad SDK's BackgroundTask (not rebuilt): run by TaskExecutor, doInBackground works off the
// main thread, then onCompleted or onFailed runs on the main thread unless cancel() came first.
package com.telveza.ads.utils;

import android.os.Handler;
import android.os.Looper;

public abstract class BackgroundTask implements Runnable {
    private volatile boolean cancelled;

    protected abstract Object doInBackground() throws Throwable;

    protected abstract void onCompleted(Object result);

    protected abstract void onFailed(Throwable error);

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        Object result = null;
        Throwable error = null;
        try {
            result = doInBackground();
        } catch (Throwable t) {
            error = t;
        }
        final Object r = result;
        final Throwable e = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cancelled) return;
            if (e != null) onFailed(e);
            else onCompleted(r);
        });
    }
}
