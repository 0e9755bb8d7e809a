// Stand-in for DKVideoPlayer 3.x (com.dueeeke.videoplayer, not served by any registry): a small working
// replacement written from the app's callers. The view a VideoView draws the picture on.
package com.dueeeke.videoplayer.render;

import android.graphics.Bitmap;
import android.view.View;

import com.dueeeke.videoplayer.player.AbstractPlayer;

public interface IRenderView {

    /** The player whose picture this view shows; it hands the player its surface. */
    void attachToPlayer(AbstractPlayer player);

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoRotation(int degree);

    /** 0 fit inside, 1 16:9, 2 4:3, 3 match parent, 4 original size, 5 center crop. */
    void setScaleType(int scaleType);

    View getView();

    /** The picture now shown, or null if there is none. */
    Bitmap doScreenShot();

    void release();
}
