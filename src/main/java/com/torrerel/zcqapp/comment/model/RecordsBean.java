/*
 * Holds the fields of one comment or reply, with setters only for values a screen changes
 * afterwards, such as content, level, status, counts and praise. getItemType returns level, so a
 * multi-type list adapter picks each row's layout from it. Being Serializable, it can be passed in
 * an Intent or Bundle, and clone gives a copy to edit apart from the listed one.
 */
package com.torrerel.zcqapp.comment.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One comment or reply on an article or video. level 1 is a comment, deeper levels are replies
 * (0 marks a list's "more replies" row, which is also its item type); status 3 means deleted.
 * topParentId/parentId place a reply in its thread, replayUser* name the user it answers.
 */
public class RecordsBean implements Serializable, Cloneable, MultiItemEntity {

    private String id;
    private String userId;
    private String userName;
    private String userAvater;
    private String content;
    private long createTime;
    /**
     * Also the row type for list adapters: 1 a comment, deeper a reply, 0 the "more replies" row.
     */
    private int level;
    private int status;
    private String parentId;
    private String topParentId;
    private String sourceId;
    private int sourceType;
    private String replayUserId;
    private String replayUserName;
    /**
     * Replies under a comment; CommentActivity raises it by one after posting a reply in this
     * thread.
     */
    private int replayCount;
    private int praiseCount;
    private boolean isPraise;
    private boolean isPublisher;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvater() {
        return userAvater;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getParentId() {
        return parentId;
    }

    public String getTopParentId() {
        return topParentId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getReplayUserId() {
        return replayUserId;
    }

    public String getReplayUserName() {
        return replayUserName;
    }

    public int getReplayCount() {
        return replayCount;
    }

    public void setReplayCount(int replayCount) {
        this.replayCount = replayCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    public boolean isPublisher() {
        return isPublisher;
    }

    @Override
    public int getItemType() {
        // Using level as item type means a setLevel call also changes which layout the row is
        // drawn with.
        return level;
    }

    /**
     * A field-by-field copy.
     */
    @Override
    public RecordsBean clone() {
        try {
            // Object.clone copies each field; every field is a primitive or an immutable String,
            // so the copy shares no mutable state.
            return (RecordsBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable; an AssertionError marks that.
            throw new AssertionError(e);
        }
    }
}
