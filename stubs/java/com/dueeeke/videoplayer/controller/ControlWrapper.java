// Stand-in for DKVideoPlayer 3.x (com.dueeeke.videoplayer, not served by any registry): a small working
// replacement written from the app's callers. Hands the player and its controller to the components.
package com.dueeeke.videoplayer.controller;

public class ControlWrapper {

    private final MediaPlayerControl mPlayerControl;
    private final BaseVideoController mController;

    public ControlWrapper(MediaPlayerControl playerControl, BaseVideoController controller) {
        mPlayerControl = playerControl;
        mController = controller;
    }

    public void start() {
        mPlayerControl.start();
    }

    public void pause() {
        mPlayerControl.pause();
    }

    public long getDuration() {
        return mPlayerControl.getDuration();
    }

    public long getCurrentPosition() {
        return mPlayerControl.getCurrentPosition();
    }

    public void seekTo(long pos) {
        mPlayerControl.seekTo(pos);
    }

    public boolean isPlaying() {
        return mPlayerControl.isPlaying();
    }

    public void togglePlay() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    public void startProgress() {
        mController.startProgress();
    }

    public void stopProgress() {
        mController.stopProgress();
    }
}
