/*
 * Holds the content behind a share, filled by one of four from methods that each set id and a type
 * code: 0 for a post, 1 or 2 for an article with the matching articleType, and 4 for a comment.
 * Each method writes only its own fields, so calling two on one instance keeps the earlier values
 * of the others.
 */
package com.torrerel.zcqapp.share;

import com.torrerel.zcqapp.article.model.ArticleDetailRM;
import com.torrerel.zcqapp.comment.model.CommentArticleBean;
import com.torrerel.zcqapp.main.model2.PostInfoModel;

public class ShareContent {

    /**
     * 内容ID
     */
    public String id = "";

    public String remark = "";

    /**
     * 文章类型："1" 或 "2"
     */
    public String articleType = "";

    /**
     * 文章详情
     */
    public ArticleDetailRM article;

    /**
     * 0 帖子，1/2 文章，4 评论文章
     */
    public int type;

    /**
     * 帖子资讯
     */
    public PostInfoModel postInfo;

    public void fromPostInfo(PostInfoModel postInfo) {
        this.id = postInfo.getId();
        this.type = 0;
        this.postInfo = postInfo;
    }

    public void fromArticleDetail(ArticleDetailRM article) {
        this.id = article.getId();
        this.articleType = "1";
        this.article = article;
        this.type = 1;
    }

    public void fromArticleDetailSecondary(ArticleDetailRM article) {
        this.id = article.getId();
        this.articleType = "2";
        this.article = article;
        this.type = 2;
    }

    public void fromComment(CommentArticleBean commentArticle) {
        // Appending an empty string turns the id into text whatever getId returns.
        this.id = commentArticle.getId() + "";
        this.type = 4;

        // A comment brings no article, so a fresh ArticleDetailRM carries only the five copied
        // fields, and articleType is left as it was.
        this.article = new ArticleDetailRM();
        this.article.setAuthor(commentArticle.getAuthor());
        this.article.setPraiseCount(commentArticle.getPraiseCount());
        this.article.setHeadUrl(commentArticle.getHeadUrl());
        this.article.setTitle(commentArticle.getTitle());
        this.article.setCover(commentArticle.getCover());
    }
}
