package com.torrerel.zcqapp.applyjob.event;

/**
 * The résumé an application is made with was picked: whose it is (the user's own or a co-worker's)
 * and what the confirm screen shows of it.
 */
public class ResumeRefreshEvent {
    public String resumeId;
    public int age;
    public int gender;
    public String name;
    public boolean isSelf;

    public ResumeRefreshEvent(String resumeId, int age, int gender, String name, boolean isSelf) {
        this.resumeId = resumeId;
        this.age = age;
        this.gender = gender;
        this.name = name;
        this.isSelf = isSelf;
    }
}
