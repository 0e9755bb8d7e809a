// Stand-in for SoundRecordManager (cn.sysmaster.soundrecordmanager, not served by any registry): a small
// working replacement over android.media.MediaRecorder, written from the app's callers.
package cn.sysmaster.soundrecordmanager.listener;

/** Spectrum data; MediaRecorder gives no samples to analyse, so this replacement never calls it. */
public interface OnRecordFftDataListener {
    void onFftData(byte[] data);
}
