// Stand-in for SoundRecordManager (cn.sysmaster.soundrecordmanager, not served by any registry): a small
// working replacement over android.media.MediaRecorder, written from the app's callers.
package cn.sysmaster.soundrecordmanager.listener;

public interface OnRecordSoundSizeListener {
    /** Loudness in decibels above the quietest sample, 0 to about 90. */
    void onSoundSize(int size);
}
