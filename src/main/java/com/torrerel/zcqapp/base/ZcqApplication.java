/*
 * Process-wide Application. It keeps a static singleton set in its constructor, and in onCreate it
 * starts the third-party SDKs (analytics, web core, ads, customer service, database, payments,
 * crash reporting, push, messaging, video players, pull-to-refresh) only in the main process. It
 * tracks activities three ways: a started-activity counter that fires foreground and background
 * events, ActivityStack hooks through its own lifecycle callbacks, and a hand-kept list used to
 * finish every screen before killing the process. It also exposes a lazily created NetUtil and an
 * init-complete flag.
 */
package com.torrerel.zcqapp.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.analysys.AnalysysAgent;
import com.analysys.AnalysysConfig;
import com.bun.miitmdid.core.JLibrary;
import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;
import com.dueeeke.videoplayer.player.VideoViewConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.duoyou.ad.openapi.DyAdApi;
import com.netease.neliveplayer.playerkit.sdk.PlayerManager;
import com.netease.neliveplayer.playerkit.sdk.model.SDKInfo;
import com.netease.neliveplayer.playerkit.sdk.model.SDKOptions;
import com.netease.neliveplayer.proxy.config.NEPlayerConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sobot.chat.SobotApi;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.ActivityStack;
import com.torrerel.commonbase.rongyun.ProcessUtil;
import com.torrerel.commonbase.rongyun.message.ExchangePhoneMessage;
import com.torrerel.commonbase.rongyun.message.H5Message;
import com.torrerel.commonbase.rongyun.message.JobMessage;
import com.torrerel.commonbase.rongyun.message.NotifyExchangePhoneMessage;
import com.torrerel.commonbase.rongyun.message.PhoneMessage;
import com.torrerel.commonbase.rongyun.message.RemoteFileMessage;
import com.torrerel.commonbase.rongyun.message.ResumeMessage;
import com.torrerel.commonbase.util.AppContextUtils;
import com.torrerel.commonbase.util.BitmapFileUtils;
import com.torrerel.commonbase.util.DisplayUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.OaidHelper;
import com.torrerel.commonbase.view.CustomerHeader;
import com.torrerel.commonbase.view.ZcqFooter;
import com.torrerel.push.ZcqPush;
import com.torrerel.zcqapp.base.net.NetUtil;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.live.LiveChatManager;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.paylibrary.ui.PayKeyContants;
import com.torrerel.zcqapp.rongyun.RongyunAppContext;
import com.torrerel.zcqapp.rongyun.provider.ExchangePhoneItemProvider;
import com.torrerel.zcqapp.rongyun.provider.H5MessageItemProvider;
import com.torrerel.zcqapp.rongyun.provider.JobMessageItemProvider;
import com.torrerel.zcqapp.rongyun.provider.NotifyExchangePhoneProvider;
import com.torrerel.zcqapp.rongyun.provider.PhoneMessageProvider;
import com.torrerel.zcqapp.rongyun.provider.ResumeMessageProvider;
import com.torrerel.zcqapp.rongyun.provider.RichContentItemProvider;
import com.torrerel.zcqapp.rongyun.provider.MyTextMessageItemProvider;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.InitHelper;
import com.torrerel.zcqapp.wxapi.ThirdPartyKeys;

import io.flutter.view.FlutterMain;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.rong.imkit.RongIM;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.util.LinkedList;
import java.util.List;

