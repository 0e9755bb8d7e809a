package com.torrerel.retrofit.upload;

/**
 * Task asked for in the upload-token request (its "taskType" field).
 */
public enum TaskTypeEnum {
    UPLOAD("upload");

    private final String type;

    TaskTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
