/*
 * A flat video feed item as read from JSON. Fields typed Object or List<?> take whatever JSON
 * value arrives, such as a string, number, map or list, so callers must check the runtime type
 * before using them.
 */
package com.torrerel.zcqapp.addvideo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoListModel {

    public int id;
    public String cover;
    public String author;
    public int noteType;
    public int viewType;
    public String title;
    public String content;
    public String reason;
    public int isRecommend;
    public Object jobApplyment;
    public Object jobBrowseNumber;
    public int recommendType;
    public int recommendIndexType;
    public Object score;
    public int commentCount;
    public int praiseCount;
    public int collectCount;
    public int viewCount;
    public int state;
    public int seekStatus;
    public String headUrl;
    public String authorId;
    public long createTime;
    public long notePublishTime;
    public long clientCreateTime;
    public long updateTime;
    public int deleted;
    public Object operatorUserId;
    public Object operatorUserName;
    /**
     * The cover's pixel size, held next to the cover URL above.
     */
    public int coverWidth;
    public int coverHeight;
    public String countryId;
    public String countryName;
    public Object companyId;
    public Object companyName;
    public String postIds;
    public String jobId;
    public String videoFileMd5;
    public Object jobStatus;
    public String mobile;
    public Object params;
    public Object noteTags;
    public int sourceType;
    /**
     * Declared as List<?>, so the element type is left to what Gson produces.
     */
    public List<?> jobIds;
    public List<?> jobStatuses;
    public List<FilesBean> files;
    public List<String> searchTags;

    /**
     * Holds the same three file fields as PostVideoFileRM, with a different name for the Java
     * field.
     */
    public static class FilesBean {
        public String fileType;
        /**
         * Maps the JSON key "abstract" to abstractX, because abstract cannot be used as a Java
         * field name.
         */
        @SerializedName("abstract")
        public String abstractX;
        public String url;
    }
}
