/*
 * One page of a chapter, holding title lines, body lines, and ad and reward values that callers
 * set. getStart and getEnd give the range of chapter characters that the body lines cover.
 */
package com.cynezo.xiuxiu.newread.entity;

import java.util.ArrayList;
import java.util.List;

public class Page {
    public int index; // 当前位于当前章节的index
    public List<Line> titles = new ArrayList<>(); // 本文标题
    public List<Line> contents = new ArrayList<>(); // 本文数据
    private int adType;
    private float adY;
    private float betweenAdY;
    private boolean hasReward;

    public boolean isHasReward() {
        return hasReward;
    }

    public void setHasReward(boolean hasReward) {
        this.hasReward = hasReward;
    }

    public float getBetweenAdY() {
        return betweenAdY;
    }

    public void setBetweenAdY(float betweenAdY) {
        this.betweenAdY = betweenAdY;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public float getAdY() {
        return adY;
    }

    public void setAdY(float adY) {
        this.adY = adY;
    }

    public Page(int position) {
        this.index = position;
    }

    public int getStart() {
        // Returns 0 when the page has no body lines.
        return contents.size() > 0 ? contents.get(0).start : 0;
    }

    public int getEnd() {
        if (contents.size() > 0) {
            Line last = contents.get(contents.size() - 1);
            // The end is exclusive: for a last line starting at 120 with 30 characters, this
            // returns 150.
            return last.start + last.content.length();
        }
        return 0;
    }

    public Line getLastLine() {
        // Returns null when the body list is empty.
        return contents != null && contents.isEmpty() ? null : contents.get(contents.size() - 1);
    }

    public void destroy() {
        // Empties both line lists; the index and the ad values are kept.
        titles.clear();
        contents.clear();
    }
}
