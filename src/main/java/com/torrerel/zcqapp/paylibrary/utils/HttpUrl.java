package com.torrerel.zcqapp.paylibrary.utils;

/**
 * 目的是用来设置服务器地址的。
 */
public class HttpUrl {

    public static String SERVER_OFFLINE_URL = "";
    public static String SERVER_ONLINE_URL = "";

    /**
     * Must run before HttpUrlContents is first loaded, because that class copies these values only
     * once.
     */
    public static void setServerUrl(String offline, String online){
        SERVER_OFFLINE_URL = offline;
        // The online pay server's address is blank in the code: the setting zcq.server points it at one.
        SERVER_ONLINE_URL = online.isEmpty() ? System.getProperty("zcq.server", "") : online;
    }
}
