/*
 * Connects the app to the RongIM chat service and answers its callbacks from one process-wide
 * instance created by init. The RongIM token lives in RongyunConfig.token and in preferences under
 * RONGYUN_TOKEN. connectWithToken uses the stored token; when none is stored, fetchUserInfo("")
 * asks the server for one and connects once it arrives. onChanged reconnects after a disconnect or
 * a rejected token, and logs the user out when another client takes over the session. Server
 * replies about users are copied into the RongIM user cache, and startConversation asks the server
 * to begin a chat before it opens the conversation screen.
 */
package com.torrerel.zcqapp.rongyun;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.commonbase.listener.CallBackListener;
import com.torrerel.commonbase.rongyun.PortraitUtils;
import com.torrerel.commonbase.rongyun.RongUserIdCodec;
import com.torrerel.commonbase.rongyun.RongyunConfig;
import com.torrerel.commonbase.rongyun.event.RongNewMessageEvent;
import com.torrerel.commonbase.rongyun.event.RongStateEvent;
import com.torrerel.commonbase.rongyun.message.ExchangePhoneMessage;
import com.torrerel.commonbase.rongyun.message.module.CustomExtensionModule;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.retrofit.exception.ApiException;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.live.LiveChatManager;
import com.torrerel.zcqapp.main.model2.WorkModel;
import com.torrerel.zcqapp.rongyun.activity.ConversationActivity;
import com.torrerel.zcqapp.rongyun.event.TypedTextEvent;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.LogUtils2;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 融云服务连接 和 会话列表监听
 */
public class RongyunAppContext implements RongIM.ConversationListBehaviorListener, RongIM.OnSendMessageListener, RongIM.UserInfoProvider, RongIMClient.ConnectionStatusListener, RongIMClient.OnReceiveMessageListener {

    /**
     * Volatile so that the double-checked locking in init publishes a fully constructed instance
     * to other threads.
     */
    private static volatile RongyunAppContext mRongCloudInstance;
    private Context context;

