package com.torrerel.zcqapp.live.model;

import java.io.Serializable;

/**
 * One live preview (teaser) from /live/teaser/list. beginTime is epoch milliseconds as text and
 * subNum a count as text; isSub is 1 when the user has subscribed, 0 otherwise. showTime is set on
 * the client only, on the first item of each start time.
 */
public class LiveHeraldRM implements Serializable {
    private String id;
    private String name;
    private String anchorId;
    private String anchorName;
    private String anchorAvatar;
    private String beginTime;
    private String subNum;
    private int isSub;
    private String subId;
    private boolean showTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getSubNum() {
        return subNum;
    }

    public void setSubNum(String subNum) {
        this.subNum = subNum;
    }

    public int getIsSub() {
        return isSub;
    }

    public void setIsSub(int isSub) {
        this.isSub = isSub;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }
}
