/*
 * Endpoint URLs built once, at class load, from LogUtil.LOGGABLE and the HttpUrl fields; later
 * changes to those do not reach these constants.
 */
package com.torrerel.zcqapp.paylibrary.utils;

/**
 * 服务器地址。
 */
public class HttpUrlContents {

    public final static boolean DEBUG = LogUtil.LOGGABLE;
    private final static String SERVER_OFFLINE_URL = HttpUrl.SERVER_OFFLINE_URL;
    public static String SERVER_ONLINE_URL = HttpUrl.SERVER_ONLINE_URL;


    /**
     * Debug picks the offline base; e.g. with offline base B, SERVER_PAY_PAY_URL is B +
     * "/pay/v2/pay".
     */
    private final static String SERVER = DEBUG ? SERVER_OFFLINE_URL : SERVER_ONLINE_URL;
    /*
    支付接口。
     */
    final public static String SERVER_WAY_PAY_URL_V2 = SERVER + "/pay/v2/pay/list"; // 支付方式列表 旧接口
    final public static String SERVER_WAY_PAY_URL_V3 = SERVER + "/pay/v3/pay/list"; // 支付方式列表 新接口
    final public static String SERVER_PAY_PAY_URL = SERVER + "/pay/v2/pay"; //支付接口。
    /**
     * A String.format pattern with one %s segment.
     */
    final public static String SERVER_PAY_CHECKRESULT_URL = SERVER + "/unionorder/v1/order/%s"; //查询充值结果
    final public static String SERVER_ONLINE_PAY_GUIZE_URL = "http://assets.cdn.example/h5/payRules/payRules.html";

    /*
    事件上传接口。
     */
    final public static String SERVER_USER_TOOLS_EVENT = SERVER + "/us/v2/tools/event";
}
