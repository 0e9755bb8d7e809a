package com.torrerel.zcqapp.push.event;

import com.torrerel.zcqapp.push.model.PushMsgModel;

/**
 * Posted on the EventBus when the pushed message counts may have changed.
 */
public class PushMsgEvent {
    public PushMsgModel model;

    public PushMsgEvent(PushMsgModel model) {
        this.model = model;
    }
}
