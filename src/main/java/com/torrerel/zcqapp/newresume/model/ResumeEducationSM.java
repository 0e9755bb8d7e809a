package com.torrerel.zcqapp.newresume.model;

import java.io.Serializable;

/**
 * One education entry, serializable so it can travel inside ResumeDetailSM.eduInfos.
 */
public class ResumeEducationSM implements Serializable {
    public String id; //ID
    public String resumeId; //简历
    public String schoolName; //学校名称
    public int education; //学历
    public String major; //专业
    public String experience; //在校经历
    public String period; //时间段
}
