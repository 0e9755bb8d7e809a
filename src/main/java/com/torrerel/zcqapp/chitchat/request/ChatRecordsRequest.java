package com.torrerel.zcqapp.chitchat.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * One page of an old chat session's messages on the server, older than cursor (-1 for the
 * newest page); answers data{cursor, records}.
 */
public class ChatRecordsRequest extends RequestParams {

    public ChatRecordsRequest(String sessionId, long cursor) {
        super(ApiConstants.SERVER_URL + "/legacy/chat_records");
        addParam("sessionId", sessionId);
        addParam("cursor", cursor);
    }

    @Override
    public int getType() {
        return 0;
    }
}
