/*
 * Red-packet model that converts to and from the ChatroomRedPacket chat message. One constructor
 * copies the message's id, sender, count, amount and timing into the fields.
 * createChatroomRedPacket builds a new message from those same eight fields. The opened flag, task
 * results and hand-out record exist only in this model and are carried across in neither
 * direction.
 */
package com.torrerel.zcqapp.live.model;

import com.torrerel.commonbase.rongyun.message.ChatroomRedPacket;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class LiveRedPacketRM implements Serializable {

    public LiveRedPacketRM(){

    }

    /**
     * Reads every value straight from the message, so a null argument throws NullPointerException
     * on the first getter.
     */
    public LiveRedPacketRM(ChatroomRedPacket chatroomRedPacket){
        this.id=chatroomRedPacket.getId();
        this.userId=chatroomRedPacket.getUserId();
        this.userName=chatroomRedPacket.getUserName();
        this.userCover=chatroomRedPacket.getUserCover();
        this.num=chatroomRedPacket.getNum();
        this.amount=BigDecimal.valueOf(chatroomRedPacket.getAmount());
        this.sendTime=chatroomRedPacket.getSendTime();
        this.timeToStart=chatroomRedPacket.getTimeToStart();
    }

    public String id;
    public String userId;
    public String userName;
    public String userCover;
    public int num;
    public BigDecimal amount=new BigDecimal(0);
    public long sendTime;
    public long timeToStart;
    public boolean isOpened;
    public boolean isFinishAllTask;
    public List<LiveRedPacketTaskRM> taskFinshInfos;
    public LiveRedPacketOpenRM liveRedEnvelopeHandOutVo;


    /**
     * Reads the model's fields directly, so a null argument throws NullPointerException; a new
     * message is built on each call.
     */
    public static ChatroomRedPacket createChatroomRedPacket(LiveRedPacketRM liveRedPacketRM){
        ChatroomRedPacket chatroomRedPacket=new ChatroomRedPacket();
        chatroomRedPacket.setId(liveRedPacketRM.id);
        chatroomRedPacket.setUserId(liveRedPacketRM.userId);
        chatroomRedPacket.setUserName(liveRedPacketRM.userName);
        chatroomRedPacket.setUserCover(liveRedPacketRM.userCover);
        chatroomRedPacket.setNum(liveRedPacketRM.num);
        BigDecimal amount = liveRedPacketRM.amount;
        // A null amount is sent as 0; otherwise the BigDecimal is narrowed to double, so 12.50
        // goes out as 12.5.
        chatroomRedPacket.setAmount(amount==null?0:amount.doubleValue());
        chatroomRedPacket.setSendTime(liveRedPacketRM.sendTime);
        chatroomRedPacket.setTimeToStart(liveRedPacketRM.timeToStart);

        return chatroomRedPacket;
    }

}
