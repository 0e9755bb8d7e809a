/*
 * Serializable record of one family member on a resume, linked by resumeId, with relation and
 * liveTogether stored as ints.
 */
package com.torrerel.zcqapp.newresume.model;

import java.io.Serializable;

public class ResumeFamilySM implements Serializable {
    public String id;
    public String resumeId;
    public String name; //姓名
    public int relation; //与本人关系
    public String duty; //家庭成员职责
    public int liveTogether; //是否和本人一起居住
    public int age; //年龄
    public String workCompany; //工作单位
}
