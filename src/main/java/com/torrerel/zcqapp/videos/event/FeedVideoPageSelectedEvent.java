/*
 * Carries a context and the position of a newly selected feed page.
 */
package com.torrerel.zcqapp.videos.event;

import android.content.Context;

public class FeedVideoPageSelectedEvent {
    public Context context;
    public int position;


    public FeedVideoPageSelectedEvent(Context context,int position) {
        this.context=context;
        this.position=position;
    }
}
