/*
 * Keeps all state in static fields shared by the whole process: the room id once a join succeeds,
 * the user that outgoing messages carry, the registered handlers, and two tables built by init
 * that map message classes to row views and views to view-type numbers. init has to run before the
 * view-type lookups give anything but -1 and null. sendMessage needs a joined room and, for its
 * sender info, an earlier setCurrentUser. Every message, sent or passed in, reaches the screens
 * through handleMessage, which posts to each handler's own thread.
 */
package com.torrerel.zcqapp.live;

import android.os.Handler;
import android.util.Log;

import com.torrerel.commonbase.rongyun.RongyunConfig;
import com.torrerel.commonbase.rongyun.message.ChatroomAgentJob;
import com.torrerel.commonbase.rongyun.message.ChatroomAllSeeCount;
import com.torrerel.commonbase.rongyun.message.ChatroomAnchorNotification;
import com.torrerel.commonbase.rongyun.message.ChatroomBuyService;
import com.torrerel.commonbase.rongyun.message.ChatroomChangePost;
import com.torrerel.commonbase.rongyun.message.ChatroomEditNum;
import com.torrerel.commonbase.rongyun.message.ChatroomEnd;
import com.torrerel.commonbase.rongyun.message.ChatroomFollow;
import com.torrerel.commonbase.rongyun.message.ChatroomLike;
import com.torrerel.commonbase.rongyun.message.ChatroomNotification;
import com.torrerel.commonbase.rongyun.message.ChatroomOtherRedPacket;
import com.torrerel.commonbase.rongyun.message.ChatroomRedPacket;
import com.torrerel.commonbase.rongyun.message.ChatroomResume;
import com.torrerel.commonbase.rongyun.message.ChatroomReward;
import com.torrerel.commonbase.rongyun.message.ChatroomShare;
import com.torrerel.commonbase.rongyun.message.ChatroomStart;
import com.torrerel.commonbase.rongyun.message.ChatroomStartLive;
import com.torrerel.commonbase.rongyun.message.ChatroomUnConnected;
import com.torrerel.commonbase.rongyun.message.ChatroomUserBan;
import com.torrerel.commonbase.rongyun.message.ChatroomUserBlock;
import com.torrerel.commonbase.rongyun.message.ChatroomUserQuit;
import com.torrerel.commonbase.rongyun.message.ChatroomUserUnBan;
import com.torrerel.commonbase.rongyun.message.ChatroomWelcome;
import com.torrerel.commonbase.rongyun.view.BaseMsgView;
import com.torrerel.commonbase.rongyun.view.TextMsgView;
import com.torrerel.zcqapp.live.view.AgentJobMsgView;
import com.torrerel.zcqapp.live.view.FollowMsgView;
import com.torrerel.zcqapp.live.view.LikeMsgView;
import com.torrerel.zcqapp.live.view.LiveBuyServiceMsgView;
import com.torrerel.zcqapp.live.view.LiveRewardMsgView;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat of the live room that this client is in, over the IM service: joining and leaving,
 * sending as the current user, and handing each message to the registered handlers as an
 * android.os.Message whose obj is the IM message: what 0 for a message received, what 1 for one
 * this client sent (its sender id is then RongyunConfig.SELF_FLAG). It also names the row view of
 * each message type for the chat lists; types without one get view type -1.
 */
public class LiveChatManager {

    private static final String TAG = "LiveChatManager";
    /**
     * Copy-on-write, so handleMessage iterates over a snapshot, and a handler may be added or
     * removed from any thread while messages are being dispatched.
     */
    private static final List<Handler> handlers = new CopyOnWriteArrayList<>();
    /**
     * Maps each message class to its row view; types registered with a null view are left out.
     */
    private static final Map<Class<?>, Class<? extends BaseMsgView>> messageViews = new HashMap<>();
    /**
     * Holds the distinct row views in first-registration order; a view's index here is its view
     * type.
     */
    private static final List<Class<? extends BaseMsgView>> viewTypes = new ArrayList<>();
    private static String chatRoomId;
    private static UserInfo currentUser;

