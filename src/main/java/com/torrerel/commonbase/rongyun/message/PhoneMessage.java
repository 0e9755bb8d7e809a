package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * A text notice about a phone number in a private chat.
 */
@MessageTag(value = "zcq:phone", flag = MessageTag.ISCOUNTED)
public class PhoneMessage extends JsonMessage {
    private String content;

    public PhoneMessage() {
    }

    public PhoneMessage(byte[] data) {
        super(data);
    }

    public String getContent() {
        return content;
    }

    public static final Creator<PhoneMessage> CREATOR = creator(PhoneMessage::new, PhoneMessage[]::new);
}
