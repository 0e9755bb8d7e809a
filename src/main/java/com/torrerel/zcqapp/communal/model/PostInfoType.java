/*
 * Defines string constants that label placement types, from banner and head slots to country and
 * subscribe jumps. Each is a plain public static final String, so callers pass or compare the
 * literal value. The spelling and case shown are the exact values callers get, including
 * mixed-case ones such as VIPRecommend and companyHotJob.
 */
package com.torrerel.zcqapp.communal.model;

public class PostInfoType {
    //Banner
    public static final String BANNER_INTENT_TYPE="banner";
    //头部运营位
    public static final String HEAD_INTENT_TYPE="head";
    //运营位-广告位
    public static final String ADVERT_INTENT_TYPE="advert";
    //猜你喜欢运营位
    public static final String INTEREST_INTENT_TYPE="interest";
    //搜索运营位
    public static final String SEARCH_INTENT_TYPE="search";
    //推荐运营位
    public static final String RECOMMEND_INTENT_TYPE="recommend";
    //海外职聘运营位
    public static final String ABROAD_INTENT_TYPE="haiwaizhipin";
    //收藏运营位
    public static final String COLLECT_INTENT_TYPE="collect";
    //机构推荐运营位
    public static final String COMPANY_INTENT_TYPE="companyHotJob";
    //VIP推荐运营位
    public static final String VIP_INTENT_TYPE="VIPRecommend";
    //评论列表推荐运营位
    public static final String COMMENT_INTENT_TYPE="comment";
    //根据国家跳转
    public static final String COUNTRY_INTENT_TYPE="country";
    //根据人群订阅跳转
    public static final String SUBSCRIBE_INTENT_TYPE="subscribe";
}
