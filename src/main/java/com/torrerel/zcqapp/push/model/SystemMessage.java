package com.torrerel.zcqapp.push.model;

import com.torrerel.zcqapp.rongyun.model.SystemMessageRM;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A row of the system message list, over the server's record of the message.
 */
public class SystemMessage {
    private final SystemMessageRM data;

    public SystemMessage(SystemMessageRM data) {
        this.data = data;
    }

    public String getTitle() {
        return data.title;
    }

    public String getContent() {
        return data.content;
    }

    /** The push type of the message, such as "itnMsg" or "APPLY_C". */
    public String getType() {
        return data.type;
    }

    /** The push extra of the message, as JSON. */
    public String getExta() {
        return data.exta;
    }

    /** When the message was created, e.g. "2024-05-01 09:30". */
    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(data.createTime));
    }
}
