/*
 * Live-room reward message with one settable double, amount, so fractional sums such as 0.5 fit.
 */
package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Live room: the sender rewarded the anchor with an amount in yuan.
 */
@MessageTag(value = "zcq:chatroom:reward", flag = MessageTag.NONE)
public class ChatroomReward extends JsonMessage {
    private double amount;

    public ChatroomReward() {
    }

    /**
     * Hands the message bytes to JsonMessage; this class assigns no field itself.
     */
    public ChatroomReward(byte[] data) {
        super(data);
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public static final Creator<ChatroomReward> CREATOR = creator(ChatroomReward::new, ChatroomReward[]::new);
}
