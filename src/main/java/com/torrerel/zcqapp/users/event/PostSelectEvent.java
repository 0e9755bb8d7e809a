package com.torrerel.zcqapp.users.event;

/**
 * The post picked to filter the recommended résumés by; an empty jobId means all posts.
 */
public class PostSelectEvent {
    public String jobId;
    public String jobName;

    public PostSelectEvent(String jobId, String jobName) {
        this.jobId = jobId;
        this.jobName = jobName;
    }
}
