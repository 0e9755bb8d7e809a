// Stand-in for SoundRecordManager (cn.sysmaster.soundrecordmanager, not served by any registry): a small
// working replacement over android.media.MediaRecorder, written from the app's callers.
package cn.sysmaster.soundrecordmanager.listener;

import java.io.File;

public interface OnRecordResultListener {
    /** The finished recording (AAC in an MPEG-4 container). */
    void onResult(File file);
}
