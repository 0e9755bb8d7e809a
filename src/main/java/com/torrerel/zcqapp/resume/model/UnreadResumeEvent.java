package com.torrerel.zcqapp.resume.model;

/**
 * Whether the recommended résumés loaded hold one not yet looked at: the résumé tab shows its red dot.
 */
public class UnreadResumeEvent {
    public boolean redDot;

    public UnreadResumeEvent(boolean redDot) {
        this.redDot = redDot;
    }
}
