// Stand-in for the Xiaomi MiPush SDK (not served): a push message.
package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the MiPush class, nothing here sets a field, so each getter gives null, 0 or an empty
 * map.
 */
public class MiPushMessage {
    private String messageId;
    private int messageType;
    private String title;
    private String content;
    private int notifyId;
    private final Map<String, String> extra = new HashMap<>();

    public String getMessageId() {
        return messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
