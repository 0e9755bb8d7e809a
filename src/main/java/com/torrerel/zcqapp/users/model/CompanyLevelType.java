package com.torrerel.zcqapp.users.model;

/**
 * company level
 */

public class CompanyLevelType {
    //公司级别类型：
    // "level": 0 – none0 LV1
    // "level": 1 – none0 LV1
    // "level": 2 – none0 LV2
    // "level": 3 – none0 LV3
    // "level": 4 – none0 LV4
    public static final int ZERO_LEVEL = 0;
    public static final int FIRST_LEVEL = 1;
    public static final int SECOND_LEVEL = 2;
    public static final int THIRD_LEVEL = 3;
    public static final int FOUR_LEVEL = 4;

    //每个等级的简历可查数量阶段
    public static final int NEW_RESUME_NUM_ONE = 10;
    public static final int NEW_RESUME_NUM_TWO = 30;
    public static final int NEW_RESUME_NUM_THREE = 50;
    public static final int NEW_RESUME_NUM_FOUR = 100;

    //公司级别名字
    public static final String NEW_LEVEL_NAME_ONE = "L1";
    public static final String NEW_LEVEL_NAME_TWO = "L2";
    public static final String NEW_LEVEL_NAME_THREE = "L3";
    public static final String NEW_LEVEL_NAME_FOUR = "L4";
}
