// Stand-in for PLDroidPlayer (com.pili.pldroid.player, not served by any registry): a small working
// replacement over android.media.MediaPlayer, written from the app's callers.
package com.pili.pldroid.player;

import android.view.View;

/** The controls a PLVideoTextureView shows; the view hands itself in through setMediaPlayer. */
public interface IMediaController {

    interface MediaPlayerControl {
        long getDuration();

        void seekTo(long pos);
    }

    void setMediaPlayer(MediaPlayerControl player);

    void show();

    void show(int timeout);

    void hide();

    boolean isShowing();

    void setEnabled(boolean enabled);

    void setAnchorView(View view);
}
