package com.torrerel.retrofit.upload;

/**
 * Kind of file asked for in the upload-token request (its "fileType" field).
 */
public enum FileTypeEnum {
    IMAGE(1),
    SMALL_VIDEO(2);

    private final int type;

    FileTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
