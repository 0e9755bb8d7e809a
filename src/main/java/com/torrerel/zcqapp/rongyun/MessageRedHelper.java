package com.torrerel.zcqapp.rongyun;

import com.torrerel.commonbase.rongyun.event.RongNewMessageEvent;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.rongyun.event.RedDotEvent;
import com.torrerel.zcqapp.rongyun.model.MessageRedRM;

import io.rong.imlib.RongIMClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The red dots of the message tab: the server's counts of system (notice), interaction (itn) and
 * assistant (service) messages, and the chats' unread count from the IM service (rongyunCount).
 * Every change posts a RedDotEvent: type 2 for the server's counts, type 1 for the chats'.
 */
public class MessageRedHelper {

    public static MessageRedRM messageCount = new MessageRedRM();
    private static final MessageRedHelper LISTENER = new MessageRedHelper();

    /** Starts refreshing the counts whenever a chat message arrives. */
    public static void init() {
        if (!EventBus.getDefault().isRegistered(LISTENER)) EventBus.getDefault().register(LISTENER);
    }

    public static void release() {
        if (EventBus.getDefault().isRegistered(LISTENER)) EventBus.getDefault().unregister(LISTENER);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMessage(RongNewMessageEvent event) {
        refreshUnread();
    }

    /** Loads the server's counts, then the chats' unread count. */
    public static void refreshUnread() {
        RetrofitManager.getInstance().getMessageCount().subscribe(new CustomerObserver<MessageRedRM>(ZcqApplication.instance()) {
            @Override
            protected void onSafeNext(MessageRedRM counts) {
                super.onSafeNext(counts);
                counts.rongyunCount = messageCount.rongyunCount;
                messageCount = counts;
                EventBus.getDefault().post(new RedDotEvent(2));
                refreshChatUnread();
            }
        });
    }

    private static void refreshChatUnread() {
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                messageCount.rongyunCount = count == null ? 0 : count;
                EventBus.getDefault().post(new RedDotEvent(1));
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    /** Changes the chats' unread count by delta, e.g. -3 when a chat with 3 unread messages is opened; never below 0. */
    public static void adjustUnread(int delta) {
        messageCount.rongyunCount = Math.max(0, messageCount.rongyunCount + delta);
        EventBus.getDefault().post(new RedDotEvent(1));
    }

    public static void markSystemMessagesRead() {
        messageCount.noticeCount = 0;
        EventBus.getDefault().post(new RedDotEvent(2));
    }

    public static void markInteractMessagesRead() {
        messageCount.itnCount = 0;
        EventBus.getDefault().post(new RedDotEvent(2));
    }

    /** The assistant's messages have been seen. */
    public static void clearRedDot() {
        messageCount.serviceCount = 0;
        EventBus.getDefault().post(new RedDotEvent(2));
    }

    /** Forgets all counts, as on signing out. */
    public static void clear() {
        messageCount = new MessageRedRM();
        EventBus.getDefault().post(new RedDotEvent(2));
    }
}