public class ZcqApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public static final String FILENAME = "";
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped of the counter
     * callback, so 0 means no activity is started.
     */
    public int mActivityCount = 0;
    /**
     * Filled only through addActivity and removeActivity; lifecycle callbacks do not touch it.
     */
    public List<Activity> mList = new LinkedList<Activity>();
    private static ZcqApplication sInstance;

    /**
     * The instance is set in the constructor so instance() works from attachBaseContext onward,
     * before onCreate. Static fields elsewhere, such as the default colors in NumberProgressBar,
     * depend on it.
     */
    public ZcqApplication() {
        sInstance = this;
    }

    public static ZcqApplication instance() {
        return sInstance;
    }

    /**
     * Declared volatile so the double-checked lazy creation in getNetUtil never hands out a partly
     * built object.
     */
    private volatile NetUtil netUtil;
    /**
     * 初始化情况
     */
    private boolean initComplete = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // This runs in every process, ahead of the main-process check and of initX5, because side
        // processes need their own web data directory suffix.
        initWebViewSuffix();
        // 仅在主进程中初始化
        if (getApplicationInfo().packageName.equals(ProcessUtil.getCurrentProcessName())) {
            //初始化flutter
            FlutterMain.startInitialization(getApplicationContext());

            ActivityStack.init(this, 1);

            JLibrary.InitEntry(this);
            TCAgent.LOG_ON = false;
            TCAgent.init(this, ThirdPartyKeys.getAppSecret(),  DensityUtils.getChannel());
            TCAgent.setReportUncaughtExceptions(true);
            AppContextUtils.init(sInstance);
            initX5();
            initAnalysys();
            initAd();
            SobotApi.initSobotSDK(this, "", "");
            SobotApi.initSobotChannel(getApplicationContext(), "");

            Realm.init(this);

            // With schema version 6 and deleteRealmIfMigrationNeeded, a schema change without a
            // matching migration deletes the local database instead of failing to open it.
            RealmConfiguration config = new RealmConfiguration.Builder()
                    .name("").schemaVersion(6L).deleteRealmIfMigrationNeeded().build();
            Realm.setDefaultConfiguration(config);
            BitmapFileUtils.init("");

            PayKeyContants.init(this);
            PayKeyContants.setDebugMode(false);
            PayKeyContants.setServerUrl(ApiConstants.SERVER_URL, "");

            InitHelper.getInstance().init(this);

            /***** Bugly *****/
            CrashReport.initCrashReport(getApplicationContext(), "", true);
            CrashReport.setIsDevelopmentDevice(this, false);

            // This callback is separate from the one registered later with this object, and both
            // receive every activity event.
            registerActivityCounter();

            ZcqPush.register(this, false);
            initRongyun();
            initNePlayer();
            DisplayUtils.init();
            registerActivityLifecycleCallbacks(this);
            initSmartRefresh();
            // initAnalysys has already called RetrofitManager.getInstance() to build its upload
            // URL, so the manager exists before this line.
            RetrofitManager.getInstance();

            // 初始化配置信息
            VideoViewConfig videoViewConfig = VideoViewConfig.newBuilder()
                    //使用IjkPlayer解码
                    .setPlayerFactory(IjkPlayerFactory.create())
                    //高级设置（可选，若不需要修改后面不需要再配置）
                    //是否开启调试
                    .setLogEnabled(false)
                    .build();
            VideoViewManager.setConfig(videoViewConfig);
        }
    }

    /**
     * The OAID reaches the ad SDK through the helper's callback, which calls onOaidReceived, while
     * the ad SDK init runs right after in the same try. Any exception in either step is printed
     * and otherwise ignored, so app start-up continues.
     */
    private void initAd() {
        try {
            new OaidHelper((supported, oaid) -> onOaidReceived(supported,oaid)).getDeviceIds(this);

            // 初始化多游广告SDK
            DyAdApi.getDyAdApi().init("", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The supported flag is not used, and the oaid string is passed to the ad SDK as it was
     * received.
     */
    private void onOaidReceived(boolean supported, String oaid) {
        DyAdApi.getDyAdApi().setOAID(getApplicationContext(), oaid);
    }

    /**
     * 初始化易观
     */
    private void initAnalysys() {
        // 设置SDK的Debug模式，若打开则在随机生成设备ID时弹出设备ID
        AnalysysAgent.setDebugMode(this, 0);
        // 开启无埋点事件
        AnalysysAgent.setAutoHeatMap(true);

        // 设置AnalysysConfig
        AnalysysConfig config = new AnalysysConfig();
        // 传入APPKey
        config.setAppKey("");
        // 设置渠道
        config.setChannel( DensityUtils.getChannel());
        // 采集Androidid、品牌、系统版本、WIFI MAC等信息；默认false
        config.setAutoProfile(true);
        // 初始化易观SDK采集功能
        AnalysysAgent.init(this, config);


        //设置上传地址
        AnalysysAgent.setUploadURL(this, String.format("", RetrofitManager.getInstance().getServerUrl(), ""));

        //设置debugUrl
        AnalysysAgent.setVisitorDebugURL(this, "");
        AnalysysAgent.setVisitorConfigURL(this, "");

        EventTracker.init();
    }

    /**
     * This method is public and repeats the main-process check itself, so calling it from a side
     * process does nothing. Everything runs in one try, so an exception skips all the
     * registrations after the failing call and is only printed.
     */
    public void initRongyun() {
        // 初始化 SDK，在整个应用程序全局只需要调用一次
        if (getApplicationInfo().packageName.equals(ProcessUtil.getCurrentProcessName())) {
            try {
                RongPushClient.setPushConfig(new PushConfig.Builder()
                        .enableHWPush(true)
                        .enableMiPush(ThirdPartyKeys.getXiaomiAppId(), ThirdPartyKeys.getThirdPartyAppId())
                        .enableMeiZuPush(ThirdPartyKeys.getAppCode(), ThirdPartyKeys.getSdkKey())
                        .enableOppoPush("", "")
                        .enableVivoPush(true)
                        .enableFCM(false)
                        .build());
                // 初始化融云
                RongIM.init(this, "");
                RongyunAppContext.init(this);
                LiveChatManager.init();
                // 注册自定义消息
                RongIM.registerMessageType(JobMessage.class);
                RongIM.registerMessageTemplate(new JobMessageItemProvider());
                RongIM.registerMessageType(PhoneMessage.class);
                RongIM.registerMessageTemplate(new PhoneMessageProvider());
                RongIM.registerMessageType(H5Message.class);
                RongIM.registerMessageType(ResumeMessage.class);
                RongIM.registerMessageType(RemoteFileMessage.class);
                RongIM.registerMessageTemplate(new H5MessageItemProvider());
                RongIM.registerMessageTemplate(new RichContentItemProvider());
                RongIM.registerMessageTemplate(new com.torrerel.commonbase.rongyun.message.provider.ExtendMessageItemProvider());
                RongIM.registerMessageTemplate(new ResumeMessageProvider());
                RongIM.registerMessageTemplate(new com.torrerel.commonbase.rongyun.provider.CustomMessageItemProvider());
                RongIM.registerMessageTemplate(new MyTextMessageItemProvider());

                //交换手机号
                RongIM.registerMessageType(NotifyExchangePhoneMessage.class);
                RongIM.registerMessageType(ExchangePhoneMessage.class);
                RongIM.registerMessageTemplate(new NotifyExchangePhoneProvider());
                RongIM.registerMessageTemplate(new ExchangePhoneItemProvider());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The SDK starts with default private config, then its version and device id are logged.
     */
    private void initNePlayer() {
        SDKOptions sdkOptions = new SDKOptions();
        NEPlayerConfig config = new NEPlayerConfig();
        sdkOptions.privateConfig = config;
        PlayerManager.init(this,sdkOptions);
        SDKInfo sdkInfo = PlayerManager.getSDKInfo(this);
        Log.i("", "" + sdkInfo.version + "" + sdkInfo.deviceId);
    }

    /**
     * These are global creators, so every SmartRefreshLayout built afterward gets this header and
     * footer unless it sets its own.
     */
    private static void initSmartRefresh(){
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new CustomerHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                // The footer-follow setting is applied to each layout at the moment its footer is
                // created.
                layout.setEnableFooterFollowWhenLoadFinished(true);
                return new ZcqFooter(context);
            }
        });
    }

    /**
     * onActivityStarted checks for zero before incrementing, and onActivityStopped decrements
     * before checking, so only a 0→1 change tracks foreground and only a 1→0 change tracks
     * background. When activity A opens activity B, B starts (count 2) before A stops (count 1),
     * so no event fires.
     */
    private void registerActivityCounter() {
        ZcqApplication.this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                mActivityCount--;
                if (mActivityCount == 0) {
                    // 进入后台
                    EventTracker.track("", "", 104002);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (mActivityCount == 0) {
                    // 进入前台
                    EventTracker.track("", "", 104003);
                }
                mActivityCount++;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outstate) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
        });
    }

    private void initX5() {
        // Only the view-init result is logged; core-init completion is not acted on.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Log.d("", "" + b);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(sInstance, cb);
    }

    /**
     * Double-checked locking: a volatile read skips the lock once the object exists, and the
     * second check under the class lock makes sure only one NetUtil is created.
     */
    public NetUtil getNetUtil() {
        if (netUtil == null) {
            synchronized (ZcqApplication.class) {
                if (netUtil == null) {
                    netUtil = new NetUtil(this.getClass().getName());
                }
            }
        }
        return netUtil;
    }

    public void setInitComplete() {
        this.initComplete = true;
    }

    public boolean isInitComplete() {
        return initComplete;
    }

    /**
     * The flag is cleared first, then the process is killed immediately, so no code after this
     * call runs.
     */
    public void exit() {
        initComplete = false;
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
    }


    public void addActivity(final Activity activity) {
        mList.add(activity);
    }

    public void removeActivity(final Activity activity) {
        mList.remove(activity);
    }

    /**
     * Class names are compared exactly, so a subclass of MainActivity does not count. The list is
     * scanned linearly, which is O(n) on a LinkedList because get(i) walks the nodes.
     */
    public boolean containsMain() {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getClass().getName().equals(MainActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every tracked activity is finished, then exit() in finally kills the process. Any exception
     * while iterating is printed but does not prevent the kill.
     */
    public void exits() {
        try {
            for (Activity activity : mList) {
                if (activity != null) {
                    activity.finish();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exit();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // This only asks for a collection; the runtime may ignore it.
        System.gc();
    }

    /**
     * This relaunches the package's launcher activity, and CLEAR_TOP removes any activities above
     * it if it is already in the task.
     */
    public void onRestartApp() {
        Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * These forward create, resume and destroy events to ActivityStack, which was initialized in
     * onCreate of the main process. The registration happens only there, so side processes never
     * call it.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        ActivityStack.onCreated(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityStack.onResumed(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.onDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    /**
     * The check only runs on Android 9 and later. In the main process, where the process name
     * equals the package name, nothing is changed.
     */
    private void initWebViewSuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android 9.0后有可能存在进程同数据目录现象，导致部分WebView出现目录锁异常导致崩溃
            String processName = ProcessUtil.getCurrentProcessName();
            if (!getPackageName().equals(processName)) {
                // 自定义路径WebView数据存储目录后缀
                WebView.setDataDirectorySuffix(processName);
            }
        }


    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
