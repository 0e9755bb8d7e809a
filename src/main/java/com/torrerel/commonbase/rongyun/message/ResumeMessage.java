package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * A notice about the résumé in a private chat: a text followed by a link text.
 */
@MessageTag(value = "zcq:resume", flag = MessageTag.ISCOUNTED)
public class ResumeMessage extends JsonMessage {
    private String contentString;
    private String clickableString;

    public ResumeMessage() {
    }

    public ResumeMessage(byte[] data) {
        super(data);
    }

    public String getContentString() {
        return contentString;
    }

    public String getClickableString() {
        return clickableString;
    }

    public static final Creator<ResumeMessage> CREATOR = creator(ResumeMessage::new, ResumeMessage[]::new);
}
