/*
 * Reports whether the Weibo client is installed by asking the Weibo SDK with the application
 * context.
 */
package com.torrerel.zcqapp.wxapi;

import com.sina.weibo.sdk.WbSdk;
import com.torrerel.zcqapp.base.ZcqApplication;

public class WeiboHelper {

    public static boolean isWeiboInstalled() {
        return WbSdk.isWbInstall(ZcqApplication.instance());
    }
}
