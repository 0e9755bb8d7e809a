/*
 * Holds six int counters, each starting at 0, with a plain getter and setter per field and no
 * checks. A caller can set any int, negatives included, and nothing ties the counters to one
 * another.
 */
package com.torrerel.zcqapp.gsonmodel;

public class TotalModel {

    /**
     * Being int, a count above Integer.MAX_VALUE cannot be held here.
     */
    private int shareCount;
    private int weChatCount;
    private int qqCount;
    private int redPackedGrabCount;
    private int redPackedCount;
    private int spreadCount;

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getWeChatCount() {
        return weChatCount;
    }

    public void setWeChatCount(int weChatCount) {
        this.weChatCount = weChatCount;
    }

    public int getQqCount() {
        return qqCount;
    }

    public void setQqCount(int qqCount) {
        this.qqCount = qqCount;
    }

    public int getRedPackedGrabCount() {
        return redPackedGrabCount;
    }

    public void setRedPackedGrabCount(int redPackedGrabCount) {
        this.redPackedGrabCount = redPackedGrabCount;
    }

    public int getRedPackedCount() {
        return redPackedCount;
    }

    public void setRedPackedCount(int redPackedCount) {
        this.redPackedCount = redPackedCount;
    }

    public int getSpreadCount() {
        return spreadCount;
    }

    public void setSpreadCount(int spreadCount) {
        this.spreadCount = spreadCount;
    }
}
