package com.torrerel.zcqapp.postmanage.model;

/**
 * Description :  我收到的简历 中的参数类
 */
public class PostParam {
    /**
     * Codes 2 to 5 select which received-resume filter applies.
     */
    public static final int TYPE_STATE = 2; //用户简历状态
    public static final int TYPE_OPERATE = 3;  //是否进行过操作
    public static final int TYPE_EMPLOYEE = 4;  // 是否电子简历
    public static final int TYPE_FAV_MINE = 5;  //我收藏的简历列表

}
