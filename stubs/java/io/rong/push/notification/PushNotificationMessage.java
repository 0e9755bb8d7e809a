// Stand-in for the RongCloud push SDK (not served): a push notification about an IM message.
package io.rong.push.notification;

public class PushNotificationMessage {
    private final String targetId;

    public PushNotificationMessage(String targetId) {
        this.targetId = targetId;
    }

    /** The id of the conversation the notification is about. */
    public String getTargetId() {
        return targetId;
    }
}
