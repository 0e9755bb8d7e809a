/*
 * Fetches RongIM user info one id at a time and copies each reply into the RongIM user cache.
 * enqueueUserInfo adds an id to a list; if no id is current, that id becomes current and a task is
 * submitted that starts its request. When a request succeeds or fails, processNext takes the next
 * id, or clears current when none are left, so the next enqueue starts a new run. The list and
 * current are guarded by locking on the list.
 */
package com.torrerel.zcqapp.rongyun;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UserInfoManager {

    /**
     * Set through createExecutor while the fields are initialised. After that, createExecutor
     * returns the same pool.
     */
    private ExecutorService executor = createExecutor();

    private UserInfoQueue queue = new UserInfoQueue();
    public static UserInfoManager getInstance(){
        return UserInfoManager.SingletonHolder.instance;
    }
    static class SingletonHolder {
        static UserInfoManager instance = new UserInfoManager();
    }
    private UserInfoManager(){

    }

    public void enqueueUserInfo(String userId) {
        queue.enqueue(userId);
    }

    private ExecutorService createExecutor() {
        if (executor == null) {
            // One core thread, growing to three, with extra idle threads dropped after 60 seconds.
            // The SynchronousQueue holds no tasks, so each submit needs a free or a new thread.
            executor = new ThreadPoolExecutor(1, 3,
                    60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    newThreadFactory("UserInfoManager", false));
        }
        return executor;
    }
    private ThreadFactory newThreadFactory(final String threadName, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(@Nullable Runnable r) {
                Thread t = new Thread(r, threadName);
                // Threads are created as non-daemon, and all of them share the name
                // "UserInfoManager".
                t.setDaemon(daemon);
                return t;
            }
        };
    }

    public void fetchUserInfo(String userId){
        RetrofitManager.getInstance().getRyUserInfoByRyId(userId).subscribe(new CustomerObserver(ZcqApplication.instance(), true) {
            @Override
            protected void onSafeNext(Object value) {
                onUserInfo((JsonElement) value);
            }

            protected void onUserInfo(JsonElement userInfo){
                super.onSafeNext(userInfo);
                // The next queued id is started as soon as a reply arrives, before this reply is
                // parsed.
                queue.processNext();
                JsonObject jsonObject = userInfo.getAsJsonObject();
                String name = GsonUtils.getString(jsonObject,"name");
                String ryRegisterId = GsonUtils.getString(jsonObject,"ryRegisterId");
                String portrait = GsonUtils.getString(jsonObject,"portrait");

                if(!StringUtils2.isEmpty(name)){
                    UserInfo userInfo1 = new UserInfo(ryRegisterId,name, Uri.parse(TextUtils.isEmpty(portrait)?"":portrait));
                    RongIM.getInstance().refreshUserInfoCache(userInfo1);// 设置用户信息
                }

            }

            @Override
            protected void onFinish(boolean isOk) {
                super.onFinish(isOk);
                // A failed fetch starts the next queued id too, so one error does not stall the queue.
                if (!isOk) {
                    queue.processNext();
                }
            }
        });
    }

    private class UserInfoQueue implements Runnable {
        /**
         * Ids waiting to be fetched, in arrival order. Duplicates are kept, so an id enqueued
         * twice is fetched twice. current stays set from the first enqueue until processNext finds
         * the list empty, and while it is set, enqueue only appends.
         */
        final List<String> pending = new ArrayList<String>();
        String current;

        public UserInfoQueue() {
        }

        public void enqueue(String userId) {
            synchronized (pending) {
                pending.add(userId);
                if (current == null) {
                    // no current user so take this one
                    current = pending.remove(0);
                    createExecutor().submit(this);

                }
            }
        }
        private void processNext() {
            synchronized (pending) {
                // take the next one off the queue
                if (pending.size() > 0) {
                    current = pending.remove(0);
                    createExecutor().submit(this);
                } else {
                    pending.clear();
                    current = null;
                }
            }
        }

        @Override
        public void run() {
            // Reads current without the lock. It holds the id most recently taken by enqueue or
            // processNext.
            fetchUserInfo(current);
        }
    }
}
