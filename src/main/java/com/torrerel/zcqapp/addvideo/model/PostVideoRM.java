/*
 * A serializable video or note post with its author, counters, state flags, linked job and
 * attached media files. Its time fields are long values, with a separate client-side creation time
 * alongside the server times.
 */
package com.torrerel.zcqapp.addvideo.model;

import com.torrerel.zcqapp.users.model.PostTagModel;

import java.io.Serializable;
import java.util.ArrayList;

public class PostVideoRM implements Serializable {
    public String id;    //主键
    public String title; //标题
    public String author; //发布人
    public String content; //发布内容
    public String headUrl; //头像地址
    public String reason;
    public long createTime;//发布时间
    public long clientCreateTime;//客户端时间
    public long updateTime;//更新时间
    public int state;//发布状态
    public int deleted;//是否删除
    public String countryId;//国家ID
    public String countryName;//国家名称
    public int noteType;//笔记类型
    public String shareUrl; //分享跳转地址
    public String cover; //封面
    public int sourceType;

    /**
     * The counters are long, unlike the int counters in VideoListModel.
     */
    public long viewCount;
    public long commentCount;
    public long praiseCount;
    public long collectCount;
    public int topStatus;// 置顶状态
    public int seekStatus; //是否找工
    public String companyId; //企业编号
    public String jobId; //招聘岗位id
    public int jobStatus; //招聘岗位状态
    public PostVideoJobRM job; //关联岗位

    /**
     * All four lists start empty, so a new post can be filled without null checks.
     */
    public ArrayList<PostVideoFileRM> files = new ArrayList<>();
    public ArrayList<String> noteTags = new ArrayList<>();
    public ArrayList<String> searchTags = new ArrayList<>();
    /**
     * Holds PostTagModel entries, a different type from the job's PostVideoJobPostRM list.
     */
    public ArrayList<PostTagModel> post = new ArrayList<>();
}
