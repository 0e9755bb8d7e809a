/*
 * Callback whose dispatch methods wrap onProgress and onComplete in Runnables and post them
 * through the given handler via runInMainThread; subclasses override the no-op hooks.
 */
package com.torrerel.zcqapp.base.net;

public class ResultCallback extends MainThreadRunner{

    protected ResultCallback() {
    }

    /**
     * With a null handler this progress report is dropped.
     */
    void dispatchProgress(final long progress, final long total, final boolean ok,
                          GuardedHandler handler) {
        runInMainThread(handler, new Runnable() {
            @Override
            public void run() {
                onProgress(progress, total, ok);
            }
        });
    }

    void dispatchComplete(GuardedHandler handler) {
        runInMainThread(handler, new Runnable() {
            @Override
            public void run() {
                onComplete();
            }
        });
    }

    /**
     * Override this to receive progress notifications for a specific request.
     */
    public void onProgress(long progress, long total, boolean ok) {

    }

    /**
     * Override this to receive a completion notification.
     */
    public void onComplete() {
    }
}
