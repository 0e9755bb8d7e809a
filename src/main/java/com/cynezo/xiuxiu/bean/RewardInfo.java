package com.cynezo.xiuxiu.bean;

public class RewardInfo {
    public int id;//打赏
    public int ruleId;//规则id
    public int  coinType;
    public int money;//金额
    public int defaultCheck;//是否默认选择
}
