/*
 * Live-room red-packet message holding the packet id, the sender's id, name and cover, the packet
 * count and amount, and two timestamps. Every field has a getter and a setter, so a packet can be
 * assembled here as well as read.
 */
package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Live room: the anchor sent a red packet.
 */
@MessageTag(value = "zcq:chatroom:redPacket", flag = MessageTag.NONE)
public class ChatroomRedPacket extends JsonMessage {
    private String id;
    private String userId;
    private String userName;
    private String userCover;
    private int num;
    /**
     * A double, so the amount can carry fractions such as 0.5.
     */
    private double amount;
    private long sendTime;
    private long timeToStart;

    /**
     * Leaves the strings null and the numbers zero until the setters are called.
     */
    public ChatroomRedPacket() {
    }

    /**
     * Hands the message bytes to JsonMessage; this class assigns no field itself.
     */
    public ChatroomRedPacket(byte[] data) {
        super(data);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCover() {
        return userCover;
    }

    public void setUserCover(String userCover) {
        this.userCover = userCover;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getTimeToStart() {
        return timeToStart;
    }

    public void setTimeToStart(long timeToStart) {
        this.timeToStart = timeToStart;
    }

    /**
     * Built by creator from this class's constructor and array references.
     */
    public static final Creator<ChatroomRedPacket> CREATOR = creator(ChatroomRedPacket::new, ChatroomRedPacket[]::new);
}
