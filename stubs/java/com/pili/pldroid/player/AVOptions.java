// Stand-in for PLDroidPlayer (com.pili.pldroid.player, not served by any registry): a small working
// replacement over android.media.MediaPlayer, written from the app's callers.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    /** Milliseconds to wait for the stream to open before reporting error -2. */
    public static final String KEY_PREPARE_TIMEOUT = "timeout";
    /** 1 for a live stream; MediaPlayer needs no different handling. */
    public static final String KEY_LIVE_STREAMING = "live-streaming";
    /** Decoder choice; MediaPlayer picks its own. */
    public static final String KEY_MEDIACODEC = "mediacodec";
    /** Milliseconds to start playing from. */
    public static final String KEY_START_POSITION = "start-position";

    private final Map<String, Integer> mOptions = new HashMap<>();

    public void setInteger(String key, int value) {
        mOptions.put(key, value);
    }

    public int getInteger(String key, int defaultValue) {
        Integer value = mOptions.get(key);
        return value == null ? defaultValue : value;
    }
}
