/*
 * Serializable bundle of replay data, a status code, a replay id and an own-replay flag.
 */
package com.torrerel.zcqapp.live.model;

import java.io.Serializable;

public class LiveRePlayParam implements Serializable {
    public LiveReplayRM liveReplayRM;
    public int status;
    public String replayId;
    public boolean isMyReply;
}
