/*
 * Drives one live stream player for the live room fragment. play checks the room data, builds the
 * player with the configured options on the fragment's texture view, may start a background player
 * service, and then calls startPlayback, which registers the shared observer and starts the
 * stream. The player observer and a phone call observer react to events by hiding the progress
 * bar, recording tracking events, or restarting or stopping the stream. Lifecycle calls are
 * forwarded to the player, and releasePlayer tears everything down in order. The hardwareDecode
 * and backgroundPlayDisabled flags decide whether the service is touched.
 */
package com.torrerel.zcqapp.live.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.netease.neliveplayer.playerkit.sdk.LivePlayer;
import com.netease.neliveplayer.playerkit.sdk.LivePlayerObserver;
import com.netease.neliveplayer.playerkit.sdk.PlayerManager;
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
import com.torrerel.zcqapp.utils.LogUtils2;

public class LivePlayHelper {

    private LivePlayFragment fragment;
    /**
     * Null before play builds it and again after releasePlayer; each public entry point and the
     * phone observer check for null before using it.
     */
    protected LivePlayer player;
    private AdvanceTextureView textureView;
    private ProgressBar progressBar;
    private ImageView playButton;

    private MediaInfo mediaInfo;

    /**
     * Read by play and by the three service methods; when true, long background playback is not
     * requested and the player service is never started, bound or stopped.
     */
    protected boolean backgroundPlayDisabled;
    /**
     * Passed into VideoOptions and also combined with backgroundPlayDisabled to gate the player
     * service.
     */
    private boolean hardwareDecode = false;

    public LivePlayHelper(LivePlayFragment fragment) {
        this.fragment = fragment;
        // The call observer is registered at construction, before any player exists, and is
        // removed only in releasePlayer; its callback ignores events while player is null.
        PhoneCallStateObserver.getInstance().observeLocalPhoneObserver(phoneCallObserver, true);
        initViews();
    }

    private void initViews() {
        // Without a fragment view the view fields stay null, yet startPlayback and
        // onFirstVideoRendered use them, so the helper must be built after the fragment's view
        // exists.
        if (fragment.getView() == null) {
            return;
        }
        textureView = fragment.getView().findViewById(R.id.live_texture);
        playButton = fragment.getView().findViewById(R.id.iv_live_play_play);
        progressBar = fragment.getView().findViewById(R.id.progressBar);

        // Starting state: play button hidden and spinner shown until the first video frame
        // arrives.
        playButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void play() {
        // Missing room data ends the hosting activity instead of leaving an empty player screen.
        if (fragment.isRoomDataMissing()) {
            ToastUtils.show("缺少播放信息");
            if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
            return;
        }

        VideoOptions options = new VideoOptions();
        options.hardwareDecode = hardwareDecode;
        // For example, backgroundPlayDisabled false gives isPlayLongTimeBackground true.
        options.isPlayLongTimeBackground = !backgroundPlayDisabled;
        options.bufferStrategy = VideoBufferStrategy.LOW_LATENCY;

        // 初始化视频流
        player = PlayerManager.buildLivePlayer(fragment.getContext(), fragment.playParam.liveRoomData.rtmpPullUrl, options);
        // Binds the texture view as the render surface before startPlayback starts the stream.
        player.setupRenderView(textureView, VideoScaleMode.FULL);

        //开启后台播放服务
        startPlayerService();

        // 非WiFi条件下提示用户可能发生流量消耗
        if (NetworkUtils.getNetworkType() == 1 && !ActivityStack.nonWifiTipShown) {
            // The flag is set before the toast, so the reminder appears only while that shared
            // flag is still false, not once per room.
            ActivityStack.nonWifiTipShown = true;
            ToastUtils.show("当前为非wifi环境，请注意流量消耗");
        }

        startPlayback();
    }

    /**
     * Also the retry path from onStateChanged; each call resets the UI to the loading state before
     * starting again.
     */
    public void startPlayback() {
        if (player == null) {
            return;
        }
        LogUtils2.info("PlayLiveHelper", "start===========================");
        playButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // Registration runs on every call, including retries triggered by the observer itself.
        player.registerPlayerObserver(playerObserver, true);
        startLivePlayer();

        // Only the tracking event depends on room data here; the stream has already been started.
        if (fragment.isRoomDataMissing()) {
            return;
        }
        fragment.trackEvent("VideoOpen", "开始播放");
    }

    /**
     * Callers must ensure player is non-null; any exception from start finishes the hosting
     * activity instead of propagating.
     */
    private void startLivePlayer() {
        try {
            //启动播放流
            player.start();
        } catch (Exception e) {
            if (fragment != null && fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        }
    }

    public void onResume() {
        if (player != null) {
            player.onActivityResume(true);
        }
    }

    public void onStop() {
        // Gives PlayerService the current player before forwarding the stop, but only when the
        // same flags that start the service allow it.
        bindPlayerService();
        if (player != null) {
            player.onActivityStop(true);
        }
    }

    public void releasePlayer() {
        if (player == null) {
            return;
        }
        Log.i("PlayLiveHelper", "releasePlayer");
        // Order matters: both observers are removed first so no callback runs during teardown,
        // then the render view is detached and the surface released, then the player is stopped
        // and dropped.
        player.registerPlayerObserver(playerObserver, false);
        PhoneCallStateObserver.getInstance().observeLocalPhoneObserver(phoneCallObserver, false);
        player.setupRenderView(null, VideoScaleMode.NONE);
        if (textureView != null) {
            textureView.releaseSurface();
            textureView = null;
        }
        player.stop();
        player = null;
        // Gated by the same flags as startPlayerService.
        stopPlayerService();

        fragment.trackEvent("VideoClose", "结束播放");
    }

    /**
     * 电话状态监听: 0 时恢复播放, 1 时停止播放
     */
    private Observer<Integer> phoneCallObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer state) {
            if (player == null) {
                return;
            }
            // Unlike startPlayback, state 0 restarts the stream without re-registering the
            // observer or showing the spinner; other states are only logged.
            if (state.intValue() == 0) {
                startLivePlayer();
            } else if (state.intValue() == 1) {
                player.stop();
            } else {
                Log.i("PlayLiveHelper", "localPhoneObserver onEvent " + state);
            }
        }
    };


