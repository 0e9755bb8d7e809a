/*
 * Stub Application that the platform starts first. In attachBaseContext it installs MultiDex and
 * then configures and initializes the Sophix hot-patch manager with the app's version name,
 * logging the outcome of patch loads. The nested stub's SophixEntry annotation names
 * ZcqApplication as the real application class.
 */
package com.torrerel.zcqapp.base;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.multidex.MultiDex;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

/**
 * 用来初始化的的Application
 */
public class SophixStubApplication extends SophixApplication {


    private final String tag = "SophixStubApplication";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed before initSophix, so classes in secondary dex files can be loaded
        // during patch set-up.
        MultiDex.install(this);//分包
        initSophix();
    }

    private void initSophix() {
        // If the package lookup throws, the exception is swallowed and this fallback version name
        // is used.
        String appVersion = "1.0.0";
        try {
            appVersion = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        final SophixManager instance = SophixManager.getInstance();
        instance.setContext(this)
                .setAppVersion(appVersion)
                .setAesKey(null)
                .setEnableDebug(false)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(int mode, int code, String info, int handlePatchVersion) {

                        // 1：补丁加载成功；12：补丁预加载成功，需重启生效
                        if (code == 1) {
                            Log.i(tag, "sophix load patch success!");
                        } else if (code == 12) {
                            // 如果需要在后台重启，建议此处用SharePreference保存状态。
                            Log.i(tag, "sophix preload patch success. restart app to make effect.");
                        }

                    }
                }).initialize();
    }

    // 这里填写的application为真正的application路径
    @Keep
    @SophixEntry(ZcqApplication.class)
    static class RealApplicationStub {

    }
}
