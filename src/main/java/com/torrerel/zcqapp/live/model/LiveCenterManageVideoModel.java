package com.torrerel.zcqapp.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Field types, not the sample values above, decide how each value is read.
 */
public class LiveCenterManageVideoModel implements Serializable{

    /**
     * id : 66313
     * title : 1111c
     * content : 123
     * postIds : null
     * reason : <br/>参考vipCard中的mapper进行拼装对应的列明
     * viewType : 2
     * viewCount : 0
     * commentCount : 5
     * praiseCount : 0
     * collectCount : 0
     * sourceType : 1
     * files : [{"url":"...","fileType":1,"abstract":""}]
     * score : null
     * noteType : 2
     * state : 0
     * deleted : 0
     * updateTime : 1637121084000
     * createTime : 1637121084000
     * clientCreateTime : 1637121084000
     * companyId :
     * companyName :
     * countryId : 0
     * countryName : 国产
     * jobStatuses : []
     * jobId :
     * jobStatus : 0
     * operatorUserId :
     * operatorUserName :
     * videoFileMd5 : 468cda80faeedd6655aa4ce68e495216
     * notePublishTime : 1637121084000
     * isRecommend : 0
     * recommendType : 0
     * recommendIndexType : 0
     * jobIds : []
     * jobBrowseNumber : 0
     * noteTags : null
     * jobApplyment : null
     * coverWidth : 0
     * coverHeight : 0
     * params : null
     * searchTags : ["电影电视站","童星总动员","时尚风范电影七日谈","体育哪吒大会","军事时代英雄序","杀破狼杀破狼"]
     * seekStatus : 0
     */

    public int id;
    public String title;
    public String cover;
    public String headUrl;
    public String content;
    public String postIds;
    public String reason;
    public String author;
    public String mobile;
    public String authorId;
    public int viewType;
    public int viewCount;
    public int commentCount;
    public int praiseCount;
    public int collectCount;
    public int sourceType;
    /**
     * Typed Object because the sample only shows null; Gson fills such fields with maps, lists,
     * strings or numbers, so callers must cast.
     */
    public Object score;
    public int noteType;
    public int state;
    public int deleted;
    /**
     * The sample value 1637121084000 is far past the int limit of 2147483647, so these timestamps
     * must stay long.
     */
    public long updateTime;
    public long createTime;
    public long clientCreateTime;
    public String companyId;
    public String companyName;
    /**
     * Declared String although the sample shows the number 0; Gson reads a JSON number here as its
     * text.
     */
    public String countryId;
    public String countryName;
    public String jobId;
    public int jobStatus;
    public String operatorUserId;
    public String operatorUserName;
    public String videoFileMd5;
    public long notePublishTime;
    public int isRecommend;
    public int recommendType;
    public int recommendIndexType;
    public long jobBrowseNumber;
    public Object noteTags;
    public Object jobApplyment;
    public int coverWidth;
    public int coverHeight;
    public Object params;
    public int seekStatus;
    /**
     * Wildcard element types, so Gson fills these lists with generic values rather than a fixed
     * class.
     */
    public List<?> jobStatuses;
    public List<?> jobIds;
    public List<FilesBean> files;
    public List<String> searchTags;

    /**
     * One entry of the files array. The JSON key abstract is a Java keyword, so it maps onto
     * abstractX.
     */
    public static class FilesBean implements Serializable{
        /**
         * fileType : 1
         * abstract :
         */

    @SerializedName("abstract")
    public String abstractX;
    public String url;
    /**
     * String here even though the sample shows the number 1.
     */
    public String fileType;
    }
}
