/*
 * Builds the player's options from the intent extras, then loads the path; the loading spinner
 * stays until the player reports it is prepared. Playback follows the screen: it starts on resume,
 * pauses on pause and is stopped on destroy.
 */
package com.torrerel.zcqapp.videos.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;

/**
 * Full-screen player for one video (company and job videos, web pages): plays "videoPath" with the
 * decoder chosen by "mediaCodec" (0 software) and "liveStreaming" (1 for a live stream). A tap
 * pauses or resumes; the close button or a playback error ends the screen.
 */
public class PLVideoTextureActivity extends VideoPlayerBaseActivity {

    private PLVideoTextureView videoView;
    private ProgressBar loadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_pl_texture);
        videoView = findViewById(R.id.pl_video_view);
        loadingView = findViewById(R.id.pb_pl_video_loading);
        findViewById(R.id.iv_pl_video_close).setOnClickListener(v -> finish());
        videoView.setOnClickListener(this::togglePlay);

        AVOptions options = new AVOptions();
        // Preparing may take at most 10 seconds; the value is in milliseconds.
        options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000);
        // Missing extras default to 0.
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, getIntent().getIntExtra("liveStreaming", 0));
        options.setInteger(AVOptions.KEY_MEDIACODEC, getIntent().getIntExtra("mediaCodec", 0));
        videoView.setAVOptions(options);
        videoView.setOnPreparedListener(preparedTime -> loadingView.setVisibility(View.GONE));
        // Restarting on completion makes the video loop until the screen is closed.
        videoView.setOnCompletionListener(() -> videoView.start());
        videoView.setOnErrorListener(errorCode -> {
            ToastUtils.show("播放出错啦 !");
            finish();
            // Returning true tells the player the error is handled.
            return true;
        });
        videoView.setVideoPath(getIntent().getStringExtra("videoPath"));
    }

    private void togglePlay(View v) {
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this is where the first start call is made.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback so the player no longer decodes once the screen is gone.
        videoView.stopPlayback();
    }
}
