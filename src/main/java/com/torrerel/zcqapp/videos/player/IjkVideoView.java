package com.torrerel.zcqapp.videos.player;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * The feed's video view: the player's VideoView plus the feed's accurate-seek choice (a seek lands
 * on the exact position asked for rather than the nearest key frame). The player of this build
 * offers no switch for it, so the choice is only recorded.
 */
public class IjkVideoView extends VideoView {

    private boolean enableAccurateSeek;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableAccurateSeek(boolean enableAccurateSeek) {
        this.enableAccurateSeek = enableAccurateSeek;
    }
}
