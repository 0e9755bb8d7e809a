package com.torrerel.zcqapp.webview;

/**
 * 判断页面地址是否包含指定路径
 */
public class ContainsUtil {

    /**
     * A null url or part counts as not contained.
     */
    public static boolean contains(String url, String part) {
        return url != null && part != null && url.contains(part);
    }
}
