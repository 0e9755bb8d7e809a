/*
 * Serializable record of a live-stream application as the app reads it back. Its private fields
 * are reached only through paired getters and setters, which store and return values unchanged,
 * with no checks or copying. The broadcast window is described twice, once as a list of time
 * strings and once as a pair of long timestamps, and nothing here keeps the two consistent.
 */
package com.torrerel.zcqapp.live.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveApplyRM implements Serializable {
    private String id;
    private String liveName;//直播间名称
    /**
     * Kept apart from liveTimeStart and liveTimeEnd; setting either form does not update the
     * other.
     */
    private ArrayList<String> time;//直播时间
    private long liveTimeStart;//开播时间戳
    private long liveTimeEnd;//结束时间戳
    private String liveCover;//直播封面
    private String message;//审核说明
    /**
     * setStatus accepts any int; the listed codes are the only meanings given, with 99 for
     * deleted.
     */
    private int status;// 0enable1申请中2已通过 3待修改（申请） 99删除
    private boolean toLiveSwitch;//是否点击进入直播间  true 是
    /**
     * Used as a 1/0 switch rather than a record id, per its inline comment; refuseMessage holds
     * the text that goes with it.
     */
    private int refuseId;//是否开启驳回功能 1开启 0 不开启
    private String refuseMessage;// 驳回原因
    private int liveClient; //手机类型


    public int getLiveClient() {
        return liveClient;
    }

    public void setLiveClient(int liveClient) {
        this.liveClient = liveClient;
    }

    public ArrayList<String> getTime() {
        // Returns the stored list itself, so changes the caller makes show up in this object.
        return time;
    }

    public void setTime(ArrayList<String> time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public long getLiveTimeStart() {
        return liveTimeStart;
    }

    public void setLiveTimeStart(long liveTimeStart) {
        this.liveTimeStart = liveTimeStart;
    }

    public long getLiveTimeEnd() {
        return liveTimeEnd;
    }

    public void setLiveTimeEnd(long liveTimeEnd) {
        this.liveTimeEnd = liveTimeEnd;
    }

    public String getLiveCover() {
        return liveCover;
    }

    public void setLiveCover(String liveCover) {
        this.liveCover = liveCover;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isToLiveSwitch() {
        return toLiveSwitch;
    }

    public void setToLiveSwitch(boolean toLiveSwitch) {
        this.toLiveSwitch = toLiveSwitch;
    }

    public int getRefuseId() {
        return refuseId;
    }

    public void setRefuseId(int refuseId) {
        this.refuseId = refuseId;
    }

    public String getRefuseMessage() {
        return refuseMessage;
    }

    public void setRefuseMessage(String refuseMessage) {
        this.refuseMessage = refuseMessage;
    }
}
