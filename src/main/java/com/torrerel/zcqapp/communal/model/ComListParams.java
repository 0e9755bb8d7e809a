package com.torrerel.zcqapp.communal.model;

/**
 * Holds two separate code sets: list types 1 to 14 and image types 1 to 3. Their values overlap,
 * so keep them out of the same switch.
 */
public class ComListParams {
        //个人中心 收藏职位
    public static final int MINE_FAV = 1;
        //分享入口 分享职位
    public static final int MINE_SHARE = 2;
        //个人中心 我的评价
    public static final int MINE_EVALUATE = 3;
        //个人中心 签约机构
    public static final int MINE_AGENCY = 4;
        //个人中心 我发布的职位
    public static final int MINE_RELEASE = 5;
        //职位管理 已收到简历
    public static final int MANAGE_RECEIVE = 6;
        //职位管理 我的客户
    public static final int MANAGE_CLINET = 7;
        //职位管理 个人推荐
    public static final int MANAGE_RECOMMEND = 14;
        //职位管理 其他职位
    public static final int MANAGE_OTHER = 11;
        //banner
    public static final int BANNER_TYPE = 1;
        //分享聊天
    public static final int CHAT_TYPE = 2;
        //C端职位首页
    public static final int C_INDEX_TYPE = 3;

    /**
     * Intent extra keys.
     */
    public static final String TYPE = "TYPE";

    public static final String TITLE = "TITLE";

    public static final String TITLE_NAME = "TITLE_NAME";

    public static final String IMAGE_TYPE = "imageType";
    public static final String IMAGE_TYPE_ID = "IMAGE_TYPE_ID";

    /**
     * These continue the list-type numbering and must not clash with 11 or 14.
     */
    public static final int JOBS_ID = 12;//跳转到职位详情
    public static final int WEB_ID = 13;//跳转到H5页面
}
