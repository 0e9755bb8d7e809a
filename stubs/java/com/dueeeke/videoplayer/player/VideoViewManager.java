// Stand-in for DKVideoPlayer 3.x (com.dueeeke.videoplayer, not served by any registry): a small working
// replacement written from the app's callers. Holds the config every VideoView reads.
package com.dueeeke.videoplayer.player;

public class VideoViewManager {

    private static VideoViewConfig sConfig;

    public static void setConfig(VideoViewConfig config) {
        synchronized (VideoViewConfig.class) {
            sConfig = config;
        }
    }

    public static VideoViewConfig getConfig() {
        synchronized (VideoViewConfig.class) {
            if (sConfig == null) {
                sConfig = VideoViewConfig.newBuilder().build();
            }
            return sConfig;
        }
    }
}
