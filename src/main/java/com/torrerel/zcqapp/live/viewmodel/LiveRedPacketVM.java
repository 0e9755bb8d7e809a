/*
 * Red packet entry built from the server model; it copies the id and opened state and works out
 * whether the packet can be opened yet.
 */
package com.torrerel.zcqapp.live.viewmodel;

import com.torrerel.zcqapp.live.model.LiveRedPacketRM;

import java.io.Serializable;
import java.util.List;

/**
 * @描述:直播间红包实体
 *
 */
public class LiveRedPacketVM implements Serializable{

    public LiveRedPacketRM data;
    public String id;
    public boolean canOpen;
    public boolean isOpen;
    public String optionRelationId;

    /**
     * The constructor does not set this, so it is null until assigned.
     */
    public List<LiveRedPacketDetailVM> datas;

    public LiveRedPacketVM(LiveRedPacketRM data){
        this.id=data.id;
        // The packet can be opened once the countdown reaches zero: timeToStart 0 or -5 gives
        // true, and 30 gives false.
        this.canOpen=data.timeToStart<=0;
        this.isOpen=data.isOpened;
        this.data=data;
    }
}
