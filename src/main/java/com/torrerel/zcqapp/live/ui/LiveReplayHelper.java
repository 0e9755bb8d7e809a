/*
 * Drives playback of a recorded live stream inside a LiveRePlayFragment and keeps the seek bar,
 * time labels and loading spinner in step with it. openPlayer builds a VodPlayer from the
 * fragment's replay URL, binds it to the texture view and calls startPlayback, which registers
 * playerObserver so progress callbacks feed updateProgress. Dragging the seek bar sets the shared
 * seeking flag, which blocks progress updates until the player reports the seek complete. Taps on
 * the render area toggle pause, phone-call events stop or restart the player, and completion calls
 * start again. release unregisters both observers, frees the surface and stops the player; the
 * background service steps run only when stopOnBackground and hardwareDecode are both false.
 */
package com.torrerel.zcqapp.live.ui;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.netease.neliveplayer.playerkit.sdk.PlayerManager;
import com.netease.neliveplayer.playerkit.sdk.VodPlayer;
import com.netease.neliveplayer.playerkit.sdk.VodPlayerObserver;
import com.netease.neliveplayer.playerkit.sdk.model.MediaInfo;
import com.netease.neliveplayer.playerkit.sdk.model.StateInfo;
import com.netease.neliveplayer.playerkit.sdk.model.VideoBufferStrategy;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;
import com.netease.neliveplayer.playerkit.sdk.view.AdvanceTextureView;
import com.torrerel.commonbase.ActivityStack;
import com.torrerel.commonbase.rongyun.receiver.Observer;
import com.torrerel.commonbase.rongyun.receiver.PhoneCallStateObserver;
import com.torrerel.commonbase.util.NetworkUtils;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.live.services.PlayerService;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.LogUtils2;

import java.util.Locale;

public class LiveReplayHelper {
    /**
     * Defaults to true, which makes startService, stopService and bindPlayer return at once, and
     * openPlayer turns it into isPlayLongTimeBackground = false.
     */
    protected boolean stopOnBackground = true;
    /**
     * Flipped by each accepted tap in onPlayClick; true means the player was paused by the user
     * and the play button is shown.
     */
    boolean paused;
    /**
     * Set when the user touches the seek bar and cleared only in onSeekCompleted, so progress
     * callbacks cannot drag the thumb back while a seek is in flight.
     */
    boolean seeking;
    LiveRePlayFragment fragment;
    protected VodPlayer player;
    private boolean hardwareDecode = false;
    private MediaInfo mediaInfo;

