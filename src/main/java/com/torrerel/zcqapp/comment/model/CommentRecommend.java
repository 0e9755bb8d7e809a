/*
 * Holds one recommended article as public fields with no behaviour; counts, flags and the creation
 * time arrive as plain numbers, and comments is left untyped.
 */
package com.torrerel.zcqapp.comment.model;

public class CommentRecommend {
    public int artTop;
    public String author;
    public int collectCount;
    public int commentCount;
    public Object comments;//评论追加字段
    public String cover;
    public long createAt;
    public String headUrl;//头像
    public int hot;//是否热门
    public int id;//文章id
    public String jobId;
    public int noteType;
    public int praiseCount;
    public int readCount;//阅读次数
    public int status;
    public String summary;//文章简介
    public String title;//标题

}
