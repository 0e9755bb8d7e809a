// Stand-in for the NetEase live player SDK (com.netease.neliveplayer, vendor SDK not served): plain
// device stand-in written from the app's callers. Calls succeed and report what their observers expect;
// nothing is streamed or decoded.
package com.netease.neliveplayer.playerkit.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.neliveplayer.playerkit.sdk.model.MediaInfo;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;
import com.netease.neliveplayer.playerkit.sdk.view.AdvanceTextureView;

import java.util.ArrayList;
import java.util.List;

/** A live stream player: start() reports preparing, prepared and the first frames to the observers. */
public class LivePlayer {

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final List<LivePlayerObserver> observers = new ArrayList<>();
    protected final VideoOptions options;
    protected boolean started;
    private boolean stoppedForBackground;

    LivePlayer(VideoOptions options) {
        this.options = options;
    }

    /** Adds (register true) or removes the observer; callbacks come on the main thread. */
    public void registerPlayerObserver(LivePlayerObserver observer, boolean register) {
        observers.remove(observer);
        if (register) observers.add(observer);
    }

    /** The view frames would be drawn on; none are decoded. */
    public void setupRenderView(AdvanceTextureView view, VideoScaleMode scaleMode) {
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(() -> {
            for (LivePlayerObserver observer : new ArrayList<>(observers)) observer.onPreparing();
        });
        handler.post(() -> {
            if (!started) return;
            MediaInfo info = new MediaInfo();
            for (LivePlayerObserver observer : new ArrayList<>(observers)) {
                observer.onPrepared(info);
                observer.onFirstVideoRendered();
                observer.onFirstAudioRendered();
            }
        });
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** Coming back to the foreground: a player stopped for the background starts again. */
    public void onActivityResume(boolean isLive) {
        if (stoppedForBackground) {
            stoppedForBackground = false;
            start();
        }
    }

    /** Going to the background: the player stops unless it may play on there. */
    public void onActivityStop(boolean isLive) {
        if (started && !options.isPlayLongTimeBackground) {
            stop();
            stoppedForBackground = true;
        }
    }
}