    private TextView currentTimeView;
    private TextView endTimeView;
    private RangeSeekBar seekBar;
    private ImageView playButton;
    private FrameLayout renderLayout;
    private AdvanceTextureView textureView;//渲染View
    private ProgressBar progressBar;
    private VodPlayerObserver playerObserver = new VodPlayerObserver() {
        @Override
        public void onCurrentPlayProgress(long pos, long buffer, float bufferPercent, long downloadSpeed) {
            // Skipping here keeps the thumb where the user put it until the seek lands.
            if (seeking) {
                return;
            }
            updateProgress();
        }

        @Override
        public void onSeekCompleted() {
            LogUtils2.log("dandelion", "onSeekCompleted");
            seeking = false;
        }


        @Override
        public void onCompletion() {
            LogUtils2.log("dandelion", "onCompletion");
            if (player == null) {
                return;
            }
            // Goes through play(), so a failing start on completion finishes the host activity.
            play();
        }

        @Override
        public void onPreparing() {
        }

        @Override
        public void onPrepared(MediaInfo mediaInfo) {
            LiveReplayHelper.this.mediaInfo = mediaInfo;
        }

        @Override
        public void onError(int code, int extra) {
        }

        @Override
        public void onFirstVideoRendered() {
            LogUtils2.log("PlayLiveHelper", "onFirstVideoRendered");
            // Hides the spinner that initViews and startPlayback made visible.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onFirstAudioRendered() {
        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingEnd() {

        }

        @Override
        public void onBuffering(int percent) {
        }

        @Override
        public void onNetStateBad() {
        }

        @Override
        public void onHttpResponseInfo(int code, String msg) {

        }

        @Override
        public void onVideoDecoderOpen(int decoder) {

        }

        @Override
        public void onStateChanged(StateInfo stateInfo) {

        }

        @Override
        public void onDecryption(int result) {

        }

        @Override
        public void onAudioVideoUnsync() {

        }
    };
    private Observer<Integer> phoneCallObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer event) {
            if (player == null) {
                return;
            }
            // Event value 0 restarts through play() and 1 stops the player; any other value is
            // only logged.
            if (event.intValue() == 0) {
                play();
            } else if (event.intValue() == 1) {
                player.stop();
            } else {
                Log.i("PlayLiveHelper", "localPhoneObserver onEvent " + event);
            }
        }
    };

    /**
     * fragment.getView() must already be non-null when this runs, because initViews looks up every
     * view from it.
     */
    public LiveReplayHelper(LiveRePlayFragment fragment) {
        this.fragment = fragment;
        //电话状态变化通知
        PhoneCallStateObserver.getInstance().observeLocalPhoneObserver(phoneCallObserver, true);

        initViews();

    }

    private void initViews() {
        textureView = fragment.getView().findViewById(R.id.live_texture);
        playButton = fragment.getView().findViewById(R.id.iv_live_replay_play);
        seekBar = fragment.getView().findViewById(R.id.seekbar_live_replay);
        currentTimeView = fragment.getView().findViewById(R.id.tv_live_replay_progress_time);
        endTimeView = fragment.getView().findViewById(R.id.tv_live_replay_end_time);
        renderLayout = fragment.getView().findViewById(R.id.render_layout);
        progressBar = fragment.getView().findViewById(R.id.progressBar);

        //开始显示进度条
        progressBar.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);

        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                if (currentTimeView == null || player == null) {
                    return;
                }
                // leftValue is read as a percentage from 0 to 100: with a duration of 200000 ms
                // and leftValue 25, the label shows formatTime(50000) = "00:00:50".
                currentTimeView.setText(formatTime((long) (player.getDuration() * leftValue / 100.0F)));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                if (player != null) {
                    // Uses the same percentage formula on the left thumb; seeking stays true until
                    // onSeekCompleted.
                    player.seekTo((long) (player.getDuration() * seekBar.getLeftSeekBar().getProgress() / 100.0F));
                }
            }
        });

        // The whole render area acts as the play/pause toggle; the play button is only an
        // indicator.
        renderLayout.setOnClickListener((view) -> {
            onPlayClick(view);
        });


    }


    private void onPlayClick(View v) {
        // Rapid repeat taps are dropped so paused cannot flip twice in one gesture.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        if (player == null || playButton == null) {
            return;
        }
        // The flag flips first, then the UI and player follow its new value.
        paused = !paused;
        if (paused) {
            playButton.setVisibility(View.VISIBLE);
            player.pause();
        } else {
            playButton.setVisibility(View.GONE);
            play();
        }
    }


    private void play() {
        // Any exception from start finishes the host activity instead of leaving a dead player on
        // screen.
        try {
            player.start();
        } catch (Exception e) {
            if (fragment != null && fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        }
    }


    public void openPlayer() {
        try {
            // Without replay data the user gets a toast and the activity is closed before any
            // player is built.
            if (fragment.isReplayMissing()) {
                ToastUtils.show("缺少播放信息");
                if (fragment != null && fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                }
                return;
            }
            // Software decoding, background playback tied to stopOnBackground, and anti-jitter
            // buffering for the VOD source.
            VideoOptions audioOptions = new VideoOptions();
            audioOptions.hardwareDecode = hardwareDecode;
            audioOptions.isPlayLongTimeBackground = !stopOnBackground;
            audioOptions.bufferStrategy = VideoBufferStrategy.ANTI_JITTER;

            player = PlayerManager.buildVodPlayer(fragment.mContext,
                    fragment.replayParam.liveReplayRM.url, audioOptions);
            player.setupRenderView(textureView, VideoScaleMode.FULL);
            startService();

            // The warning is shown once per app run: the static ActivityStack flag stops later
            // players from repeating it when NetworkUtils reports type 1.
            if (NetworkUtils.getNetworkType() == 1 && !ActivityStack.nonWifiToastShown) {
                ActivityStack.nonWifiToastShown = true;
                ToastUtils.show("当前为非wifi环境，请注意流量消耗");
            }
            startPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the spinner and hides the play button, and registers the observer before start so
     * callbacks from this start reach it.
     */
    public void startPlayback() {
        if (player == null) {
            return;
        }
        LogUtils2.log("PlayLiveHelper", "start===========================");
        // 开始播放
        playButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        player.registerPlayerObserver(playerObserver, true);
        player.start();

        fragment.trackEvent("VideoOpen","开始播放");
    }


    public void onActivityResume() {
        if (player != null) {
            player.onActivityResume(false);
        }
    }

    /**
     * bindPlayer runs first so PlayerService holds the player before the activity-stop handling.
     */
    public void onActivityStop() {
        bindPlayer();
        if (player != null) {
            player.onActivityStop(false);
        }
    }

    /**
     * 销毁播放器
     */
    public void release() {
        // player is nulled below, so a second release returns here.
        if (player == null) {
            return;
        }
        Log.i("PlayLiveHelper", "releasePlayer");

        player.registerPlayerObserver(playerObserver, false);
        PhoneCallStateObserver.getInstance().observeLocalPhoneObserver(phoneCallObserver, false);

        //清除渲染View
        player.setupRenderView(null, VideoScaleMode.NONE);
        textureView.releaseSurface();
        textureView = null;

        player.stop();
        player = null;
        // stopService also nulls player, but player is already null at this point.
        stopService();

        fragment.trackEvent("VideoClose","结束播放");

    }


    /**
     * 更新进度
     */
    private void updateProgress() {
        // The percentage uses pos * 100L so the product is computed in long: pos 30000 and
        // duration 120000 give 25. A duration of 0 leaves the seek bar untouched and shows
        // "--:--:--".
        if (player == null) {
            return;
        }
        int pos = (int) player.getCurrentPosition();
        int duration = (int) player.getDuration();
        if (seekBar != null && duration > 0) {
            seekBar.setProgress((int) (pos * 100L / duration));
        }
        if (endTimeView != null && duration > 0) {
            endTimeView.setText(formatTime(duration));
        } else {
            endTimeView.setText("--:--:--");
        }
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(pos));
        }
    }


    /**
     * 毫秒数转[hh:mm:ss]格式
     */
    private static String formatTime(long ms) {
        // Rounds to the nearest second, then splits: 3725600 ms gives 3726 s, so 1 h, 62 % 60 = 2
        // min and 6 s, which is "01:02:06". Hours are not wrapped.
        int sum = (int) (ms / 1000D + 0.5D);
        int sec = sum % 60;
        int min = sum / 60 % 60;
        int hour = sum / 3600;
        return String.format(Locale.US, "%02d:%02d:%02d", hour, min, sec);
    }

    /**
     * 支持后台播放，启动后台Service
     */
    private void startService() {
        // Both flags must be false; with the defaults this does nothing.
        if (hardwareDecode || stopOnBackground) {
            return;
        }
        if (fragment != null) {
            PlayerService.startPlayerService(fragment.mContext);
        }
    }


    /**
     * 支持后台播放，stop后台Service
     */
    private void stopService() {
        if (hardwareDecode || stopOnBackground) {
            return;
        }
        if (fragment != null) {
            PlayerService.stopPlayerService(fragment.mContext);
            // Besides stopping the service, this also clears the player reference.
            player = null;
        }
    }


    /**
     * Hands the current player to PlayerService so the service holds it while the activity is
     * stopped.
     */
    private void bindPlayer() {
        if (hardwareDecode || stopOnBackground) {
            return;
        }
        PlayerService.setCurrentPlayer(player);
    }


}
