package com.cynezo.xiuxiu.bean;

import android.content.SharedPreferences;
import android.os.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * The reader's user, kept in the user's preferences (config). Signed in while config holds a
 * token; a visitor is a user signed in by the device alone.
 */
public class AppUser {
    public final SharedPreferences config;
    public int uid;
    public boolean isVisitor;
    public String nickName;
    public int sex;
    public String head;
    public int level;
    public int vip;
    public int signDays;
    public String signDate;
    public int money;
    public int voucher;
    public String monthDate;
    public int monthVip;
    public int canNotify;
    public int messageTag;
    public String birthday;
    public String signature;

    public AppUser(SharedPreferences config) {
        this.config = config;
        uid = config.getInt("uid", 0);
        isVisitor = config.getBoolean("isVisitor", true);
        nickName = config.getString("nickName", "");
        signDays = config.getInt("signDays", 0);
        signDate = config.getString("signDate", "");
        voucher = config.getInt("voucher", 0);
    }

    public boolean login() {
        return config.contains("token");
    }

    /** Tells the screens that the user signed in or out (event 10002). */
    public void notifyLoginChanged() {
        Message message = Message.obtain();
        message.what = 10002;
        EventBus.getDefault().post(message);
    }
}
