package com.torrerel.zcqapp.team.event;

/**
 * A résumé (resumeId) of a user (userId) moved, e.g. into a team, and leaves the lists it stood in.
 */
public class ResumeChangedEvent {
    public String userId;
    public String resumeId;

    public ResumeChangedEvent(String userId, String resumeId) {
        this.userId = userId;
        this.resumeId = resumeId;
    }
}
