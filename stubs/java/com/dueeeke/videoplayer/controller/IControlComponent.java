// Stand-in for DKVideoPlayer 3.x (com.dueeeke.videoplayer, not served by any registry): a small working
// replacement written from the app's callers. A part of the controller UI that follows the player.
package com.dueeeke.videoplayer.controller;

import android.view.View;
import android.view.animation.Animation;

public interface IControlComponent {

    void attach(ControlWrapper controlWrapper);

    View getView();

    void onVisibilityChanged(boolean isVisible, Animation anim);

    /** One of the VideoView.STATE_* values. */
    void onPlayStateChanged(int playState);

    /** Normal, full screen or tiny window; this replacement has only the normal one and never calls it. */
    void onPlayerStateChanged(int playerState);

    /** Both in milliseconds; called about once a second between startProgress and stopProgress. */
    void setProgress(int duration, int position);

    void onLockStateChanged(boolean isLocked);
}
