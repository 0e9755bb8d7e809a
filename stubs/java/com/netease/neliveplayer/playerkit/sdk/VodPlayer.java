// Stand-in for the NetEase live player SDK (com.netease.neliveplayer, vendor SDK not served): plain
// device stand-in written from the app's callers. Calls succeed and report what their observers expect;
// nothing is streamed or decoded.
package com.netease.neliveplayer.playerkit.sdk;

import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;

/** A replay player; with nothing streamed its length and position stay 0. */
public class VodPlayer extends LivePlayer {

    VodPlayer(VideoOptions options) {
        super(options);
    }

    /** Nothing plays, so there is nothing to hold; a later start() reports nothing new. */
    public void pause() {
    }

    public void seekTo(long position) {
        handler.post(() -> {
            for (LivePlayerObserver observer : observers) {
                if (observer instanceof VodPlayerObserver) ((VodPlayerObserver) observer).onSeekCompleted();
            }
        });
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return 0;
    }
}
