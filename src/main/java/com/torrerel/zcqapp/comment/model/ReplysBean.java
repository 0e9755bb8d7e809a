package com.torrerel.zcqapp.comment.model;

/**
 * A reply row of the comment detail list: the same comment data as {@link RecordsBean}.
 */
public class ReplysBean extends RecordsBean {
}
