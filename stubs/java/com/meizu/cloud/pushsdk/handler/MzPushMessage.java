// Stand-in for the Meizu push SDK (not served): a notification message.
package com.meizu.cloud.pushsdk.handler;

/**
 * Lacks the SDK's setters, so each getter gives null or 0.
 */
public class MzPushMessage {
    private String title;
    private String content;
    private int notifyId;
    private String taskId;
    private int pushType;
    private String selfDefineContentString;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getPushType() {
        return pushType;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
