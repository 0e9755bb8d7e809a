/*
 * Base for callbacks that hand a Runnable to a GuardedHandler's postSafely, doing nothing when
 * either is null.
 */
package com.torrerel.zcqapp.base.net;

abstract class MainThreadRunner {
    final void runInMainThread(com.torrerel.zcqapp.base.net.GuardedHandler handler, Runnable block) {
        if (handler != null && block != null) {
            handler.postSafely(block);
        }
    }
}
