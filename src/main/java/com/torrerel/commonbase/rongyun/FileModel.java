package com.torrerel.commonbase.rongyun;

import java.io.File;
import java.io.Serializable;

/**
 * A file to send in a chat: a file on this device (filePath) or one on a server (fileUrl).
 */
public class FileModel implements Serializable {
    public String name;
    public String filePath;
    public String fileUrl;

    public FileModel(String filePath) {
        this.filePath = filePath;
        this.name = new File(filePath).getName();
    }

    public FileModel(String name, String fileUrl) {
        this.name = name;
        this.fileUrl = fileUrl;
    }
}
