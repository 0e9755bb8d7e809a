package com.torrerel.zcqapp.comment.view;

public class CommentLoadMoreView {}
