/*
 * Carries one article or video for its detail page and is Serializable, as is its nested picture
 * type, so the whole object, file list included, can be serialized. Praise and collect flags and
 * counts have setters, so they can be updated on the held object; content, files and noteType have
 * only getters.
 */
package com.torrerel.zcqapp.article.model;

import java.io.Serializable;
import java.util.List;

/**
 * An article or video as shown on its detail page: display data, picture files, counts and
 * whether the user praised (1) or collected (1) it.
 */
public class ArticleDetailRM implements Serializable {

    private String id;
    private String title;
    private String cover;
    private String content;
    private String author;
    private String headUrl;
    /**
     * Stays null when the JSON has no files key, as Gson leaves absent fields unset.
     */
    private List<FilesBean> files;
    private int isPraise;
    private int isCollect;
    private int praiseCount;
    private int collectCount;
    /**
     * Like content and files, noteType has no setter; Gson fills such fields directly by
     * reflection.
     */
    private int noteType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getContent() {
        return content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public List<FilesBean> getFiles() {
        return files;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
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

    public int getNoteType() {
        return noteType;
    }

    /**
     * One picture of the article with its caption.
     */
    public static class FilesBean implements Serializable {
        private String url;
        /**
         * Gson maps the JSON key "abstract" to this field because abstract is a Java keyword and
         * cannot name a field.
         */
        @com.google.gson.annotations.SerializedName("abstract")
        private String abstractX;

        public String getUrl() {
            return url;
        }

        public String getAbstractX() {
            return abstractX;
        }
    }
}
