/*
 * A serializable job attached to a video post, with salary range, pricing, activity flags and post
 * and tag lists.
 */
package com.torrerel.zcqapp.addvideo.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class PostVideoJobRM implements Serializable {

    public String id;
    public String name; //岗位名称
    public String companyName;//公司名称
    public String workAddress; //工作地点
    /**
     * BigDecimal keeps salary, price and rebate amounts as exact decimals rather than binary
     * floating point.
     */
    public BigDecimal minSalary; //薪水区间
    public BigDecimal maxSalary; //薪水区间
    public boolean is2CJob;// 是否参与2c活动
    public boolean is2BJob;// 是否参与2b活动
    public boolean agentJob;// 代岗
    public String userId; //用户id
    public BigDecimal listPrice;//岗位订价
    public int status; //状态
    public BigDecimal rebate; //返利
    public long clientCreateTime;//客户端时间

    /**
     * Both lists start empty, so a newly constructed job holds lists rather than null.
     */
    public ArrayList<PostVideoJobPostRM> post = new ArrayList<>();
    public ArrayList<PostVideoJobTagRM> tag = new ArrayList<>();

    public String sourceId;
    public boolean isOn;
    public boolean hasVideo;  //标记是否有视频

}
