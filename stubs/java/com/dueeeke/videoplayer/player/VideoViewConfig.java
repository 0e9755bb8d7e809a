// Stand-in for DKVideoPlayer 3.x (com.dueeeke.videoplayer, not served by any registry): a small working
// replacement written from the app's callers. Global player settings, see VideoViewManager.
package com.dueeeke.videoplayer.player;

public class VideoViewConfig {

    public static Builder newBuilder() {
        return new Builder();
    }

    public final PlayerFactory mPlayerFactory;
    public final boolean mIsEnableLog;

    private VideoViewConfig(Builder builder) {
        mPlayerFactory = builder.mPlayerFactory;
        mIsEnableLog = builder.mIsEnableLog;
    }

    public static final class Builder {
        private PlayerFactory mPlayerFactory;
        private boolean mIsEnableLog;

        public Builder setPlayerFactory(PlayerFactory playerFactory) {
            mPlayerFactory = playerFactory;
            return this;
        }

        public Builder setLogEnabled(boolean enableLog) {
            mIsEnableLog = enableLog;
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig(this);
        }
    }
}
