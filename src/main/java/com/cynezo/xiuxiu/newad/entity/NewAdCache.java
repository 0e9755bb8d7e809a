/*
 * Holds a cached ad payload string with a sign string and a start tick, and converts the whole
 * object to and from JSON with Gson. toJsonString and createFromJson form the round trip, each
 * using a new Gson instance.
 */
package com.cynezo.xiuxiu.newad.entity;

import android.text.TextUtils;

import com.google.gson.Gson;

public class NewAdCache {

    private String adSign;
    /**
     * Stays 0 until set.
     */
    private long startTimeTick = 0;
    private String adData;


    public String getAdSign() {
        return adSign;
    }

    public void setAdSign(String adSign) {
        this.adSign = adSign;
    }

    public long getStartTimeTick() {
        return startTimeTick;
    }

    public void setStartTimeTick(long startTimeTick) {
        this.startTimeTick = startTimeTick;
    }

    public String getAdData() {
        return adData;
    }

    public void setAdData(String adData) {
        this.adData = adData;
    }

    /**
     * Returns null for null or empty input and for JSON that Gson fails to parse; the exception is
     * printed, not rethrown, so callers must check for null.
     */
    public static NewAdCache createFromJson(String json) {
        if (TextUtils.isEmpty(json))
            return null;
        NewAdCache res = null;
        Gson gson = new Gson();
        try {
            res = gson.fromJson(json, NewAdCache.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
