package com.torrerel.zcqapp.newresume.model;

import java.io.Serializable;

/**
 * 视频简历数据类
 */

public class ResumeVideoSM implements Serializable {
    /**
     * Unlike the other entry types, ResumeDetailSM holds no list of these.
     */
    public String id; //ID
    public String resumeId; //简历ID
    public String videoPath; //视频文件路径
    public String videoUrl; //视频的完整URL
    public String coverUrl; //视频封面图的完整URL
    public int second; //时长
}
