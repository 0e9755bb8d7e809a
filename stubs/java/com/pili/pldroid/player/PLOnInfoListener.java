// Stand-in for PLDroidPlayer (com.pili.pldroid.player, not served by any registry): a small working
// replacement over android.media.MediaPlayer, written from the app's callers.
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    /** what 340: metadata read (see getMetadata); 10005: playback position, extra in ms. */
    void onInfo(int what, int extra);
}
