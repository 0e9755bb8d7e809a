/*
 * Measures time spent on a page or in playback using elapsedRealtime, which keeps counting across
 * wall-clock changes. start and pause bracket each visible stretch and add it to a running total.
 * report pauses, sends the total with type, id and optional name, and then resets it.
 */
package com.torrerel.commonbase.util;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * 页面（或播放）停留时长统计：start 开始计时，pause 累加并停止计时，
 * report 把累计时长作为 "DurationTrack" 事件交给 {@link EventTracker} 并清零。
 */
public class TrackHelper {

    private final String type;
    private final String id;
    private final String name;
    /**
     * -1 means not timing; start and pause check it so repeated calls don't count the same stretch
     * twice.
     */
    private long startedAt = -1;
    private long totalMillis;

    public TrackHelper(String type, String id) {
        this(type, id, null);
    }

    public TrackHelper(String type, String id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }

    public void start() {
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public void pause() {
        if (startedAt >= 0) {
            totalMillis += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }

    /** 累计时长（秒）与类型、id、名称 */
    public HashMap<String, Object> getTrackData() {
        HashMap<String, Object> data = new HashMap<>();
        // Truncated to whole seconds, e.g. 2,999 ms reports 2.
        data.put("totalSecond", (int) (totalMillis / 1000));
        data.put("type", type);
        data.put("id", id);
        if (name != null) {
            data.put("name", name);
        }
        return data;
    }

    /** 停止计时并上报累计时长，然后清零 */
    public void report() {
        pause();
        // Nothing is sent when no time was counted, but the total is still reset.
        if (totalMillis > 0) {
            EventTracker.track("DurationTrack", getTrackData());
        }
        totalMillis = 0;
    }
}
