/*
 * String codes matched against the bean fields advertise_pt and sdk_type; codes in the two groups
 * overlap, for example FALCON_TYPE and BAI_DU_TYPE are both "3".
 */
package com.cynezo.xiuxiu.newad.mapping;

/**
 * 广告平台类型
 */

public class AdType {

    // 广点通
    public static final String GDT_TYPE = "1";
    // 穿山甲
    public static final String TT_TYPE = "2";
    //百度联盟
    public static final String BAI_DU_TYPE = "3";
    // adx
    public static final String ADX_TYPE = "4";
    // 网易
    public static final String WY_TYPE = "5";

    public static final String H5_TYPE = "6";

    public static final String WIND_TYPE = "7";

    // 2-穿山甲广告3-猎鹰广告
    public static final String FALCON_TYPE = "3";

    /**
     * Equals ADX_TYPE, so both names match the same switch case.
     */
    public static final String GDT_TYPE2 = "4";

}
