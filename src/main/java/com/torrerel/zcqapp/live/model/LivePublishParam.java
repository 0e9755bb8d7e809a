package com.torrerel.zcqapp.live.model;

import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.vcloud.video.effect.VideoEffect;

import java.io.Serializable;

/**
 * Settings chosen on the live setting screen and handed to the streaming screen: the room, the
 * booking it belongs to and the capture options. Defaults: audio and video over RTMP, high quality,
 * front camera, beauty filter on.
 */
public class LivePublishParam implements Serializable {
    public LiveRoomRM liveRoomData;
    public String liveAskId;

    public lsMediaCapture.VideoQuality videoQuality = lsMediaCapture.VideoQuality.HIGH;
    public VideoEffect.FilterType filterType = VideoEffect.FilterType.clean;
    public boolean useFilter = true;
    public boolean frontCamera = true;
    public boolean isScale_16x9 = false;
    public boolean uploadLog = false;
    public boolean qosEnable = true;
    public lsMediaCapture.StreamType streamType = lsMediaCapture.StreamType.AV;
    public lsMediaCapture.FormatType formatType = lsMediaCapture.FormatType.RTMP;
    public String recordPath;
}
