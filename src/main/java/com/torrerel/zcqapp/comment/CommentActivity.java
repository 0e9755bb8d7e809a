package com.torrerel.zcqapp.comment;

public class CommentActivity {}
