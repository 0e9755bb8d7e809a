/*
 * Carries a lifecycle change, RESUME or PAUSE, together with a context and an item position for
 * whoever receives it.
 */
package com.torrerel.zcqapp.videos.event;

import android.content.Context;

public class FeedVideoLifeEvent {
    public static int RESUME=1;
    public static int PAUSE=2;
    public Context context;
    public int lifeState;
    public int position;

    public FeedVideoLifeEvent(Context context, int stateResume,int position) {
        this.context=context;
        this.lifeState=stateResume;
        this.position=position;
    }
}
