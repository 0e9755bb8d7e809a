/*
 * A serializable comment record whose identity depends only on its id.
 */
package com.torrerel.zcqapp.addvideo.model;

import java.io.Serializable;

public class CommentRM implements Serializable {

    public String id;
    public String content;
    public int sourceType;
    public String sourceId;
    public int level;
    public String parentId;
    public String userId;
    public String userAvater;
    public String userName;
    public String articleId;
    public int replayCount;
    public int praiseCount;
    public boolean isParise;
    public int reportCount;
    public int status;
    public String replayUserId;
    public String topParentId;
    public long createTime;
    public String replayUserAvater;
    public String replayUserName;

    /**
     * Two comments with the same non-null id are equal whatever their other fields hold. A comment
     * with a null id equals nothing, not even itself.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof CommentRM) {
            if (id != null)
                return id.equals(((CommentRM) o).id);
            else
                return false;

        } else
            return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which stays consistent because such comments never compare equal.
        return id != null ? id.hashCode() : 0;
    }
}
