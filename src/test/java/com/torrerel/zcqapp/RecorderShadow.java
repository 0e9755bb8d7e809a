package com.torrerel.zcqapp;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The device's recorder under Robolectric (robolectric.properties): a stopped recording leaves a
 * short file where the app asked for it, which the media player then plays for as long as the
 * recording ran (a file from the network plays as a short clip). Robolectric's own recorder writes nothing. With it, the device's camera: a back
 * and a front camera with a low-quality recording profile, and preview surfaces that exist as
 * soon as a screen asks for them.
 */
@Implements(MediaRecorder.class)
public class RecorderShadow extends ShadowMediaRecorder {
    private long started;

    /** How long each recording made on the device runs, by its file. */
    private static final java.util.Map<DataSource, ShadowMediaPlayer.MediaInfo> recorded = new java.util.HashMap<>();

    /**
     * The device's cameras (Robolectric forgets them after each test) and its media player: it
     * plays a recording for as long as it ran, and a file from the network as a short clip.
     */
    public static void cameras() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> recorded.getOrDefault(source, new ShadowMediaPlayer.MediaInfo(5000, 0)));
        for (int id : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_LOW,
                    ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_LOW, 2, 2, 1000000, 30, 640, 480, 3, 64000, 44100, 1));
        }
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        started = SystemClock.elapsedRealtime();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        int millis = (int) (SystemClock.elapsedRealtime() - started);
        // an MPEG-4 file type box, then the length recorded
        ByteBuffer file = ByteBuffer.allocate(32).putInt(24).put("ftypM4A ".getBytes())
                .putInt(0).put("M4A isom".getBytes()).putLong(millis);
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(file.array());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        recorded.put(DataSource.toDataSource(getOutputPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    /** A preview surface: it is there as soon as a screen asks to hear of it. */
    @Implements(SurfaceView.class)
    public static class Surface extends ShadowSurfaceView {
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public void addCallback(SurfaceHolder.Callback callback) {
                super.addCallback(callback);
                callback.surfaceCreated(this);
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }
}
