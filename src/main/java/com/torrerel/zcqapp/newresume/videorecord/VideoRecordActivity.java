/*
 * Drives the Camera and MediaRecorder pair. The surface callback opens the preview, the record
 * button starts a MediaRecorder on the unlocked camera, and stopping either uploads the file
 * through QiniuUploadManager or deletes it. After upload the address is returned directly or first
 * saved to the resume through saveResumeVideo. The recording and uploading flags decide which taps
 * act. Pausing, losing the surface and destroying the screen release the recorder and camera, and
 * a main-thread ticker refreshes the time label each second while recording.
 */
package com.torrerel.zcqapp.newresume.videorecord;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.retrofit.QiniuUploadManager;
import com.torrerel.retrofit.upload.FileTypeEnum;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.newresume.model.ResumeVideoSM;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Records a video with the camera (up to MAX_DURATION_MS), uploads it and hands it back. Started
 * with a "resumeId" it is a video resume: the video is saved to that resume and the saved
 * ResumeVideoSM comes back as "model". Otherwise the uploaded video's address comes back as "url".
 * The result is RESULT_OK; leaving without a video gives RESULT_CANCELED. Camera and microphone
 * permissions are asked by the screens that start it.
 */
public class VideoRecordActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Used both for the progress bar and for MediaRecorder.setMaxDuration, so recording ends by
     * itself after 180 000 ms, which is 3 minutes.
     */
    private static final long MAX_DURATION_MS = 180000;
    /**
     * A kept recording shorter than 3 000 ms is deleted on stop instead of uploaded.
     */
    private static final long MIN_DURATION_MS = 3000;

    private SurfaceView surfaceView;
    private SectionProgressBar progressBar;
    private TextView timeText;
    private TextView recordButton;
    private TextView switchButton;
    private TextView uploadText;

    private String resumeId;
    private Camera camera;
    /**
     * Starts on the back camera; the switch button toggles between back and front.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private MediaRecorder recorder;
    private File videoFile;
    /**
     * Wall-clock start time; both the time label and the stop duration are measured from it.
     */
    private long recordStart;
    /**
     * True only between a successful start and the next stopRecording; switching cameras is
     * refused while it is set.
     */
    private boolean recording;
    /**
     * True from the start of an upload until it fails or the screen finishes; in that span only
     * the close button acts.
     */
    private boolean uploading;
    /**
     * Runs the ticker on the main thread, where it may update views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resume_activity_video_record);
        resumeId = getIntent().getStringExtra("resumeId");

        surfaceView = findViewById(R.id.sv_video_record);
        progressBar = findViewById(R.id.spb_video_record);
        timeText = findViewById(R.id.tv_video_record_time);
        recordButton = findViewById(R.id.tv_video_record_button);
        switchButton = findViewById(R.id.tv_video_record_switch);
        uploadText = findViewById(R.id.tv_video_record_upload);
        findViewById(R.id.iv_video_record_close).setOnClickListener(this);
        recordButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);

        progressBar.setDuration(this, MAX_DURATION_MS);
        // The camera is opened only once the surface exists, in surfaceCreated.
        surfaceView.getHolder().addCallback(this);
        showTime(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close is checked before the uploading flag, so it works even during an upload.
        if (id == R.id.iv_video_record_close) {
            finish();
        } else if (uploading) {
            return;
        } else if (id == R.id.tv_video_record_button) {
            if (recording) {
                stopRecording(true);
            } else {
                startRecording();
            }
        } else if (id == R.id.tv_video_record_switch && !recording) {
            cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                    ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            closeCamera();
            openCamera(surfaceView.getHolder());
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // The recording is dropped before the camera is closed, because the recorder is using that
        // camera.
        stopRecording(false);
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            camera = Camera.open(cameraId);
            // Rotates the preview 90 degrees for portrait display.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // Releases a partly opened camera and leaves it null, so startRecording then refuses
            // with a toast.
            closeCamera();
            ToastUtils.show(getString(R.string.video_record_camera_error));
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startRecording() {
        if (camera == null) {
            ToastUtils.show(getString(R.string.video_record_camera_error));
            return;
        }
        // Falls back to the internal cache when there is no external cache; the timestamp keeps
        // each file name distinct.
        videoFile = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "record_" + System.currentTimeMillis() + ".mp4");
        try {
            // The camera must be unlocked before MediaRecorder.setCamera can use it;
            // releaseRecorder locks it again.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // The sources must be set before setProfile, which then fills in output format,
            // encoders and frame size.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // Uses 480p when this camera offers it, otherwise the lowest profile.
            int quality = CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)
                    ? CamcorderProfile.QUALITY_480P : CamcorderProfile.QUALITY_LOW;
            recorder.setProfile(CamcorderProfile.get(cameraId, quality));
            // Tags the file with rotation 270 for the front camera and 90 for the back one, so it
            // plays upright in portrait.
            recorder.setOrientationHint(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
            recorder.setOutputFile(videoFile.getAbsolutePath());
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.setMaxDuration((int) MAX_DURATION_MS);
            // Reaching the limit stops with keep true, so a 180-second video is uploaded as if the
            // user had pressed stop.
            recorder.setOnInfoListener((mr, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stopRecording(true);
                }
            });
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // A failure at any setup step frees the recorder and relocks the camera; recording
            // stays false.
            releaseRecorder();
            ToastUtils.show(getString(R.string.video_record_failed));
            return;
        }
        recording = true;
        recordStart = System.currentTimeMillis();
        recordButton.setText(R.string.video_record_stop);
        switchButton.setVisibility(View.GONE);
        progressBar.setCurrentState(SectionProgressBar.State.START);
        // The first tick runs at once, and each tick schedules the next.
        handler.post(ticker);
    }

    /**
     * Ends the recording; with keep true a long enough video is uploaded, otherwise it is dropped.
     */
    private void stopRecording(boolean keep) {
        if (!recording) {
            return;
        }
        // Cleared first, so a later call, such as onPause after a max-duration stop, returns at
        // the check above.
        recording = false;
        handler.removeCallbacks(ticker);
        // Measured before stop so the time spent finalizing the file is not counted.
        long duration = System.currentTimeMillis() - recordStart;
        boolean stopped = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was written; the
            // file is then treated as too short.
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        releaseRecorder();
        progressBar.setCurrentState(SectionProgressBar.State.PAUSE);
        recordButton.setText(R.string.video_record_start);
        switchButton.setVisibility(View.VISIBLE);
        showTime(0);
        if (!keep) {
            // keep false comes from onPause or surface loss; the file is discarded without a
            // message.
            videoFile.delete();
        } else if (!stopped || duration < MIN_DURATION_MS) {
            videoFile.delete();
            ToastUtils.show(getString(R.string.video_record_too_short));
        } else {
            // Seconds are truncated and capped at 180; for example, 65 400 ms becomes 65.
            upload(videoFile, (int) (Math.min(duration, MAX_DURATION_MS) / 1000));
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // reset before release frees the recorder; the camera is relocked so the preview or a
            // new recording can use it again.
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.lock();
        }
    }

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            showTime(System.currentTimeMillis() - recordStart);
            handler.postDelayed(this, 1000);
        }
    };

    private void showTime(long millis) {
        long seconds = millis / 1000;
        // Minutes and seconds with two digits each; for example, 125 000 ms becomes 125 s, shown
        // as 02:05.
        timeText.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
    }

    private void upload(File file, int seconds) {
        uploading = true;
        uploadText.setVisibility(View.VISIBLE);
        // Shows 0 percent until the first progress callback arrives.
        uploadText.setText(getString(R.string.video_record_uploading, 0));
        QiniuUploadManager.getInstance().uploadImage(FileTypeEnum.SMALL_VIDEO, file, new QiniuUploadManager.AbsQiniuUploadCallBack() {
            @Override
            public void onStart(int count, int size) {
            }

            @Override
            public void onProgress(int progress, int size, int index) {
                uploadText.setText(getString(R.string.video_record_uploading, progress));
            }

            @Override
            public void onComplete(String url, int count, int size) {
                // The local copy is deleted once the upload succeeds.
                file.delete();
                // Without a resumeId the address is returned at once; with one it is first saved
                // to that resume.
                if (TextUtils.isEmpty(resumeId)) {
                    finishWith(new Intent().putExtra("url", url));
                } else {
                    saveResumeVideo(url, seconds);
                }
            }

            @Override
            public void onError(String msg, int index) {
                uploadFailed();
            }
        });
    }

    private void saveResumeVideo(String url, int seconds) {
        Map<String, Object> params = new HashMap<>();
        params.put("resumeId", resumeId);
        // Only the path part of the address is sent, the part after the host starting with a
        // slash.
        params.put("videoPath", Uri.parse(url).getPath());
        params.put("videoUrl", url);
        // The cover is the same address with a vframe/jpg/offset/0 query, which requests a JPEG
        // still of the frame at offset 0.
        params.put("coverUrl", url + "?vframe/jpg/offset/0");
        params.put("second", seconds);
        RetrofitManager.getInstance().saveResumeVideo(params).subscribe(new CustomerObserver<ResumeVideoSM>(this) {
            @Override
            protected void onSafeNext(ResumeVideoSM video) {
                super.onSafeNext(video);
                finishWith(new Intent().putExtra("model", video));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed save is handled like a failed upload, so the user can record again.
                uploadFailed();
            }
        });
    }

    private void uploadFailed() {
        // Clearing the flag re-enables the record and switch buttons.
        uploading = false;
        uploadText.setVisibility(View.GONE);
        ToastUtils.show(getString(R.string.video_record_upload_failed));
    }

    private void finishWith(Intent data) {
        uploading = false;
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen drops any recording without uploading it; the camera itself is
        // released in surfaceDestroyed.
        stopRecording(false);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending post, including the ticker.
        handler.removeCallbacksAndMessages(null);
        closeCamera();
        super.onDestroy();
    }
}
