/*
 * Event recording which feed page position was selected, together with the context it came from.
 */
package com.torrerel.zcqapp.live.model;

import android.content.Context;

public class LiveFeedPageSelectedEvent {

    public LiveFeedPageSelectedEvent(Context context, int position) {
        this.position = position;
        this.context = context;
    }
    public int position;
    public Context context;
}
