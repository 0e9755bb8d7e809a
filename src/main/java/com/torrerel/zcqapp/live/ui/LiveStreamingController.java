/*
 * Controls the anchor's stream from one lsMediaCapture created in init and dropped in release.
 * init opens the camera preview (audio-only skips it) and then pushes to the room's push URL; the
 * streaming, paused and muted flags track what the capture is doing. Ending goes from exit through
 * a confirm popup to the end-live request, whose completion calls onLiveEnd. onLiveEnd stops the
 * push, opens the finish page and closes the screen. release must come last; after it, the media
 * calls become no-ops.
 */
package com.torrerel.zcqapp.live.ui;

import android.view.MotionEvent;

import com.google.gson.JsonElement;
import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.live.model.LivePlayParam;
import com.torrerel.zcqapp.live.model.LivePublishParam;

/**
 * 主播推流控制器：打开采集预览并向直播间的推流地址推流，处理静音、翻转、滤镜、前后台切换和结束直播
 */
public class LiveStreamingController {

    private final LiveStreamingActivity activity;
    private lsMediaCapture mediaCapture;
    /**
     * True only after both initLiveStream and startLiveStreaming have been called. pause and
     * resume do nothing while it is false.
     */
    private boolean streaming;
    private boolean paused;
    private boolean muted;

    /**
     * 直播已结束（主播结束或收到结束消息），此后不再通知观众暂离与回来
     */
    public boolean liveEnded;
    /**
     * 返回键已按下，页面正在关闭，此时的 onPause 不算暂时离开
     */
    public boolean backPressed;

    public LiveStreamingController(LiveStreamingActivity activity) {
        this.activity = activity;
    }

    /**
     * 按设置页传来的参数打开预览并开始推流
     */
    public void init() {
        LivePublishParam param = activity.publishParam;
        lsMediaCapture.LsMediaCapturePara capturePara = new lsMediaCapture.LsMediaCapturePara();
        capturePara.setContext(activity.getApplicationContext());
        capturePara.setLogLevel(lsLogUtil.LogLevel.INFO);
        capturePara.setUploadLog(param.uploadLog);
        mediaCapture = new lsMediaCapture(capturePara);

        lsMediaCapture.LiveStreamingPara streamingPara = new lsMediaCapture.LiveStreamingPara();
        streamingPara.setStreamType(param.streamType);
        streamingPara.setFormatType(param.formatType);
        streamingPara.setRecordPath(param.recordPath);
        streamingPara.setQosOn(param.qosEnable);

        // Audio-only streams get no preview, so no beauty or filter settings are applied.
        if (param.streamType != lsMediaCapture.StreamType.AUDIO) {
            NeteaseView previewView = activity.findViewById(R.id.videoview);
            mediaCapture.startVideoPreview(previewView, param.frontCamera, param.useFilter, param.videoQuality, param.isScale_16x9);
            if (param.useFilter) {
                mediaCapture.setBeautyLevel(5);
                mediaCapture.setFilterStrength(0.5f);
                mediaCapture.setFilterType(param.filterType);
            }
        }

        // The preview is already open at this point, so a missing push URL leaves the preview
        // running with streaming still false.
        if (activity.checkDataEmpty() || StringUtils2.isEmpty(param.liveRoomData.pushUrl)) {
            ToastUtils.show("缺少推流地址");
            return;
        }
        mediaCapture.initLiveStream(streamingPara, param.liveRoomData.pushUrl);
        mediaCapture.startLiveStreaming();
        streaming = true;
    }

    /**
     * 切换静音
     *
     * @return 切换后是否有声音
     */
    public boolean toggleMute() {
        // The flag flips even before init. The first call returns false, meaning no sound.
        muted = !muted;
        if (mediaCapture != null) {
            if (muted) {
                mediaCapture.pauseAudioLiveStream();
            } else {
                mediaCapture.resumeAudioLiveStream();
            }
        }
        return !muted;
    }

