/*
 * A chat message that travels as JSON holding its one text field and the sender, through
 * JsonMessage; CREATOR rebuilds it from a parcel with the byte-array constructor.
 */
package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Asks the other side of a private chat to exchange phone numbers.
 */
@MessageTag(value = "zcq:notifyExchangePhone", flag = MessageTag.ISCOUNTED)
public class NotifyExchangePhoneMessage extends JsonMessage {
    /**
     * Declared without an initialiser: JsonMessage sets it inside super(data), and an initialiser
     * would then overwrite the decoded value.
     */
    private String content;

    public NotifyExchangePhoneMessage() {
    }

    public NotifyExchangePhoneMessage(byte[] data) {
        super(data);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public static final Creator<NotifyExchangePhoneMessage> CREATOR = creator(NotifyExchangePhoneMessage::new, NotifyExchangePhoneMessage[]::new);
}
