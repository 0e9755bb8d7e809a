package com.torrerel.zcqapp.base.net;

/**
 * A task that runs doInBackground on the shared pool (a {@link BackgroundTask}) once execute is
 * called, posts its steps to the screen's handler, and stops when cancelled.
 */
public abstract class BaseAsyncTask {
    private final BackgroundTask<Object> task;

    public BaseAsyncTask(GuardedHandler handler) {
        task = new BackgroundTask<Object>(handler) {
            @Override
            protected Object doInBackground() {
                return BaseAsyncTask.this.doInBackground();
            }
        };
    }

    protected abstract Object doInBackground();

    public void execute() {
        task.start();
    }

    public void cancel() {
        task.cancel();
    }

    protected void post(Runnable block) {
        task.runOnHandler(block);
    }
}
