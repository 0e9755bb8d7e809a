/*
 * Private-chat job card holding content, name, job id, location, price, desc and user id as
 * strings, flagged ISCOUNTED like the web card.
 */
package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * A job card in a private chat: the job's name, salary range, place and tags.
 */
@MessageTag(value = "zcq:job", flag = MessageTag.ISCOUNTED)
public class JobMessage extends JsonMessage {
    private String content;
    private String name;
    private String jobId;
    private String location;
    /**
     * A String, so a salary range is kept as text rather than as numbers.
     */
    private String price;
    private String desc;
    /**
     * Settable here, but no getter reads it.
     */
    private String userId;

    /**
     * Leaves every field null until its setter is called.
     */
    public JobMessage() {
    }

    /**
     * Hands the message bytes to JsonMessage; this class assigns no field itself.
     */
    public JobMessage(byte[] data) {
        super(data);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Built by creator from this class's constructor and array references.
     */
    public static final Creator<JobMessage> CREATOR = creator(JobMessage::new, JobMessage[]::new);
}