    /**
     * Registered in startPlayback and removed in releasePlayer; most callbacks only log.
     */
    private LivePlayerObserver playerObserver = new LivePlayerObserver() {
        @Override
        public void onPreparing() {
            LogUtils2.info("PlayLiveHelper", "onPreparing");
        }

        @Override
        public void onPrepared(MediaInfo mediaInfo) {
            // Keeps the media info reported when the stream is prepared.
            LivePlayHelper.this.mediaInfo = mediaInfo;
        }

        @Override
        public void onVideoDecoderOpen(int i) {

        }

        @Override
        public void onError(int errorCode, int infoCode) {
            LogUtils2.info("PlayLiveHelper", "onError=" + errorCode);
            fragment.trackEvent("livePlayError", "errorCode=" + errorCode);
        }

        @Override
        public void onFirstVideoRendered() {
            LogUtils2.info("PlayLiveHelper", "onFirstVideoRendered");
            // The spinner is hidden on the first frame; the play button stays hidden.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onFirstAudioRendered() {
            LogUtils2.info("PlayLiveHelper", "onFirstAudioRendered");
        }

        @Override
        public void onBufferingStart() {
            LogUtils2.info("PlayLiveHelper", "onBufferingStart");
        }

        @Override
        public void onBufferingEnd() {
            LogUtils2.info("PlayLiveHelper", "onBufferingEnd");
        }

        @Override
        public void onBuffering(int progress) {
            Log.d("PlayLiveHelper", "缓冲中..." + progress + "%");
        }

        @Override
        public void onStateChanged(StateInfo statusInfo) {

            // Each cause code is checked on its own; every non-null state change is tracked with
            // its cause code, whether or not it matched.
            if (statusInfo == null) return;

            try {
                if (statusInfo.getCauseCode() == -10103) {
                    ToastUtils.show("网络已断开");
                    LogUtils2.error("PlayLiveHelper", "PlayLiveHelper-------网络已断开,错误码：-10103");
                }

                if (statusInfo.getCauseCode() == -1004) {
                    // Restarts through startPlayback, which re-registers this observer and starts
                    // the player again.
                    startPlayback();
                    LogUtils2.error("PlayLiveHelper", "PlayLiveHelper-------缓冲失败，自动重连，错误码：-1004");
                }
                if (statusInfo.getCauseCode() == -1002) {
                    ToastUtils.show("连接失败，请检查网络");
                    LogUtils2.error("PlayLiveHelper", "PlayLiveHelper-------RTMP连接失败，错误码：-1002");
                }
                fragment.trackEvent("livePlayUnconnected", "onStateChanged=" + statusInfo.getCauseCode());

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onHttpResponseInfo(int code, String header) {
            Log.i("PlayLiveHelper", "onHttpResponseInfo,code:" + code + " header:" + header);
        }
    };

    /**
     * 客户端后台播放服务
     */
    private void startPlayerService() {
        // With both flags at their default false, the service is started.
        if (!hardwareDecode && !backgroundPlayDisabled) {
            PlayerService.startPlayerService(fragment.mContext);
        }
    }

    private void stopPlayerService() {
        if (!hardwareDecode && !backgroundPlayDisabled) {
            PlayerService.stopPlayerService(fragment.mContext);
            // Also clears the player reference, which releasePlayer has already nulled.
            player = null;
        }
    }

    private void bindPlayerService() {
        if (!hardwareDecode && !backgroundPlayDisabled) {
            PlayerService.setCurrentPlayer(player);
        }
    }

}