    public void switchCamera() {
        if (mediaCapture != null) {
            mediaCapture.switchCamera();
            // The front-camera setting is updated only when a capture exists, so it stays matched
            // to the real camera.
            activity.publishParam.frontCamera = !activity.publishParam.frontCamera;
        }
    }

    public void setFilterType(VideoEffect.FilterType filterType) {
        if (mediaCapture != null) {
            mediaCapture.setFilterType(filterType);
        }
    }

    /**
     * 页面进入后台时暂停视频推流
     *
     * @return 是否暂停了一路正在进行的推流
     */
    public boolean pause() {
        // Skipped while the back key is closing the screen, and when already paused, so each pause
        // matches one resume.
        if (!streaming || paused || backPressed) {
            return false;
        }
        // Only video is paused; audio stays as toggleMute left it.
        mediaCapture.pauseVideoLiveStream();
        paused = true;
        return true;
    }

    /**
     * 页面回到前台时恢复视频推流
     *
     * @return 是否恢复了此前暂停的推流
     */
    public boolean resume() {
        if (!streaming || !paused) {
            return false;
        }
        mediaCapture.resumeVideoLiveStream();
        paused = false;
        return true;
    }

    /**
     * The screen stays in portrait, so the capture has nothing to re-apply.
     */
    public void onConfigurationChanged() {
    }

    /**
     * Touches on the screen are not used by the capture.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * 关闭按钮和返回键：直播中先确认结束直播，已结束则直接关闭页面
     */
    public void exit() {
        // An ended live or missing room data closes at once, with no confirmation.
        if (liveEnded || activity.checkDataEmpty()) {
            activity.finish();
            return;
        }
        ConfirmPopupWindow confirmPopup = new ConfirmPopupWindow(activity);
        confirmPopup.show();
        confirmPopup.setMessage("确定要结束直播吗？");
        confirmPopup.setCancelText("取消");
        confirmPopup.setOkText("结束直播");
        // Only the OK button ends the live; cancelling leaves the stream running.
        confirmPopup.setOkListener(v -> {
            confirmPopup.dismiss();
            endLive();
        });
    }

    private void endLive() {
        RetrofitManager.getInstance().endLive(activity.publishParam.liveRoomData.id)
                .subscribe(new CustomerObserver<JsonElement>(activity, true) {
                    @Override
                    public void onComplete() {
                        // onLiveEnd runs only when the request completes. An error skips
                        // onComplete, so the live keeps streaming.
                        super.onComplete();
                        onLiveEnd();
                    }
                });
    }

    /**
     * 直播结束：停止推流，打开结束页并关闭推流页面
     */
    public void onLiveEnd() {
        // Both the end button and an end message can arrive, so this guard makes the end steps run
        // once.
        if (liveEnded) {
            return;
        }
        liveEnded = true;
        stopStreaming();

        LivePlayParam playParam = new LivePlayParam();
        playParam.liveRoomData = activity.publishParam.liveRoomData;
        playParam.isPush = true;
        if (playParam.liveRoomData != null) {
            playParam.channelId = playParam.liveRoomData.channelId;
            playParam.liveRoomData.status = 1;
            // The viewer count is overwritten only when it is positive; 0 keeps the room's
            // existing seeNum.
            if (activity.getViewNum() > 0) {
                playParam.liveRoomData.seeNum = activity.getViewNum();
            }
        }
        LivePlayFinishActivity.startActivity(activity, playParam);
        activity.finish();
    }

    private void stopStreaming() {
        if (streaming && mediaCapture != null) {
            mediaCapture.stopLiveStreaming();
        }
        // Cleared even when no capture exists, so later pause or resume calls return false.
        streaming = false;
    }

    /**
     * 释放采集：停止推流后依次停止、销毁预览并反初始化，可重复调用
     */
    public void release() {
        // Streaming stops before the preview is torn down. Setting the capture to null makes a
        // second call skip the teardown.
        stopStreaming();
        if (mediaCapture != null) {
            mediaCapture.stopVideoPreview();
            mediaCapture.destroyVideoPreview();
            mediaCapture.uninitLsMediaCapture(true);
            mediaCapture = null;
        }
    }
}
