/*
 * Holds an id, an optional parent id, content and user name for a comment action; the setters
 * return this, so they can be chained after either constructor.
 */
package com.torrerel.zcqapp.comment.event;

public class CommentParams {
    public String id;

    public String parentId;

    public String content;

    public String userName;

    public CommentParams(String id) {
        this.id = id;
    }

    public CommentParams(String parentId, String id) {
        this.parentId = parentId;
        this.id = id;
    }

    public CommentParams setContent(String content) {
        this.content = content;
        return this;
    }

    public CommentParams setUserName(String userName) {
        this.userName = userName;
        return this;
    }

}
