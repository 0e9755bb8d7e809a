package com.torrerel.zcqapp.videos.component;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.dueeeke.videoplayer.player.AbstractPlayer;
import com.dueeeke.videoplayer.render.IRenderView;

/**
 * Render view of the full-screen feed: wraps the player's render view and fits each video to the
 * screen by its shape. A portrait video fills the screen and is cropped at the edges; a landscape
 * one keeps its whole picture. Everything else is passed to the wrapped view.
 */
public class FeedVideoRenderView implements IRenderView {

    /** Scale types of the player's render views: keep the picture whole, or fill and crop. */
    private static final int SCALE_DEFAULT = 0;
    private static final int SCALE_CENTER_CROP = 5;

    private final IRenderView renderView;

    public FeedVideoRenderView(@NonNull IRenderView renderView) {
        this.renderView = renderView;
    }

    public void attachToPlayer(@NonNull AbstractPlayer player) {
        renderView.attachToPlayer(player);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            renderView.setVideoSize(videoWidth, videoHeight);
            renderView.setScaleType(videoHeight > videoWidth ? SCALE_CENTER_CROP : SCALE_DEFAULT);
        }
    }

    public void setVideoRotation(int degree) {
        renderView.setVideoRotation(degree);
    }

    /**
     * The scale follows the video's shape (see setVideoSize), so a scale asked from outside is not
     * applied.
     */
    public void setScaleType(int scaleType) {
    }

    public View getView() {
        return renderView.getView();
    }

    public Bitmap doScreenShot() {
        return renderView.doScreenShot();
    }

    public void release() {
        renderView.release();
    }
}
