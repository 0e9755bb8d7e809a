package com.torrerel.zcqapp.live.model;

import com.torrerel.zcqapp.live.viewmodel.LiveRedPacketVM;

public class RedpacketShareTaskEvent {
    /**
     * Carries the view model instance itself, so receivers act on the same object.
     */
    public RedpacketShareTaskEvent(LiveRedPacketVM liveRedPacketVM) {
        this.liveRedPacketVM = liveRedPacketVM;
    }

    public LiveRedPacketVM liveRedPacketVM;
}
