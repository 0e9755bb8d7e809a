/*
 * Holds process-wide state: the environment switches read once in init, the stack of live
 * activities and the activity last resumed. The Application must call init first and forward
 * activity create, resume and destroy, because the stack and currentActivity change only through
 * onCreated, onResumed and onDestroyed. getCurrentContext falls back from the resumed activity to
 * the top of the stack, then to the Application.
 */
package com.torrerel.commonbase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用级的 Activity 栈与运行环境开关。
 * Application 在 onCreate 里调用 {@link #init(Application, int)}，并在生命周期回调里调用
 * onCreated / onResumed / onDestroyed。
 */
public class ActivityStack {

    /** 正式环境 */
    public static final int ENV_RELEASE = 0;
    /** 测试环境：接口与 H5 走测试服务器 */
    public static final int ENV_TEST = 1;
    /** 开发环境：测试服务器加开发者功能 */
    public static final int ENV_DEVELOP = 2;

    /** 开发者设置（DeveloperActivity）保存的位置 */
    static final String PREFS = "commonbase_developer";
    /**
     * Keys in PREFS; DeveloperActivity writes them and init reads them.
     */
    static final String KEY_TEST_SERVER = "test_server";
    static final String KEY_DEVELOP = "develop";
    static final String KEY_AUTO_FILL_SMS = "auto_fill_sms";

    public static Application appContext;
    public static int env = ENV_RELEASE;
    /** 接口是否走测试服务器 */
    public static boolean isTestEnv;
    /** H5 页面是否走测试服务器 */
    public static boolean isTestServer;
    /** 可调试的安装包 */
    public static boolean isDebug;
    /** 开发者模式 */
    public static boolean develop;
    /** 收到短信验证码后自动填写 */
    public static boolean autoFillSmsCode;

    /** 非 WiFi 流量提示已显示过（进程内只提示一次） */
    public static boolean wifiTipShown;
    public static boolean nonWifiTipShown;
    public static boolean nonWifiToastShown;

    /** 最近一个 onResume 的页面 */
    public static Activity currentActivity;

    /**
     * The last element is the most recently created activity that is still alive; each activity
     * appears once.
     */
    private static final Stack<Activity> stack = new Stack<>();
    /** 启动过的页面类，开发者设置里显示 */
    static final List<Class<?>> launched = new ArrayList<>();

    public static void init(Application app, int environment) {
        appContext = app;
        env = environment;
        isDebug = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        SharedPreferences sp = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A saved setting wins; with none saved, the environment decides. For example, ENV_TEST
        // with empty prefs gives isTestEnv true, develop false and autoFillSmsCode false.
        isTestEnv = sp.getBoolean(KEY_TEST_SERVER, environment != ENV_RELEASE);
        // At startup the H5 switch takes the same value as the API switch.
        isTestServer = isTestEnv;
        develop = sp.getBoolean(KEY_DEVELOP, environment == ENV_DEVELOP);
        // The default follows develop as just computed.
        autoFillSmsCode = sp.getBoolean(KEY_AUTO_FILL_SMS, develop);
    }

    public static void onCreated(Activity activity) {
        // Removing first keeps an activity in the stack once and moves it to the top if it is
        // created again.
        stack.remove(activity);
        stack.push(activity);
    }

    public static void onResumed(Activity activity) {
        currentActivity = activity;
    }

    public static void onDestroyed(Activity activity) {
        stack.remove(activity);
        if (currentActivity == activity) {
            // If the destroyed activity was the current one, the newest remaining activity takes
            // its place, or null when none is left.
            currentActivity = stack.isEmpty() ? null : stack.lastElement();
        }
    }

    /** 记下启动过的页面类 */
    public static void push(Class<?> cls) {
        // Every call appends, so a class launched twice is listed twice.
        launched.add(cls);
    }

    public static Stack<Activity> getStack() {
        // Returns the live stack, not a copy.
        return stack;
    }

    /** 栈顶（最后创建且未销毁）的页面，没有时为 null */
    public static Activity getTopActivity() {
        return stack.isEmpty() ? null : stack.lastElement();
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /** 当前页面，没有页面时为 Application */
    public static Context getCurrentContext() {
        Activity activity = currentActivity != null ? currentActivity : getTopActivity();
        return activity != null ? activity : appContext;
    }

    public static void finishAll() {
        // Loops over a copy so that onDestroyed removing entries does not disturb the loop;
        // activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(stack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** 关闭除 cls 类之外的所有页面 */
    public static void finishAllExcept(Class<? extends Activity> cls) {
        for (Activity activity : new ArrayList<>(stack)) {
            // Compares exact classes, so subclasses of cls are finished as well.
            if (activity.getClass() != cls && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
