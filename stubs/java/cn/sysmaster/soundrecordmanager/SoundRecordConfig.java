// Stand-in for SoundRecordManager (cn.sysmaster.soundrecordmanager, not served by any registry): a small
// working replacement over android.media.MediaRecorder, written from the app's callers.
package cn.sysmaster.soundrecordmanager;

import android.content.Context;

import java.io.File;

public class SoundRecordConfig {

    private final String saveDir;
    private final long maxDuration;
    private final long minDuration;

    private SoundRecordConfig(Builder builder) {
        saveDir = builder.saveDir;
        maxDuration = builder.maxDuration;
        minDuration = builder.minDuration;
    }

    /** The folder recordings are written to. */
    public String getSaveDir() {
        return saveDir;
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    public long getMinDuration() {
        return minDuration;
    }

    public static class Builder {
        private final String saveDir;
        private long maxDuration = 60 * 1000;
        private long minDuration;

        private Builder(Context context) {
            File base = context.getExternalFilesDir(null);
            if (base == null) base = context.getFilesDir();
            saveDir = new File(base, "soundrecord").getAbsolutePath();
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        /** Milliseconds; recording stops by itself when it is reached. */
        public Builder setMaxDuration(long maxDuration) {
            this.maxDuration = maxDuration;
            return this;
        }

        /** Milliseconds; a shorter recording is thrown away. */
        public Builder setMinDuration(long minDuration) {
            this.minDuration = minDuration;
            return this;
        }

        public SoundRecordConfig build() {
            return new SoundRecordConfig(this);
        }
    }
}
