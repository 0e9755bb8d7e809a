/*
 * Event carrying a comment id and its confirmed praise state, posted after each praise request.
 */
package com.torrerel.zcqapp.comment.event;

public class CommentPraiseEvent {
    public boolean praised;
    public String commentId;

    public CommentPraiseEvent(boolean praised, String commentId) {
        this.praised = praised;
        this.commentId = commentId;
    }
}
