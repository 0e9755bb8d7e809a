package com.torrerel.zcqapp.live.model;

/**
 * One day in the broadcast time picker: the day's start in epoch milliseconds and whether the
 * chosen time range starts on it.
 */
public class TimeSelectModel {
    private long timeMillis;
    private boolean check;

    public TimeSelectModel(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