    /** Registers the live-room message types with the IM service, with the views of those that show in the chat. */
    public static void init() {
        // The order of these calls fixes the view-type numbers: TextMsgView 0, LikeMsgView 1,
        // FollowMsgView 2, LiveRewardMsgView 3, LiveBuyServiceMsgView 4, AgentJobMsgView 5.
        register(TextMessage.class, TextMsgView.class);
        register(ChatroomWelcome.class, TextMsgView.class);
        register(ChatroomNotification.class, TextMsgView.class);
        register(ChatroomResume.class, TextMsgView.class);
        register(ChatroomShare.class, TextMsgView.class);
        register(ChatroomRedPacket.class, TextMsgView.class);
        register(ChatroomUnConnected.class, TextMsgView.class);
        register(ChatroomLike.class, LikeMsgView.class);
        register(ChatroomFollow.class, FollowMsgView.class);
        register(ChatroomReward.class, LiveRewardMsgView.class);
        register(ChatroomBuyService.class, LiveBuyServiceMsgView.class);
        register(ChatroomAgentJob.class, AgentJobMsgView.class);
        // These types are still registered with the IM library but get no row view, so their view
        // type is -1.
        register(ChatroomAllSeeCount.class, null);
        register(ChatroomAnchorNotification.class, null);
        register(ChatroomChangePost.class, null);
        register(ChatroomEditNum.class, null);
        register(ChatroomEnd.class, null);
        register(ChatroomOtherRedPacket.class, null);
        register(ChatroomStart.class, null);
        register(ChatroomStartLive.class, null);
        register(ChatroomUserBan.class, null);
        register(ChatroomUserBlock.class, null);
        register(ChatroomUserQuit.class, null);
        register(ChatroomUserUnBan.class, null);
    }

    private static void register(Class<? extends MessageContent> type, Class<? extends BaseMsgView> view) {
        RongIM.registerMessageType(type);
        if (view == null) return;
        messageViews.put(type, view);
        // A view shared by several types is listed once, so calling init again keeps the same
        // numbers.
        if (!viewTypes.contains(view)) viewTypes.add(view);
    }

    public static int getMessageViewType(Class<?> messageType) {
        // An unknown or view-less type makes get return null, and indexOf(null) is -1 since null
        // is never added; ChatroomWelcome gives 0 and ChatroomLike gives 1.
        return viewTypes.indexOf(messageViews.get(messageType));
    }

    /** The view class of a view type, or null for -1 and unknown types. */
    public static Class<? extends BaseMsgView> getMessageViewClass(int viewType) {
        return viewType >= 0 && viewType < viewTypes.size() ? viewTypes.get(viewType) : null;
    }

    public static void addHandler(Handler handler) {
        // A handler added twice is kept once, so it gets one copy of each message.
        if (!handlers.contains(handler)) handlers.add(handler);
    }

    public static void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    /** Hands the IM message to every handler, as what. */
    public static void handleMessage(int what, Message message) {
        for (Handler handler : handlers) {
            // Each handler gets its own android.os.Message carrying the same IM message, delivered
            // later on that handler's looper thread rather than here.
            android.os.Message.obtain(handler, what, message).sendToTarget();
        }
    }

    /** The user that messages are sent as, with the role (0 viewer, 1 anchor) in its extra as {"role": n}. */
    public static void setCurrentUser(UserInfo user, int role) {
        // A fresh UserInfo is built, so setting the extra leaves the caller's object unchanged;
        // user must not be null.
        currentUser = new UserInfo(user.getUserId(), user.getName(), user.getPortraitUri());
        try {
            // For an anchor the extra is {"role":1}. put with this fixed key and an int does not
            // fail in practice, so the checked exception becomes an unchecked one.
            currentUser.setExtra(new JSONObject().put("role", role).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static UserInfo getCurrentUser() {
        return currentUser;
    }

    public static void joinChatRoom(final String roomId, int defMessageCount, final RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().joinChatRoom(roomId, defMessageCount, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // The room is remembered only once joining succeeds, so sendMessage drops anything
                // sent before then; the caller's callback is optional.
                chatRoomId = roomId;
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) callback.onError(errorCode);
            }
        });
    }

    public static void quitChatRoom(final RongIMClient.OperationCallback callback) {
        String roomId = chatRoomId;
        // The room is forgotten before the quit request, so sends stop at once whether or not the
        // quit succeeds.
        chatRoomId = null;
        RongIMClient.getInstance().quitChatRoom(roomId, callback);
    }

    /** Sends the content to the room as the current user; nothing is sent outside a room. */
    public static void sendMessage(MessageContent content) {
        if (chatRoomId == null) {
            Log.w(TAG, "not in a chat room, not sent: " + content.getClass().getSimpleName());
            return;
        }
        // content must not be null, since the log line above reads its class; until setCurrentUser
        // has run, the user info set here is null.
        content.setUserInfo(currentUser);
        Message message = Message.obtain(chatRoomId, Conversation.ConversationType.CHATROOM, content);
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message attached) {
            }

            @Override
            public void onSuccess(Message sent) {
                // The sender id is replaced by SELF_FLAG so the chat views can tell this client's
                // own messages apart; the message reaches the handlers as what 1 only after the
                // send succeeds.
                sent.setSenderUserId(RongyunConfig.SELF_FLAG);
                handleMessage(1, sent);
            }

            @Override
            public void onError(Message failed, RongIMClient.ErrorCode errorCode) {
                // A failed send is only logged; the handlers are never told.
                Log.w(TAG, "not sent: " + errorCode.getMessage());
            }
        });
    }
}
