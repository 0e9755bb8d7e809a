// Stand-in for PLDroidPlayer (com.pili.pldroid.player, not served by any registry): a small working
// replacement over android.media.MediaPlayer, written from the app's callers.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
