/*
 * Holds an article's fields for reading and commenting, with getters for all of them. Setters
 * exist only for urlPath and for the praise and collect flags and counts, the values a screen
 * changes after the user acts.
 */
package com.torrerel.zcqapp.comment.model;

import java.util.List;

/**
 * An article opened for reading and commenting: its display data, counts, whether the user
 * praised (1) or collected (1) it, and the jobs and articles recommended with it.
 */
public class CommentArticleBean {

    private long id;
    private String title;
    private String cover;
    private String summary;
    private String author;
    private String headUrl;
    private String urlPath;
    private int readCount;
    private int praiseCount;
    private int collectCount;
    /**
     * Flag and count have separate setters; nothing here keeps praiseCount in step with praise, so
     * a caller changes both.
     */
    private int praise;
    private int collection;
    private List<CommentRecommendJob> jobs;
    private List<CommentRecommend> recommend;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getSummary() {
        return summary;
    }

    public String getAuthor() {
        return author;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        // The only setter for display data, so a caller can swap the page path after loading.
        this.urlPath = urlPath;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public List<CommentRecommendJob> getJobs() {
        return jobs;
    }

    public List<CommentRecommend> getRecommend() {
        return recommend;
    }
}
