/*
 * Carries a file held on a server as the JSON keys content, fileUrl and name, plus the sender.
 * ExtendMessageItemProvider shows name on the card, uses content as the summary and opens fileUrl
 * on tap.
 */
package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * A file in a private chat that lies on a server, such as a résumé PDF.
 */
@MessageTag(value = "zcq:file", flag = MessageTag.ISCOUNTED)
public class RemoteFileMessage extends JsonMessage {
    /**
     * The field names are the JSON keys, so renaming one changes what is sent. None may have an
     * initialiser, because JsonMessage sets them inside super(data).
     */
    private String content;
    private String fileUrl;
    private String name;

    public RemoteFileMessage() {
    }

    public RemoteFileMessage(byte[] data) {
        super(data);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static final Creator<RemoteFileMessage> CREATOR = creator(RemoteFileMessage::new, RemoteFileMessage[]::new);
}
