/*
 * Gathers the fixed settings for the third-party SDKs in one place, each behind a static getter:
 * the Weibo redirect URL and scope, plus app ids, keys and codes for WeChat, QQ, Weibo and the
 * other services. The values are literals in code, so changing one needs a rebuild.
 */
package com.torrerel.zcqapp.wxapi;

public class ThirdPartyKeys {

    public static String getWeiboRedirectUrl() {
        return "https://api.weibo.com/oauth2/default.html";
    }

    public static String getWeiboScope() {
        // A comma-separated list of the OAuth scopes requested from Weibo.
        return "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    }

    public static String getWeChatAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    public static String getQqAppId() {
        return "YOUR_QQ_APP_ID";
    }

    public static String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    public static String getXiaomiAppId() {
        return "YOUR_XIAOMI_APP_ID";
    }

    public static String getWeiboAppKey() {
        return "YOUR_WEIBO_APP_KEY";
    }

    public static String getThirdPartyAppId() {
        return "YOUR_THIRD_PARTY_APP_ID";
    }

    public static String getAppCode() {
        return "YOUR_APP_CODE";
    }

    public static String getSdkKey() {
        return "YOUR_SDK_KEY";
    }
}
