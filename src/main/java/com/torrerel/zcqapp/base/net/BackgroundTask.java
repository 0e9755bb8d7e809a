/*
 * Runs a subclass's doInBackground on a shared thread pool, then passes its result to onResult
 * through a GuardedHandler. A caller builds the task with a handler and calls start to submit it.
 * It may then call cancel, which acts on the Future kept from that submit.
 */
package com.torrerel.zcqapp.base.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class BackgroundTask<T> implements Runnable {
    /**
     * Static, so all tasks share one cached pool that reuses idle threads and creates new ones on
     * demand.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    private Future<?> future;
    private GuardedHandler handler;

    public BackgroundTask(GuardedHandler handler) {
        this.handler = handler;
    }

    public BackgroundTask start() {
        this.future = executor.submit(this);
        return this;
    }

    public void cancel() {
        // future stays null until start runs, so cancelling an unstarted task does nothing;
        // passing true lets a running task be interrupted.
        if (future != null) {
            future.cancel(true);
        }
    }

    /**
     * Override this to execute a background task and return something.
     */
    protected abstract T doInBackground();

    /**
     * Override this to consume the result asynchronously.
     */
    protected void onResult(T result) {

    }

    protected final void runOnHandler(Runnable block) {
        if (handler != null && block != null) {
            handler.postSafely(block);
        }
    }

    @Override
    public void run() {
        final T result = doInBackground();
        // With a null handler the result never reaches onResult.
        runOnHandler(new Runnable() {
            @Override
            public void run() {
                onResult(result);
            }
        });
    }
}
