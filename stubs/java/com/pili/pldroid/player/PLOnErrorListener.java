// Stand-in for PLDroidPlayer (com.pili.pldroid.player, not served by any registry): a small working
// replacement over android.media.MediaPlayer, written from the app's callers.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    /** Codes: -1 unknown, -2 could not open, -3 I/O error, -4 seek failed. True if handled. */
    boolean onError(int errorCode);
}
