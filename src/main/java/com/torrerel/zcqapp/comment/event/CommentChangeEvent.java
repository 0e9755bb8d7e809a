/*
 * Carries a comment change over EventBus: an int type plus either a message and flag or a
 * RecordsBean, depending on which constructor is used; all fields are public and mutable.
 */
package com.torrerel.zcqapp.comment.event;

import com.torrerel.zcqapp.comment.model.RecordsBean;

public class CommentChangeEvent {

    public int type;
    public String message;
    public boolean flag;
    public RecordsBean comment;

    public CommentChangeEvent(int type, String message, boolean flag) {
        this.type = type;
        this.message = message;
        this.flag = flag;
    }

    public CommentChangeEvent(int type, RecordsBean comment) {
        this.type = type;
        this.comment = comment;
    }
}
