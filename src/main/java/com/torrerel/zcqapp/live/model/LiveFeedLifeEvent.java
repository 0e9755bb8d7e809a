/*
 * Event carrying a context, a lifecycle state and a feed position; lifeState is meant to hold the
 * RESUME, PAUSE or FINISH code.
 */
package com.torrerel.zcqapp.live.model;

import android.content.Context;

public class LiveFeedLifeEvent {
    public static int RESUME = 1;
    public static int PAUSE = 2;
    public static int FINISH = 3;

    public LiveFeedLifeEvent(Context context, int lifeState, int position) {
        this.context = context;
        this.lifeState = lifeState;
        this.position = position;
    }

    public Context context;

    public int lifeState;

    public int position;
}
