// Stand-in for the RongCloud IM SDK (not served): the IM client, with no IM server behind it.
// connect() accepts any non-empty token and takes the user id from it (the text before the first
// '|', or the whole token). Messages that are sent are kept, per user, in an in-memory store of
// conversations and reported sent; a private message is also delivered into its recipient's store
// (unread there). deliver() hands in a message that arrives for a user, as the IM service would.
// Conversation lists, history, unread counts and conversation settings answer from that store.
// Results are delivered on the main thread, after the call returns, as the SDK does.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIMClient {

    /**
     * Only three codes besides UNKNOWN here; the RongCloud SDK's ErrorCode has many more members,
     * covering server and network failures.
     */
    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        NOT_CONNECTED(1, "not connected to the IM service"),
        NOT_IN_CHATROOM(2, "not in this chat room"),
        PARAMETER_ERROR(3, "invalid parameter");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        /**
         * Fewer states than the SDK's ConnectionStatus, which also reports states such as
         * NETWORK_UNAVAILABLE.
         */
        enum ConnectionStatus {
            CONNECTED(0, "connected"),
            CONNECTING(1, "connecting"),
            DISCONNECTED(2, "disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3, "signed in on another device"),
            TOKEN_INCORRECT(4, "token incorrect");

            private final int value;
            private final String message;

            ConnectionStatus(int value, String message) {
                this.value = value;
                this.message = message;
            }

            public int getValue() {
                return value;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /** @param left how many more received messages follow this one */
        boolean onReceived(Message message, int left);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, int typingCount);
    }

    /** One user's conversations and their messages, oldest message first. */
    private static class Store {
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        final Map<String, List<Message>> messages = new HashMap<>();
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private static ConnectionStatusListener connectionStatusListener;
    private static OnReceiveMessageListener onReceiveMessageListener;
    private static TypingStatusListener typingStatusListener;

    private final Map<String, Store> stores = new HashMap<>();
    private final Set<String> chatRooms = new HashSet<>();
    private final List<Runnable> storeListeners = new CopyOnWriteArrayList<>();
    private Handler handler;
    private String currentUserId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private int nextMessageId = 1;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * No server checks the token here, while in the RongCloud SDK the server validates it and
     * returns the user id it was issued for.
     */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        INSTANCE.post(() -> INSTANCE.doConnect(token, callback));
        return INSTANCE;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        onReceiveMessageListener = listener;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    /** Registers a message body type under the name of its {@link MessageTag}. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        messageTypes.put(tag.value(), type);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    private void doConnect(String token, ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) callback.onTokenIncorrect();
            return;
        }
        int bar = token.indexOf('|');
        currentUserId = bar > 0 ? token.substring(0, bar) : token;
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) callback.onSuccess(currentUserId);
    }

    public void logout() {
        chatRooms.clear();
        currentUserId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        if (connectionStatusListener != null) connectionStatusListener.onChanged(newStatus);
        notifyStoreChanged();
    }

    /**
     * pushContent and pushData are ignored here; the SDK uses them for the push notification shown
     * to a recipient who is offline.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        MessageContent content = message.getContent();
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        message.setObjectName(tag == null ? null : tag.value());
        final ErrorCode error;
        if (tag == null || TextUtils.isEmpty(message.getTargetId())) {
            error = ErrorCode.PARAMETER_ERROR;
        } else if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            error = ErrorCode.NOT_CONNECTED;
        } else if (message.getConversationType() == Conversation.ConversationType.CHATROOM
                && !chatRooms.contains(message.getTargetId())) {
            error = ErrorCode.NOT_IN_CHATROOM;
        } else {
            error = null;
        }
        boolean persisted = tag != null && (tag.flag() & MessageTag.ISPERSISTED) != 0
                && message.getConversationType() != Conversation.ConversationType.CHATROOM;
        // Only a message that passes every check is stored here, whereas the SDK also keeps a
        // persisted message whose send fails in local history, marked FAILED.
        if (persisted && error == null) {
            message.setMessageId(nextMessageId++);
            store(currentUserId, message);
            if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                Message delivered = Message.obtain(currentUserId, Conversation.ConversationType.PRIVATE, message.getContent());
                delivered.setSenderUserId(currentUserId);
                delivered.setSentTime(message.getSentTime());
                delivered.setObjectName(message.getObjectName());
                deliver(message.getTargetId(), delivered);
            }
        }
        if (callback != null) callback.onAttached(message);
        post(() -> {
            message.setSentStatus(error == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
            notifyStoreChanged();
            if (callback == null) return;
            if (error == null) callback.onSuccess(message);
            else callback.onError(message, error);
        });
    }

    /**
     * A private message arrives for the user: it is kept in the user's store (targetId is the
     * sender), unread, and the receive listener hears of it when that user is connected.
     */
    public void deliver(String userId, final Message message) {
        if (message.getSentTime() == 0) message.setSentTime(System.currentTimeMillis());
        if (message.getObjectName() == null) {
            message.setObjectName(message.getContent().getClass().getAnnotation(MessageTag.class).value());
        }
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setMessageId(nextMessageId++);
        store(userId, message);
        Conversation conversation = conversation(store(userId), message.getConversationType(), message.getTargetId());
        conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        if (userId != null && userId.equals(currentUserId)) {
            post(() -> {
                if (onReceiveMessageListener != null) onReceiveMessageListener.onReceived(message, 0);
            });
        }
        notifyStoreChanged();
    }

    /** Keeps the message with a body rebuilt from its encoded bytes, as a database would. */
    private void store(String userId, Message message) {
        Message copy = Message.obtain(message.getTargetId(), message.getConversationType(), decode(message));
        copy.setMessageId(message.getMessageId());
        copy.setSenderUserId(message.getSenderUserId());
        copy.setSentTime(message.getSentTime());
        copy.setObjectName(message.getObjectName());
        copy.setMessageDirection(message.getMessageDirection());
        message.setContent(copy.getContent());
        Store store = store(userId);
        String key = key(message.getConversationType(), message.getTargetId());
        List<Message> list = store.messages.get(key);
        if (list == null) store.messages.put(key, list = new ArrayList<>());
        list.add(message);
        conversation(store, message.getConversationType(), message.getTargetId()).setLatest(message);
    }

    private MessageContent decode(Message message) {
        MessageContent content = message.getContent();
        Class<? extends MessageContent> type = messageTypes.get(message.getObjectName());
        if (type == null) return content;
        try {
            MessageContent copy = type.getConstructor(byte[].class).newInstance((Object) content.encode());
            if (copy.getUserInfo() == null) copy.setUserInfo(content.getUserInfo());
            return copy;
        } catch (ReflectiveOperationException e) {
            return content;
        }
    }

    public void getConversation(Conversation.ConversationType type, String targetId,
                                ResultCallback<Conversation> callback) {
        final Conversation conversation = store().conversations.get(key(type, targetId));
        post(() -> callback.onSuccess(conversation));
    }

    /** The conversations of the given types (all types when none is given), top ones first, then newest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback,
                                    Conversation.ConversationType... types) {
        final List<Conversation> list = new ArrayList<>();
        for (Conversation conversation : store().conversations.values()) {
            boolean wanted = types == null || types.length == 0;
            for (int i = 0; !wanted && i < types.length; i++) {
                wanted = types[i] == conversation.getConversationType();
            }
            if (wanted) list.add(conversation);
        }
        Collections.sort(list, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1)
                : Long.compare(b.getSentTime(), a.getSentTime()));
        post(() -> callback.onSuccess(list));
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, null, oldestMessageId, count, callback);
    }

    /**
     * Up to count messages older than oldestMessageId (from the newest when it is 0 or less),
     * newest first; with an objectName, only messages of that type.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName,
                                   int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        List<Message> all = store().messages.get(key(type, targetId));
        final List<Message> result = new ArrayList<>();
        for (int i = all == null ? -1 : all.size() - 1; i >= 0 && result.size() < count; i--) {
            Message message = all.get(i);
            if (oldestMessageId > 0 && message.getMessageId() >= oldestMessageId) continue;
            if (objectName != null && !objectName.equals(message.getObjectName())) continue;
            result.add(message);
        }
        post(() -> callback.onSuccess(result));
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        Conversation conversation = store().conversations.get(key(type, targetId));
        final int count = conversation == null ? 0 : conversation.getUnreadMessageCount();
        post(() -> callback.onSuccess(count));
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int count = 0;
        for (Conversation conversation : store().conversations.values()) {
            count += conversation.getUnreadMessageCount();
        }
        final int total = count;
        post(() -> callback.onSuccess(total));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> callback) {
        Conversation conversation = store().conversations.get(key(type, targetId));
        if (conversation != null && conversation.getUnreadMessageCount() > 0) {
            conversation.setUnreadMessageCount(0);
            notifyStoreChanged();
        }
        if (callback != null) post(() -> callback.onSuccess(true));
    }

    /** Deletes the conversation's messages; the conversation itself and its settings stay. */
    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        Store store = store();
        String key = key(type, targetId);
        store.messages.remove(key);
        Conversation conversation = store.conversations.get(key);
        if (conversation != null) {
            conversation.setLatest(null);
            conversation.setUnreadMessageCount(0);
        }
        notifyStoreChanged();
        if (callback != null) post(() -> callback.onSuccess(true));
    }

    /** There is no server-side history here, so there is nothing to clean. */
    public void cleanRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime,
                                           OperationCallback callback) {
        // type, targetId and recordTime are all ignored here; the SDK deletes the conversation's
        // server-stored messages sent before recordTime.
        if (callback != null) post(callback::onSuccess);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation conversation = store().conversations.get(key(type, targetId));
        final Conversation.ConversationNotificationStatus status = conversation == null
                ? Conversation.ConversationNotificationStatus.NOTIFY : conversation.getNotificationStatus();
        post(() -> callback.onSuccess(status));
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        // The setting is kept only in this process's store, whereas in the SDK it is saved on the
        // server for the user.
        conversation(store(), type, targetId).setNotificationStatus(status);
        notifyStoreChanged();
        if (callback != null) post(() -> callback.onSuccess(status));
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     ResultCallback<Boolean> callback) {
        conversation(store(), type, targetId).setTop(isTop);
        notifyStoreChanged();
        if (callback != null) post(() -> callback.onSuccess(true));
    }

    /**
     * defMessageCount is ignored here; the SDK fetches that many of the room's latest messages on
     * joining.
     */
    public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        final boolean ok = status == ConnectionStatusListener.ConnectionStatus.CONNECTED && !TextUtils.isEmpty(chatRoomId);
        if (ok) chatRooms.add(chatRoomId);
        if (callback == null) return;
        post(() -> {
            if (ok) callback.onSuccess();
            else callback.onError(TextUtils.isEmpty(chatRoomId) ? ErrorCode.PARAMETER_ERROR : ErrorCode.NOT_CONNECTED);
        });
    }

    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        final boolean joined = chatRooms.remove(chatRoomId);
        if (callback == null) return;
        post(() -> {
            if (joined) callback.onSuccess();
            else callback.onError(ErrorCode.NOT_IN_CHATROOM);
        });
    }

    /** For this stand-in's own screens: runs the listener on the main thread whenever the store changes. */
    public void addStoreListener(Runnable listener) {
        storeListeners.add(listener);
    }

    public void removeStoreListener(Runnable listener) {
        storeListeners.remove(listener);
    }

    public void notifyStoreChanged() {
        for (Runnable listener : storeListeners) post(listener);
    }

    private Store store() {
        return store(currentUserId);
    }

    private Store store(String userId) {
        String user = userId == null ? "" : userId;
        Store store = stores.get(user);
        if (store == null) stores.put(user, store = new Store());
        return store;
    }

    private static Conversation conversation(Store store, Conversation.ConversationType type, String targetId) {
        String key = key(type, targetId);
        Conversation conversation = store.conversations.get(key);
        if (conversation == null) store.conversations.put(key, conversation = new Conversation(type, targetId));
        return conversation;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private void post(Runnable runnable) {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }
}
