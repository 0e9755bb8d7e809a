/*
 * Serializable bundle of live-room data, an audience count, a channel id and a stream-push flag.
 */
package com.torrerel.zcqapp.live.model;

import java.io.Serializable;

public class LivePlayParam implements Serializable {
    public LiveRoomRM liveRoomData;
    public int audienceNum;      //观众
    public String channelId;
    public boolean isPush; //是否推流
}
