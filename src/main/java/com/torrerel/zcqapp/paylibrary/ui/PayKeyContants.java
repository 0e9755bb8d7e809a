/*
 * Static, process-wide configuration for the pay library: the Application, the WeChat pay app id
 * read from manifest meta-data, and the user and session values that HttpUtils copies into request
 * headers. init should run before any request, since HttpUtils reads mApplication to build the
 * user agent. setDebugMode and setServerUrl only forward to LogUtil and HttpUrl. HttpUrlContents
 * copies those values once, when it is first loaded, so both must be called before that happens.
 */
package com.torrerel.zcqapp.paylibrary.ui;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.torrerel.zcqapp.paylibrary.utils.HttpUrl;
import com.torrerel.zcqapp.paylibrary.utils.LogUtil;

public final class PayKeyContants {

    private static String mWXApi;
    public static Application mApplication;

    private static String mUid;
    private static String mToken;
    private static String mAppCode;
    private static String mChannelName;
    private static String mp;

    public static void init(Application application){
        mApplication = application;
        //获取微信支付APPID.
        try {
            ApplicationInfo appInfo = mApplication.getPackageManager().getApplicationInfo(mApplication.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle throws here, and the catch leaves mWXApi null.
            mWXApi = appInfo.metaData.getString("WX_APPKEY_ID");
            LogUtil.e("TAG", "====="+mWXApi);
        } catch (Throwable e) {
            if (LogUtil.LOGGABLE) e.printStackTrace();
        }
    }

    //开发人员配置，是否设为debug模式。
    public static void setDebugMode(boolean isDebug){
        LogUtil.setLoggable(isDebug);
    }


    public static String getWXAPPKEY(){
        return mWXApi;
    }


    //设置服务器地址。
    public static void setServerUrl(String offline, String online){
        HttpUrl.setServerUrl(offline, online);
    }


    /**
     * 设置基本信息等。
     */
    public static void setUserInfo(String uid, String token, String appCode, String channelName, String mp){
        mUid = uid;
        mToken = token;
        mAppCode = appCode;
        mChannelName = channelName;
        PayKeyContants.mp = mp;
    }

    public static String getmUid() {
        // Null or empty becomes "".
        return TextUtils.isEmpty(mUid) ? "":mUid;
    }

    public static String getmAppCode() {
        return mAppCode;
    }

    public static String getmToken() {
        return mToken == null ? "":mToken;
    }

    public static String getmChannelName() {
        // Also maps the literal text "null" to "".
        return TextUtils.isEmpty(mChannelName) || "null".equals(mChannelName)? "":mChannelName;
    }

    public static String getMp() {
        // Returned as stored, so it is null until setUserInfo runs; getmAppCode behaves the same
        // way.
        return mp;
    }
}
