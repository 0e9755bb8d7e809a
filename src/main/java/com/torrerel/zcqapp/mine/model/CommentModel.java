/*
 * Serializable data holder for one comment record. It carries ids linking the comment to its
 * parent and top-level comments, author and reply-target fields, and read, praise and report
 * counters. A nested SourceBean describes the content the comment belongs to. Fields are public
 * and set directly, with no checks or defaults beyond Java's zero, false and null.
 */
package com.torrerel.zcqapp.mine.model;

import java.io.Serializable;

public class CommentModel implements Serializable {

    public String id;
    public int status;
    public String parentId;
    public String topParentId;
    public String userAvater;
    public String avatar;
    public String userId;
    public String userName;
    public long createTime;
    public int sourceId;
    public String content;
    public String originalContent;
    public String replayUserId;
    public String replayUserName;
    public int isRead;
    public boolean isPublisher;
    public int  sourceType ;
    public int level;

    public int replayCount;

    public String praiseId;
    public int praiseCount;
    public int praiseCountReal;

    public int reportCount;

    public SourceBean source;

    /**
     * Must itself be Serializable because the outer class holds it in the source field, and Java
     * serialization of a CommentModel throws NotSerializableException if a non-null field cannot
     * be serialized.
     */
    public static class SourceBean implements Serializable {

        public int viewType;
        public String headUrl;
        public String content;
        public String cover;
        public long notePublishTime;
        public long createTime;
        public long updateTime;
        public int praiseCount;
        public int deleted;
        public int viewCount;
        public int recommendIndexType;
        public int isRecommend;
        public int noteType;
        public String noteTags;
        public String title;
        public String author;

        public int height;
        public int width;

        public int coverHeight;
        public int coverWidth;

    }
}
