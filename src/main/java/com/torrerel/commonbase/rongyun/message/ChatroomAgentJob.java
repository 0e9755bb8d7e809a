package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Live room: the sender took on a job as its agent.
 */
@MessageTag(value = "zcq:chatroom:agentJob", flag = MessageTag.NONE)
public class ChatroomAgentJob extends JsonMessage {
    public ChatroomAgentJob() {
    }

    public ChatroomAgentJob(byte[] data) {
        super(data);
    }

    public static final Creator<ChatroomAgentJob> CREATOR = creator(ChatroomAgentJob::new, ChatroomAgentJob[]::new);
}
