// Stand-in for SoundRecordManager (cn.sysmaster.soundrecordmanager, not served by any registry): a small
// working replacement over android.media.MediaRecorder, written from the app's callers.
package cn.sysmaster.soundrecordmanager;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import cn.sysmaster.soundrecordmanager.listener.OnRecordCountDownTimerListener;
import cn.sysmaster.soundrecordmanager.listener.OnRecordFftDataListener;
import cn.sysmaster.soundrecordmanager.listener.OnRecordResultListener;
import cn.sysmaster.soundrecordmanager.listener.OnRecordSoundSizeListener;

import java.io.File;

/** Records from the microphone to a file; the listeners are called on the main thread. */
public class SoundRecordManager {

    private static final String TAG = "SoundRecordManager";
    private static final long TICK_MS = 100;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SoundRecordConfig mConfig;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;
    private long mDuration;
    private OnRecordFftDataListener mFftDataListener;
    private OnRecordSoundSizeListener mSoundSizeListener;
    private OnRecordCountDownTimerListener mCountDownTimerListener;
    private OnRecordResultListener mResultListener;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (mRecorder == null) return;
            long elapsed = SystemClock.elapsedRealtime() - mStartTime;
            if (elapsed >= mConfig.getMaxDuration()) {
                stopRecord();
                return;
            }
            if (mSoundSizeListener != null) {
                int amplitude = mRecorder.getMaxAmplitude();
                mSoundSizeListener.onSoundSize(amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0);
            }
            if (mCountDownTimerListener != null) {
                mCountDownTimerListener.onTick(elapsed);
            }
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    public SoundRecordManager(Context context) {
        mContext = context.getApplicationContext();
        mConfig = SoundRecordConfig.Builder.create(mContext).build();
    }

    public void setConfig(SoundRecordConfig config) {
        mConfig = config;
    }

    public SoundRecordConfig getConfig() {
        return mConfig;
    }

    public void setOnRecordFftDataListener(OnRecordFftDataListener listener) {
        mFftDataListener = listener;
    }

    public void setOnRecordSoundSizeListener(OnRecordSoundSizeListener listener) {
        mSoundSizeListener = listener;
    }

    public void setOnRecordCountDownTimerListener(OnRecordCountDownTimerListener listener) {
        mCountDownTimerListener = listener;
    }

    public void setOnRecordResultListener(OnRecordResultListener listener) {
        mResultListener = listener;
    }

    /** Starts a new recording; does nothing while one is running. */
    public void startRecord() {
        if (mRecorder != null) return;
        File dir = new File(mConfig.getSaveDir());
        dir.mkdirs();
        mFile = new File(dir, "record_" + System.currentTimeMillis() + ".m4a");
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            // no microphone or no permission
            Log.w(TAG, "cannot record", e);
            mRecorder.release();
            mRecorder = null;
            mFile.delete();
            return;
        }
        mStartTime = SystemClock.elapsedRealtime();
        mDuration = 0;
        mHandler.post(mTicker);
    }

    /** Ends the running recording, if any, and reports it. */
    public void stopRecord() {
        if (mRecorder == null) return;
        mHandler.removeCallbacks(mTicker);
        mDuration = SystemClock.elapsedRealtime() - mStartTime;
        boolean written = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stopped before any audio was written
            written = false;
        }
        mRecorder.release();
        mRecorder = null;
        if (!written || mDuration < mConfig.getMinDuration()) {
            mFile.delete();
            if (mCountDownTimerListener != null) mCountDownTimerListener.onTimeNotEnough();
            return;
        }
        if (mResultListener != null) mResultListener.onResult(mFile);
        if (mCountDownTimerListener != null) mCountDownTimerListener.onFinish();
    }

    /** Milliseconds recorded so far, or the length of the last recording. */
    public long getRecordDuration() {
        return mRecorder != null ? SystemClock.elapsedRealtime() - mStartTime : mDuration;
    }
}
