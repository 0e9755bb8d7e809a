package com.torrerel.zcqapp.chitchat.request;

import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * A post to one of the old chat's session URLs (create a session with a friend, or for a job);
 * the caller adds the params.
 */
public class ChatRequest extends RequestParams {

    public ChatRequest(String url) {
        super(url);
    }
}
