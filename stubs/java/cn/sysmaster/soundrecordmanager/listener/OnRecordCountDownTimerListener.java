// Stand-in for SoundRecordManager (cn.sysmaster.soundrecordmanager, not served by any registry): a small
// working replacement over android.media.MediaRecorder, written from the app's callers.
package cn.sysmaster.soundrecordmanager.listener;

public interface OnRecordCountDownTimerListener {
    /** Milliseconds recorded so far. */
    void onTick(long millis);

    /** A recording of at least the minimum length ended (stopped or at the maximum length). */
    void onFinish();

    /** The recording was stopped before the minimum length and its file deleted. */
    void onTimeNotEnough();
}
