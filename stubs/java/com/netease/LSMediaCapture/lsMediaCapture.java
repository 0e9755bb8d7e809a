// Stand-in for the NetEase live capture SDK (com.netease.LSMediaCapture / com.netease.vcloud, vendor SDK
// not served): plain device stand-in written from the app's callers. Calls succeed; no camera is opened and
// nothing is captured or streamed.
package com.netease.LSMediaCapture;

import android.content.Context;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;

public class lsMediaCapture {

    public enum VideoQuality {
        MEDIUM,
        HIGH,
        SUPER
    }

    public enum StreamType {
        AV,
        AUDIO,
        VIDEO
    }

    public enum FormatType {
        RTMP,
        MP4,
        RTMP_AND_MP4
    }

    /** Capture settings; the stand-in has nothing to apply them to. */
    public static class LsMediaCapturePara {
        public void setContext(Context context) {
        }

        public void setMessageHandler(lsMessageHandler messageHandler) {
        }

        public void setLogLevel(lsLogUtil.LogLevel logLevel) {
        }

        public void setUploadLog(boolean uploadLog) {
        }
    }

    /** Streaming settings; the stand-in has nothing to apply them to. */
    public static class LiveStreamingPara {
        public void setStreamType(StreamType streamType) {
        }

        public void setFormatType(FormatType formatType) {
        }

        public void setRecordPath(String recordPath) {
        }

        public void setQosOn(boolean qosOn) {
        }
    }

    public lsMediaCapture(LsMediaCapturePara para) {
    }

    /** Would show the camera in the view; with no camera behind it, the view stays blank. */
    public void startVideoPreview(NeteaseView view, boolean frontCamera, boolean useFilter, VideoQuality quality,
                                  boolean scale16x9) {
    }

    public void setBeautyLevel(int level) {
    }

    public void setFilterStrength(float strength) {
    }

    public void setFilterType(VideoEffect.FilterType type) {
    }

    public void switchCamera() {
    }

    public void stopVideoPreview() {
    }

    public void destroyVideoPreview() {
    }

    public void uninitLsMediaCapture(boolean uninitBeforeStop) {
    }

    /** Would open the streaming session to the push url; with nothing captured, nothing is sent. */
    public void initLiveStream(LiveStreamingPara para, String url) {
    }

    public void startLiveStreaming() {
    }

    public void stopLiveStreaming() {
    }

    public void pauseVideoLiveStream() {
    }

    public void resumeVideoLiveStream() {
    }

    public void pauseAudioLiveStream() {
    }

    public void resumeAudioLiveStream() {
    }
}
