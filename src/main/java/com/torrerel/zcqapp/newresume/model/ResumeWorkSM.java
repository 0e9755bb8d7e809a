/*
 * Serializable work-experience entry tied to a resume by resumeId, with start and end times kept
 * as strings.
 */
package com.torrerel.zcqapp.newresume.model;

import java.io.Serializable;

public class ResumeWorkSM implements Serializable {
    public String id;
    public String resumeId;
    public String startTime;
    public String endTime;
    public String companyName;
    public String post;
    public int salary;
    public String workContent; //工作描述
}