    /**
     * Creates the instance only once, and later calls are ignored even with a different context.
     * It must run before getInstance is used, because getInstance returns null until then, and
     * before any callback below that calls getInstance.
     */
    public static void init(Context context) {
        if (mRongCloudInstance == null) {
            synchronized (RongyunAppContext.class) {
                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongyunAppContext(context);
                }
            }
        }
    }

    public static RongyunAppContext getInstance() {
        return mRongCloudInstance;
    }

    /**
     * All RongIM listeners are registered from here, so they are set once, when init first builds
     * the instance.
     */
    private RongyunAppContext(Context context) {
        this.context = context;
        initRongIM();
    }

    private void initRongIM() {
        /**
         * 融云相关： 事件监听
         */
        //设置会话列表界面操作的监听器。
        RongIM.getInstance().enableNewComingMessageIcon(true);
        RongIM.getInstance().enableUnreadMessageIcon(true);

        // Passing this routes conversation-list clicks to onConversationClick and to the portrait
        // and long-click handlers further down.
        RongIM.setConversationListBehaviorListener(this);

        //融云连接状态改变监听
        RongIM.setConnectionStatusListener(this);

        /**
         * 融云相关： 设置用户信息的提供者，供kit调用获取用户信息 及缓存
         */
        RongIM.setUserInfoProvider(this, true);//设置userinfo

        /**
         * 融云相关： 替换默认扩展模块 及 设置消息接收监听
         */
        registerExtensionModule2();
        /**
         * 融云相关： 已读回执设置
         */
        configureReadReceipt();
        /**
         * 融云相关： 会话列表的 新消息提示 和 已读状态提示
         */
        RongIM.getInstance().enableNewComingMessageIcon(true);// 会话列表未读信息提示
        RongIM.getInstance().enableUnreadMessageIcon(true);//会话列表 聊天窗口 未读信息提示
        // Registers onSend and onSent, so every outgoing message passes through onSend and gets
        // the current user's info attached.
        RongIM.getInstance().setSendMessageListener(this);

    }

    /**
     * 设置开启已读回执的会话类型
     */
    private void configureReadReceipt() {
        // Only PRIVATE conversations get read receipts. Every other conversation type is left out
        // of the list.
        Conversation.ConversationType[] conversationTypes = new Conversation.ConversationType[]{
                Conversation.ConversationType.PRIVATE
        };
        RongIM.getInstance().setReadReceiptConversationTypeList(conversationTypes);
    }

    /**
     * 设置消息接收监听，并用自定义扩展模块替换自带的 DefaultExtensionModule
     */
    @SuppressWarnings("all")
    private void registerExtensionModule2() {
        // Incoming messages reach onReceived from this registration on.
        RongIM.setOnReceiveMessageListener(this);

        // Finds the first DefaultExtensionModule, unregisters it and registers a
        // CustomExtensionModule in its place. If the list is null or holds no default module,
        // nothing is registered, so the custom module is only ever added as a replacement.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new CustomExtensionModule(1));
            }
        }
    }


    /**
     * 获取 上下文 context
     */
    public Context getContext() {
        return context;
    }

    /**
     * 融云服务连接状态回调
     */
    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        LogUtils2.log("rongyun", "onChanged--ConnectionStatus==" + connectionStatus.getMessage() + "/" + connectionStatus.getValue());
        // Reconnects only while an in-memory token exists, so once logout2 has emptied it, a
        // disconnect is not retried. For TOKEN_INCORRECT the stored token is cleared first.
        // connectWithToken then finds none and calls fetchSelfInfoIfNoToken, and the server reply
        // supplies a new token that triggers the next connect. For DISCONNECTED the stored token
        // is reused directly.
        if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT ||
                connectionStatus == ConnectionStatus.DISCONNECTED) {
            if (!StringUtils2.isEmpty(RongyunConfig.token)) {
                if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT) {
                    AppPreferences.getInstance().putString("RONGYUN_TOKEN", "");
                }
                RongyunAppContext.getInstance().connectWithToken();
            }
        } else if (connectionStatus == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            // The toast has to run on the UI thread, so it is posted to the top activity when
            // there is one. Logout happens either way.
            if (com.torrerel.commonbase.ActivityStack.getTopActivity() != null) {
                com.torrerel.commonbase.ActivityStack.getTopActivity().runOnUiThread(() -> showLoginElsewhereToast());
            }
            UserManager.getInstance().logout(context);
        }
    }

    private static void showLoginElsewhereToast() {
        ToastUtils.show(ZcqApplication.instance().getString(R.string.login_other_client));
    }

    /**
     * 融云服务连接回调
     */
    public RongIMClient.ConnectCallback createConnectCallback() {
        // onTokenIncorrect and onError do nothing here. A bad token is cleared only in onChanged,
        // when the TOKEN_INCORRECT status arrives.
        return new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {
            }
            /**
             * @param s 连接融云成功后的 用户 ， id
             */
            @Override
            public void onSuccess(String s) {
                onConnectSuccess(s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }

            // Stores the RongIM id in preferences and in RongyunConfig, marks the connection up
            // and posts RongStateEvent(1), the counterpart of the 2 posted by logout2. It then
            // refreshes the user's own info by app user id. While that id is non-empty, the reply
            // updates the token without starting another connect.
            public void onConnectSuccess(String s) {
                AppPreferences.getInstance().putString("RONGYUN_ID", s);
                RongyunConfig.userId = s;
                RongyunConfig.connected = true;
                EventBus.getDefault().post(new RongStateEvent(1));
                LogUtils2.log("rongyun", "connect--onSuccess==" + s);
                //连接成功，重新获取下自己的用户信息
                fetchUserInfo(UserManager.getInstance().getUserId());
            }
        };
    }

    /**
     * 融云服务连接
     */
    public void connectWithToken() {
        // The stored token is copied into RongyunConfig.token before connecting, so onChanged can
        // see that a session is expected. An empty store instead starts the fetch that ends in a
        // connect.
        String token = AppPreferences.getInstance().getString("RONGYUN_TOKEN", "");
        if (!StringUtils2.isEmpty(token)) {
            RongyunConfig.token = token;
            RongIM.connect(token, RongyunAppContext.getInstance().createConnectCallback());
        } else {
            fetchSelfInfoIfNoToken();
        }
    }

    /**
     * 获取融云token
     */
    public void fetchSelfInfoIfNoToken() {
        // Checks preferences again, so a direct call does nothing when a token is already stored.
        if (StringUtils2.isEmpty(AppPreferences.getInstance().getString("RONGYUN_TOKEN", ""))) {
            fetchUserInfo("");
        }
    }

    /**
     * An empty userId asks the server for the signed-in user, and this is how connectWithToken
     * obtains a token it lacks.
     */
    public void fetchUserInfo(final String userId) {
        RetrofitManager.getInstance().getRyUserInfo(userId).subscribe(new CustomerObserver(context, true) {
            @Override
            protected void onSafeNext(Object value) {
                onUserInfo((JsonElement) value);
            }

            protected void onUserInfo(JsonElement userInfo) {
                super.onSafeNext(userInfo);
                JsonObject jsonObject = userInfo.getAsJsonObject();
                String name = GsonUtils.getString(jsonObject, "name");
                String ryRegisterId = GsonUtils.getString(jsonObject, "ryRegisterId");
                String ryToken = GsonUtils.getString(jsonObject, "ryToken");
                String portrait = GsonUtils.getString(jsonObject, "portrait");

                // Only the signed-in user's reply (empty id or the id from UserManager) may
                // replace the token and the RongIM id. For any other user the reply only updates
                // the cache.
                if (UserManager.getInstance().getUserId().equals(userId) || StringUtils2.isEmpty(userId)) {
                    RongyunConfig.token = ryToken;
                    RongyunConfig.userId = ryRegisterId;
                    AppPreferences.getInstance().putString("RONGYUN_TOKEN", RongyunConfig.token);
                }
                // A reply without a name leaves the RongIM cache untouched, and an empty portrait
                // is parsed as an empty Uri.
                if (!StringUtils2.isEmpty(name)) {
                    UserInfo userInfo1 = new UserInfo(ryRegisterId, name, Uri.parse(TextUtils.isEmpty(portrait) ? "" : portrait));
                    RongIM.getInstance().refreshUserInfoCache(userInfo1);
                }
                // Connects only for the empty-id call and only if a token arrived. The refresh
                // made after a successful connect passes a real id, so it does not reconnect.
                if (!StringUtils2.isEmpty(RongyunConfig.token) && StringUtils2.isEmpty(userId)) {
                    connectWithToken();
                }
            }
        });
    }

    /**
     * Looks a user up by RongIM id and only refreshes the RongIM cache. Unlike fetchUserInfo, it
     * never touches the token or the signed-in user's id.
     */
    public void fetchUserInfoByRyId(final String ryId) {
        RetrofitManager.getInstance().getRyUserInfoByRyId(ryId).subscribe(new CustomerObserver(context, true) {
            @Override
            protected void onSafeNext(Object value) {
                onUserInfo((JsonElement) value);
            }

            protected void onUserInfo(JsonElement userInfo) {
                super.onSafeNext(userInfo);
                JsonObject jsonObject = userInfo.getAsJsonObject();
                String name = GsonUtils.getString(jsonObject, "name");
                String ryRegisterId = GsonUtils.getString(jsonObject, "ryRegisterId");
                String portrait = GsonUtils.getString(jsonObject, "portrait");

                if (!StringUtils2.isEmpty(name)) {
                    UserInfo userInfo1 = new UserInfo(ryRegisterId, name, Uri.parse(TextUtils.isEmpty(portrait) ? "" : portrait));
                    RongIM.getInstance().refreshUserInfoCache(userInfo1);
                }

            }
        });
    }

    /**
     * 获取融云客服信息
     */
    public void fetchServiceId() {
        // The stored id is loaded first, so RongyunConfig.serviceId is usable before the request
        // returns and keeps its last known value if the request fails.
        RongyunConfig.serviceId = AppPreferences.getInstance().getString("RONGYUN_SERVICE", "");
        RetrofitManager.getInstance().getServiceId().subscribe(new CustomerObserver(context) {
            @Override
            protected void onSafeNext(Object value) {
                onServiceInfo((JsonElement) value);
            }

            protected void onServiceInfo(JsonElement userInfo) {
                super.onSafeNext(userInfo);
                JsonObject jsonObject = userInfo.getAsJsonObject();
                // Fields are read with get(...).getAsString(), so the reply must hold all four
                // keys. The id and the whole JSON object are then stored, and the service's name
                // and portrait go into the RongIM cache.
                String name = jsonObject.get("name").getAsString();
                String ryRegisterId = jsonObject.get("ryRegisterId").getAsString();
                String ryToken = jsonObject.get("ryToken").getAsString();
                String portrait = jsonObject.get("portrait").getAsString();
                RongyunConfig.serviceId = ryRegisterId;
                AppPreferences.getInstance().putString("RONGYUN_SERVICE", ryRegisterId);
                AppPreferences.getInstance().putString("RONGYUN_SERVICE_DATA", jsonObject.toString());
                UserInfo userInfo1 = new UserInfo(ryRegisterId, name, Uri.parse(TextUtils.isEmpty(portrait) ? "" : portrait));
                RongIM.getInstance().refreshUserInfoCache(userInfo1);
            }
        });
    }

    /**
     * Always fetches the signed-in user and, with no id check, overwrites the token and RongIM id
     * from the reply. The listener gets the new UserInfo with code 0 when the reply has a name,
     * and null with code 1 on error. When the name is empty the listener is not called at all.
     */
    public void fetchSelfInfo(final CallBackListener<UserInfo> callBackListener) {
        RetrofitManager.getInstance().getRyUserInfo("").subscribe(new CustomerObserver(context, true) {
            @Override
            protected void onSafeNext(Object value) {
                onUserInfo((JsonElement) value);
            }

            protected void onUserInfo(JsonElement userInfo) {
                super.onSafeNext(userInfo);
                JsonObject jsonObject = userInfo.getAsJsonObject();
                String name = GsonUtils.getString(jsonObject, "name");
                String ryRegisterId = GsonUtils.getString(jsonObject, "ryRegisterId");
                String ryToken = GsonUtils.getString(jsonObject, "ryToken");
                String portrait = GsonUtils.getString(jsonObject, "portrait");
                RongyunConfig.token = ryToken;
                RongyunConfig.userId = ryRegisterId;
                AppPreferences.getInstance().putString("RONGYUN_TOKEN", RongyunConfig.token);
                if (!StringUtils2.isEmpty(name)) {
                    UserInfo userInfo1 = new UserInfo(ryRegisterId, name, Uri.parse(TextUtils.isEmpty(portrait) ? "" : portrait));
                    RongIM.getInstance().refreshUserInfoCache(userInfo1);
                    if (callBackListener != null) {
                        callBackListener.callBack(userInfo1, 0);
                    }

                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (callBackListener != null) {
                    callBackListener.callBack(null, 1);
                }
            }
        });
    }

    /**
     * Reply body of beginChat, read in startConversation. userType 1 puts the company name in
     * front of the title, and userType 0 or 1 sets the person type. source and companyName are
     * passed to ConversationActivity.supplyBundle.
     */
    public static class BeginChatInfo implements Serializable {
        public int userType = 0;
        public RongyunUserInfo ryUser;
        public int source = 0;
        public String companyName = "";
        public String companyId = "";
    }

    /**
     * The chat partner in that reply. ryRegisterId is the RongIM target that gets opened and the
     * value compared with RongyunConfig.serviceId. uid is handed to the conversation screen, and
     * name and portrait feed the title and the RongIM cache.
     */
    public static class RongyunUserInfo implements Serializable {
        public String uid;
        public String ryRegisterId;
        public String name;
        public String portrait;
    }

    /**
     * 会话列表点击监听
     */
    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        // The list holds RongIM target ids, so flag 1 is passed. Returning true marks the click as
        // handled here.
        Bundle bundle = ConversationActivity.getBundle(0);
        getInstance().startConversation(getContext(), uiConversation.getConversationTargetId(), "", bundle, 1);
        return true;
    }

    /**
     * 接受 融云服务器消息 监听
     */
    @Override
    public boolean onReceived(Message message, int i) {
        LogUtils2.log("rongyun", "onReceived=" + message.toString());
        // When the sender is not cached or has no name, its info is fetched, but only for target
        // ids containing "@zcq". Other ids are left as they are.
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(message.getTargetId());
        if (userInfo == null || StringUtils2.isEmpty(userInfo.getName())) {
            if (message.getTargetId().contains("@zcq")) {
                fetchUserInfoByRyId(message.getTargetId());
            }
        }
        // Chatroom messages go to LiveChatManager. Private messages post a RongNewMessageEvent(0),
        // preceded by a TypedTextEvent(2, targetId) when the content is an ExchangePhoneMessage.
        // Other conversation types only get the lookup above.
        if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
            LiveChatManager.handleMessage(0, message);
        } else if (message.getConversationType() == Conversation.ConversationType.PRIVATE){//收到消息是否隐藏电话号码
            if (message.getContent() instanceof ExchangePhoneMessage) {
                EventBus.getDefault().post(new TypedTextEvent(2, message.getTargetId()));
            }
            RongNewMessageEvent event = new RongNewMessageEvent(0);
            EventBus.getDefault().post(event);
        }

        return false;
    }

    // 给kit库 动态提供 用户信息的接口
    @Override
    public UserInfo getUserInfo(String userId) {
        // Returns whatever is cached now, which may be null. It always queues a server lookup for
        // the id, even when the id is cached, and the queue refreshes the cache later.
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(userId);
        UserInfoManager.getInstance().enqueueUserInfo(userId);
        return userInfo;
    }

    /**
     * Compares portraits without their query strings. For example, "a.png?v=1" and "a.png?v=2"
     * both reduce to "a.png" and count as the same, so a changed query alone does not refresh the
     * cache.
     */
    private static boolean isSamePortrait(String oldUri, String newUri) {
        String oldPortrait = oldUri;
        String newPortrait = newUri;
        if (oldUri.contains("?"))
            oldPortrait = oldUri.split("\\?")[0];
        if (newUri.contains("?"))
            newPortrait = newUri.split("\\?")[0];
        return oldPortrait.equals(newPortrait);
    }

    /**
     * Returns null for a null userInfo. A null or empty portrait Uri falls back to
     * PortraitUtils.getDefaultPortrait, but only when the name is non-null; otherwise the result
     * stays null.
     */
    public String getPortraitUriString(UserInfo userInfo) {
        String portraitUrl = null;
        if (userInfo != null) {
            if (userInfo.getPortraitUri() != null) {
                if (TextUtils.isEmpty(userInfo.getPortraitUri().toString())) {
                    if (userInfo.getName() != null) {
                        portraitUrl = PortraitUtils.getDefaultPortrait(userInfo);
                    }
                } else {
                    portraitUrl = userInfo.getPortraitUri().toString();
                }
            } else {
                if (userInfo.getName() != null) {
                    portraitUrl = PortraitUtils.getDefaultPortrait(userInfo);
                }
            }
        }
        return portraitUrl;
    }


    /**
     * Both portrait clicks return true and do nothing else, while a long click on the row returns
     * false.
     */
    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, final String s) {
        return true;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        return true;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }


    /**
     * 推出连接
     */
    public void logout2() {
        // The token is cleared before RongIM.logout, so a DISCONNECTED status that reaches
        // onChanged afterwards finds an empty token and does not reconnect. RongStateEvent(2)
        // tells listeners the session has ended.
        AppPreferences.getInstance().putString("RONGYUN_TOKEN", "");
        RongyunConfig.token = "";
        RongyunConfig.userId = "";
        EventBus.getDefault().post(new RongStateEvent(2));
        RongIM.getInstance().logout();
    }


    /**
     * 发送消息前附带当前用户信息
     */
    @Override
    public Message onSend(Message message) {
        LogUtils2.log("rongyun", "onSend");
        // Attaches the current user's cached info, looked up by RongyunConfig.userId. If that user
        // is not cached, the content gets null.
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(RongyunConfig.userId);
        message.getContent().setUserInfo(userInfo);
        return message;
    }

    /**
     * 消息发送后的回调，有错误码时记录日志
     */
    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        if (sentMessageErrorCode != null)
            LogUtils2.log("rongyun", "onSent===" + sentMessageErrorCode.getValue() + "===" + sentMessageErrorCode.getMessage());

        return false;
    }

    /**
     * 开始聊天。 flag 为 0 时 targetId 是用户 id，否则是融云 id；bundle 中 RONGYUN_SEND 区别是否发送简历 0 不发送 1 发送
     */
    public void startConversation(Context context, String targetId, String title, Bundle bundle, int flag
    ) {
        // The request always carries both userId and ryRegisterId, one of them empty: flag 0 fills
        // userId and any other flag fills ryRegisterId. A jobId is added only when RONGYUN_SEND is
        // 1. It is taken from the WorkModel or, when there is none, from RONGYUN_SEND_JOB_ID.
        Map<String, Object> params = new HashMap<>();
        if (bundle.getInt("RONGYUN_SEND", 0) == 1) {
            WorkModel model = (WorkModel) bundle.getSerializable("RONGYUN_SEND_JOB");
            String id = model != null ? model.getId() : (String) bundle.getSerializable("RONGYUN_SEND_JOB_ID");
            params.put("jobId", id);
        }
        if (flag == 0) {
            params.put("userId", targetId);
            params.put("ryRegisterId", "");
        } else {
            params.put("userId", "");
            params.put("ryRegisterId", targetId);
        }
        RetrofitManager.getInstance().beginChat(params).subscribe(new CustomerObserver(context, true) {
            @Override
            public void onSafeNext(Object value) {
                onChatInfo((BeginChatInfo) value);
            }

            public void onChatInfo(BeginChatInfo chatInfo) {
                super.onSafeNext(chatInfo);
                // If the reply has no partner, no conversation is opened.
                if (chatInfo.ryUser == null) {
                    return;
                }
                // This local title replaces the parameter. With userType 1 and companyName
                // "ABCDEFG", the title becomes "ABCDE..." followed by the name; with "ABC" it
                // becomes "ABC " followed by the name. An empty partner name leaves the title
                // empty and skips the cache update.
                String title = "";
                if (!StringUtils2.isEmpty(chatInfo.ryUser.name)) {
                    title = chatInfo.ryUser.name;
                    if (!StringUtils2.isEmpty(chatInfo.companyName) && chatInfo.userType == 1) {
                        title = (chatInfo.companyName.length() > 5 ? (chatInfo.companyName.substring(0, 5) + "...") : (chatInfo.companyName + " ")) + chatInfo.ryUser.name;
                    }
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(chatInfo.ryUser.ryRegisterId);
                    // Refreshes the cache only when the partner is not cached, or when its name or
                    // its portrait (ignoring query strings) differs. Null portraits count as "".
                    if (userInfo == null || !chatInfo.ryUser.name.equals(userInfo.getName()) || !isSamePortrait(chatInfo.ryUser.portrait == null ? "" : chatInfo.ryUser.portrait, userInfo.getPortraitUri() == null ? "" : userInfo.getPortraitUri().toString())) {
                        UserInfo userInfo1 = new UserInfo(chatInfo.ryUser.ryRegisterId, chatInfo.ryUser.name, Uri.parse(TextUtils.isEmpty(chatInfo.ryUser.portrait) ? "" : chatInfo.ryUser.portrait));
                        RongIM.getInstance().refreshUserInfoCache(userInfo1);
                    }
                }
                // userType 1 gives 1, 0 gives 0 and any other value gives -1. The service account
                // overrides this with 2 and an empty title.
                int personType = -1;
                if (chatInfo.userType == 1) {
                    personType = 1;
                } else if (chatInfo.userType == 0) {
                    personType = 0;
                }
                if (!StringUtils2.isEmpty(chatInfo.ryUser.ryRegisterId) && chatInfo.ryUser.ryRegisterId.equals(RongyunConfig.serviceId)) {
                    personType = 2;
                    title = "";
                }
                // The caller's bundle gets the person type, uid, company name and source before
                // the chat opens on the partner's RongIM id.
                ConversationActivity.supplyBundle(personType, chatInfo.ryUser.uid, chatInfo.companyName, chatInfo.source, bundle);
                RongUserIdCodec.openChat(context, chatInfo.ryUser.ryRegisterId, title, bundle);
            }

            @Override
            protected void apiError(ApiException e) {
                super.apiError(e);
            }
        });
    }

}
