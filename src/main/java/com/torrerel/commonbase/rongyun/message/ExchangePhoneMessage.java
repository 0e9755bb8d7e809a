package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Sent when both sides of a private chat have agreed to exchange phone numbers: the sender's own number (C) and
 * the other side's (B).
 */
@MessageTag(value = "zcq:exchangePhone", flag = MessageTag.ISCOUNTED)
public class ExchangePhoneMessage extends JsonMessage {
    private String content;
    private String bPhone;
    private String cPhone;

    public ExchangePhoneMessage() {
    }

    public ExchangePhoneMessage(byte[] data) {
        super(data);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBPhone() {
        return bPhone;
    }

    public void setBPhone(String bPhone) {
        this.bPhone = bPhone;
    }

    public String getCPhone() {
        return cPhone;
    }

    public void setCPhone(String cPhone) {
        this.cPhone = cPhone;
    }

    public static final Creator<ExchangePhoneMessage> CREATOR = creator(ExchangePhoneMessage::new, ExchangePhoneMessage[]::new);
}
