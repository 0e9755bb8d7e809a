/*
 * Runs the chat screen for one session. It reads stored history from the local Realm store ten
 * rows at a time and asks the server for older records by cursor once local rows run out. Outgoing
 * text, image, job, H5 link, phone-request and phone-result messages are published as JSON over
 * MQTT. Each publish posts a Message to messageHandler, and handleMessage2 then adds or updates
 * the matching adapter item. Incoming server messages reach the same handler through
 * ChatConnectionManager. The static friendId decides whether an incoming message is shown here or
 * rebroadcast. pendingMessages and pendingContents carry a sent item between the publish, the
 * upload and the handler steps.
 */
package com.torrerel.zcqapp.chitchat.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.net.FileUploader;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.chitchat.event.ChatCountEvent;
import com.torrerel.zcqapp.chitchat.event.ChatDeletedEvent;
import com.torrerel.zcqapp.chitchat.event.ChatFinishEvent;
import com.torrerel.zcqapp.chitchat.event.ChatLeaveEvent;
import com.torrerel.zcqapp.chitchat.event.ChatSessionEvent;
import com.torrerel.zcqapp.chitchat.event.ChatSettingEvent;
import com.torrerel.zcqapp.chitchat.event.RefreshFinishEvent;
import com.torrerel.zcqapp.chitchat.listener.ChatActionListener;
import com.torrerel.zcqapp.chitchat.model.ChatCountModel;
import com.torrerel.zcqapp.chitchat.model.ChatH5Moedel;
import com.torrerel.zcqapp.chitchat.model.ChatModel;
import com.torrerel.zcqapp.chitchat.model.ChatTellModel;
import com.torrerel.zcqapp.chitchat.model.ChitChatModel;
import com.torrerel.zcqapp.chitchat.model.ContentRealmModel;
import com.torrerel.zcqapp.chitchat.model.FromRealmModel;
import com.torrerel.zcqapp.chitchat.model.RealmHelap;
import com.torrerel.zcqapp.chitchat.request.ChatRecordsRequest;
import com.torrerel.zcqapp.chitchat.service.ChatConnectionManager;
import com.torrerel.zcqapp.chitchat.widget.ChatActionSheet;
import com.torrerel.zcqapp.chitchat.widget.ChatShareDialog;
import com.torrerel.zcqapp.chitchat.widget.ChitTitleBar;
import com.torrerel.zcqapp.main.model2.WorkModel;
import com.torrerel.zcqapp.chitchat.service.MsgPushReceiver;
import com.torrerel.zcqapp.resume.request.ResumePhoneRequest;
import com.torrerel.zcqapp.resume.ui.BResumePostTypeActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.utils.LogUtils2;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.GsonUtils;
import com.torrerel.zcqapp.utils.PhoneCallHelper;
import com.torrerel.zcqapp.users.image.StringUtils2;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.commonbase.util.EventTracker;
import me.iwf.photopicker.PhotoPicker;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.IMqttAsyncClient;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to button clicks and to layout changes of the root view, which are used to tell when the
 * soft keyboard opens or closes. It also takes the adapter's card callbacks (resend image, allow
 * or refuse phone, call) through ChatActionListener.
 */
public class ChatDetialActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener, ChatActionListener {

    /**
     * Static fields are filled by getBundle and shared by every instance of this screen. Other
     * code can read them without a reference to the activity.
     */
    public static String friendName;//会话名称
    /**
     * handleMessage2 compares each incoming message's session id with this value to decide whether
     * to show it here or rebroadcast it. onDestroy resets it to 0.
     */
    public static long friendId;//会话ID
    public final int reconnectDelay = 4000;
    /**
     * Registered in onCreate for the same action that handleMessage2 broadcasts for other
     * sessions, and unregistered in onDestroy.
     */
    private final MsgPushReceiver msgCountReceiver = new MsgPushReceiver();
    /**
     * Passed to the settings screen from the title menu; onRefreshTopDataEvent keeps its quiet and
     * top flags current.
     */
    public static ChitChatModel chatModel; //从Intent中得到的会话信息
    public static int chatType = 1;//会话类型
    public static ChatH5Moedel h5Content;//H5分享信息
    /**
     * Any value other than 1 or 2 means showShareDialog shows nothing.
     */
    public static int h5Share;//H5分享类型 1为链接分享 2为图片分享

    public static String h5ContentImage;//H5分享图片地址
    /**
     * Set from outside this class. It is cleared on the first onResume that sees it, so each
     * request causes exactly one reload.
     */
    public static boolean needReload = false;//为true时在onResume中重新加载会话数据

    private PullRefreshLayout refreshLayout;
    private ChatAdapter chatAdapter;
    private EditText inputEdit;
    private ImageView pictureButton;
    private TextView photoButton;
    private TextView sendButton;
    private TextView cameraView;
    private View sendLineView;
    private LinearLayout toolbar;
    private ChitTitleBar titleBar;
    private ChatActionSheet actionSheet;
    private ChatShareDialog shareDialog;

    /**
     * Index of the next local page to read, at 10 rows a page. loadLocalPage moves it on only when
     * that page actually held rows.
     */
    private int pageIndex = 0;
    /**
     * -1 marks the first server request. loadLocalPage replaces it with the id of the oldest item
     * shown, so the server returns records older than that item.
     */
    private long cursor = -1;
    /**
     * Remembers whether the tool panel should come back when the keyboard closes; onLayoutChange
     * reads it.
     */
    private boolean toolbarShown = false;
    private me.iwf.photopicker.utils.ImageCaptureManager photoPicker;
    /**
     * Passed to the photo picker as its preselection, and replaced with whichever image is sent
     * next.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Holds one entry at index 0: the content for the next image publish. That is the uploaded URL
     * after a successful upload, or the local path for a shared image. sendImageMessage and
     * handler code 9 both read index 0, so it must be filled first.
     */
    private ArrayList<String> pendingContents = new ArrayList<>();
    /**
     * Every publish in this class uses this one topic.
     */
    private String mqttTopic = "test/topic";
    private IMqttAsyncClient mqttClient;
    private Handler messageHandler = new ChatDetialActivity.MessageHandler(ChatDetialActivity.this);
    /**
     * Maps a message key to its adapter item. The key starts as the local sequence for images or
     * the MQTT message id for other types. Code 9 moves an image to its MQTT id, and code 7 looks
     * up and removes by MQTT id.
     */
    private Map<Integer, Object> pendingMessages = new HashMap<>();
    /**
     * Local key for image messages that do not have an MQTT message id yet. It goes up by one
     * after each image, so two images picked in a row get keys 1 and 2.
     */
    private int msgSequence = 1;
    /**
     * Filled as a side effect of getLastMessagePreview.
     */
    private long lastMessageTime = 0L;
    private RealmHelap realmHelper;
    /**
     * Every stored row for this session, read once in initView and again on reload. loadLocalPage
     * pages through this list instead of querying again.
     */
    private List<ContentRealmModel> contents;
    /**
     * True while the list sits at the bottom. New incoming messages then scroll into view;
     * otherwise they are appended without moving the list.
     */
    private boolean autoScroll = false;
    private WorkModel workModel;
    private String resumeId;
    private View resumeEntryView;
    /**
     * Comes from the "index" extra. autoSendResumeCard clears it after sending, so the card goes
     * out once per screen.
     */
    private boolean pendingResumeCard;
    /**
     * Kept in a field because the call can happen later, from the case-33 permission result, after
     * the request callback has returned.
     */
    private String phoneNumber;
    private int code;

    /**
     * Holds the activity only weakly, so queued messages do not keep a closed screen alive.
     * Messages that arrive after the activity is collected are dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<ChatDetialActivity> activityRef;

        public MessageHandler(ChatDetialActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null) {
                activityRef.get().handleMessage2(msg);
            }
        }
    }

    /**
     * Pulling for more loads the next older page. The bottom and scrolling callbacks keep
     * autoScroll in step with whether the user is at the end of the list.
     */
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {

        @Override
        public void onLoadMore() {// 加载更多事件

            // The field pageIndex is passed here; loadLocalPage advances it only when the page
            // held rows.
            loadLocalPage(pageIndex);
            // Turned off so that messages arriving while older history is being read do not pull
            // the list back to the bottom.
            autoScroll = false;

        }

        @Override
        public void onRefresh() {
        }

        @Override
        public void onRefreshing(boolean refreshing) {
        }

        public void onArrivedBottom() {// 滑动到底部

            autoScroll = true;

        }

        public void onScrolling(boolean arrivedButtom) {// 滑动中

            autoScroll = arrivedButtom;

        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {// 用户手动滑动时,滑动中

        }

        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {// 滑动状态变化

        }

    };

    /**
     * 重新发送聊天图片
     */
    @Override
    public void onResendImage(final ChatModel chatModel) {
        if (chatModel != null) {
            actionSheet.showPopup();
            actionSheet.setActionText("重新发送");
            actionSheet.setOnActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionSheet.dismissPopup();
                    uploadChatImage(chatModel);
                    chatModel.isupLoad = true;
                    chatAdapter.updateItem(chatModel);
                }
            });
        }
    }

    @Override
    public void onRefusePhone(final ChatModel chatModel) {
        boolean findContentId = false;
        if (realmHelper != null) {
            findContentId = realmHelper.findContentId(chatModel.getId());
        } else {
            return;
        }
        if (findContentId) {
            final ChatTellModel tellModel = chatModel.getChatTellModel();
            if (tellModel != null) {
                sendPhoneStatusMessage("拒绝商家获取我的手机号码", 2, tellModel.getmResumeId());
                // The handler message posted by sendPhoneStatusMessage is queued and runs later on
                // the main looper. appendChatMessage reads this field when it builds the result
                // card, so it is set in time.
                this.resumeId = tellModel.getmResumeId();
                final Map<String, Object> content = new HashMap<>();
                content.put("content", tellModel.getContent());
                // The stored card status is 3 for refused here and 2 for agreed in
                // onAllowPhone. The result message sent above uses 2 for refused and 1 for
                // agreed.
                content.put("status", 3);
                content.put("resumeId", tellModel.getmResumeId());
                realmHelper.updateContent(chatModel.getId(), GsonUtils.mapToJson(content));
                // Matches on the server message id. Only items with the same id as the tapped card
                // take the new content and status.
                chatAdapter.updateItems(new BaseCardAdapter.ItemMatchCallback<Object>() {

                    @Override
                    public void onMatch(int index, Object item) {
                        applyUpdate(index, (ChatModel) item);
                    }

                    @Override
                    public boolean isMatch(int index, Object item) {
                        return isSameMessage(index, (ChatModel) item);
                    }

                    boolean isSameMessage(int position, ChatModel itemModel) {
                        return itemModel != null && itemModel.getId() == chatModel.getId();
                    }

                    void applyUpdate(int position, ChatModel itemModel) {
                        if (itemModel != null) {
                            itemModel.setContent(GsonUtils.mapToJson(content));
                            // The same tellModel instance is given to the matched item, so its
                            // status change is seen by every holder of that card.
                            tellModel.setStatus(3);
                            itemModel.setChatTellModel(tellModel);
                        }
                    }

                });
            }
        }
    }

    @Override
    public void onAllowPhone(final ChatModel chatModel) {
        boolean findContentId = false;
        if (realmHelper != null) {
            findContentId = realmHelper.findContentId(chatModel.getId());
        } else {
            return;
        }
        if (findContentId) {
            final ChatTellModel tellModel = chatModel.getChatTellModel();
            if (tellModel != null) {
                sendPhoneStatusMessage("同意商家获取我的手机号码", 1, tellModel.getmResumeId());
                this.resumeId = tellModel.getmResumeId();
                final Map<String, Object> content = new HashMap<>();
                content.put("content", tellModel.getContent());
                content.put("status", 2);
                content.put("resumeId", tellModel.getmResumeId());
                realmHelper.updateContent(chatModel.getId(), GsonUtils.mapToJson(content));

                chatAdapter.updateItems(new BaseCardAdapter.ItemMatchCallback<Object>() {

                    @Override
                    public void onMatch(int index, Object item) {
                        applyUpdate(index, (ChatModel) item);
                    }

                    @Override
                    public boolean isMatch(int index, Object item) {
                        return isSameMessage(index, (ChatModel) item);
                    }

                    boolean isSameMessage(int position, ChatModel itemModel) {
                        return itemModel != null && itemModel.getId() == chatModel.getId();
                    }

                    void applyUpdate(int position, ChatModel itemModel) {
                        if (itemModel != null) {
                            itemModel.setContent(GsonUtils.mapToJson(content));
                            tellModel.setStatus(2);
                            itemModel.setChatTellModel(tellModel);
                        }
                    }

                });
            }
        }
    }

    @Override
    public void onPhoneWait(ChatModel chatModel) {
        ChatTellModel tellModel = chatModel.getChatTellModel();
        if (tellModel != null) {
            requestPhoneNumber(tellModel.getmResumeId());
        }
    }

    /**
     * parseJson runs first and saves the number; updateUI then dials if call permission is already
     * held. If it is not, the case-33 result in onRequestPermissionsResult dials the saved number
     * once permission is granted. A non-200 code shows the server's message instead.
     */
    private void requestPhoneNumber(String resumeId) {
        ResumePhoneRequest request = new ResumePhoneRequest(resumeId);
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject json, boolean cached) throws Exception {
                super.parseJson(json, cached);
                if (mCode == 200) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        phoneNumber = data.optString("phoneNumber");
                    }
                }
            }

            @Override
            public void updateUI(String rawJsonData, boolean cached) {
                super.updateUI(rawJsonData, cached);
                if (mCode == 200) {
                    if (PhoneCallHelper.getInstance().checkCallPermission(ChatDetialActivity.this)) {
                        PhoneCallHelper.getInstance().callPhone(ChatDetialActivity.this, phoneNumber);
                    }
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
            }
        });
    }

    /**
     * Dispatches on msg.what: 1 is an incoming server message, 2 and 3 are connection state, 4 and
     * 13 send an image, 5 and 7 mark a failed send, 9 re-keys an image after publish, and 6, 10,
     * 12, 14 and 15 add the sender's own text, job, link, phone-request and phone-result items.
     * Codes 1, 2, 3 and 7 are not posted in this class; the handler is handed to
     * ChatConnectionManager in initView.
     */
    private void handleMessage2(Message msg) {
        //服务器返下发消息
        if (msg.what == 1) {
            JSONObject json = null;
            try {
                json = new JSONObject((String) msg.obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final ChatModel chatModel = new ChatModel(json);
            // A read receipt is published for every incoming message, including those for other
            // sessions. markMessageRead skips ids of 0 or less.
            markMessageRead(chatModel.getId());
            // 不是进行中的聊天消息，找广播通知
            if (chatModel.getSessionId() != friendId) {
                // A message for another session goes out as a broadcast limited to this app's
                // package, on the same action that msgCountReceiver listens for.
                Intent intent = new Intent();
                intent.setAction("PUSH_CHAT_MSG_ACTION");
                intent.setPackage(getPackageName());
                intent.putExtra("chatModel", chatModel);
                sendBroadcast(intent);
            } else {
                //普通消息处理
                if (chatModel.getType() == -1) {
                    //-1为,自己发的聊天消息发送成功，服务器返回聊天消息ID,刷新界面
                    chatAdapter.updateItems(new BaseCardAdapter.ItemMatchCallback<Object>() {

                        @Override
                        public void onMatch(int index, Object item) {
                            applyUpdate(index, (ChatModel) item);
                        }

                        @Override
                        public boolean isMatch(int index, Object item) {
                            return isSameMessage(index, (ChatModel) item);
                        }

                        boolean isSameMessage(int position, ChatModel itemModel) {
                            return itemModel != null && itemModel.getId() == chatModel.getLocalMessageId();
                        }

                        void applyUpdate(int position, ChatModel itemModel) {
                            if (itemModel != null) {
                                // The local timestamp id is swapped for the server id. The item is
                                // saved only after that, so the store keeps the server id that
                                // later paging and card lookups use.
                                itemModel.setId(chatModel.getFinalMessageId());
                                itemModel.setCreateAt(chatModel.getCreateAt());
                                saveChatModel(itemModel, true);
                            }
                        }

                    });
                }
                //类型大于0的消息保存并显示
                if (chatModel.getType() > 0) {
                    saveChatModel(chatModel, false);
                    //如果滑到底部滚动底部
                    if (autoScroll) {
                        chatAdapter.addItem(chatModel);
                        refreshLayout.scrollToPosition(chatAdapter.getItemCount() - 1);
                    } else {
                        chatAdapter.addItem(chatModel);
                    }
                }
            }

        } else if (msg.what == 2) {
            LogUtils2.log("TAG", "-------连接成功---");
        } else if (msg.what == 3) {
            LogUtils2.log("TAG", "-------连接失败，系统正在重连---");
        } else if (msg.what == 4) {
            //发送图片消息
            String content = (String) msg.obj;
            // The item is created under key msgSequence first, and uploadChatImage then reads it
            // back from pendingMessages. msgSequence is raised only afterwards, so the key used
            // for the upload matches the one just stored.
            addChatMessage(System.currentTimeMillis(), msgSequence, content, ChatModel.TYPE_PIC, false);
            uploadChatImage(((ChatModel) pendingMessages.get(msgSequence)));
            msgSequence += 1;
        } else if (msg.what == 5) {//图片发送失败刷新UI
            // Posted by uploadChatImage when an upload fails. The item is found by its timestamp
            // id.
            final ChatModel chatModel = (ChatModel) msg.obj;
            chatAdapter.updateItems(new BaseCardAdapter.ItemMatchCallback<Object>() {

                @Override
                public void onMatch(int index, Object item) {
                    applyUpdate(index, (ChatModel) item);
                }

                @Override
                public boolean isMatch(int index, Object item) {
                    return isSameMessage(index, (ChatModel) item);
                }

                boolean isSameMessage(int position, ChatModel itemModel) {
                    return itemModel != null && chatModel != null && itemModel.getId() == chatModel.getId();
                }

                void applyUpdate(int position, ChatModel itemModel) {
                    if (itemModel != null) {
                        // Clears both flags so the item can be resent; onResendImage sets isupLoad
                        // back to true.
                        itemModel.isLoagin = false;
                        itemModel.isupLoad = false;
                    }
                }

            });
        } else if (msg.what == 6) {//添加自己发送信息
            // The Message does not carry the text, so it is read again from the input box.
            // appendChatMessage then clears the box for text items.
            String content = inputEdit.getText().toString().trim();
            int messageId = msg.arg1;
            addChatMessage((long) msg.obj, messageId, content, ChatModel.TYPE_TEXT, false);
        } else if (msg.what == 7) {//处理发送失败 刷新UI
            // arg1 is an MQTT message id, matching the keys put in by code 6, 9, 10, 12, 14 or 15.
            // An id with no pending entry is ignored.
            final int messageId = msg.arg1;
            final ChatModel original = (ChatModel) pendingMessages.get(messageId);
            if (original != null) {
                pendingMessages.remove(messageId);
                chatAdapter.updateItems(new BaseCardAdapter.ItemMatchCallback<Object>() {

                    @Override
                    public void onMatch(int index, Object item) {
                        applyUpdate(index, (ChatModel) item);
                    }

                    @Override
                    public boolean isMatch(int index, Object item) {
                        return isSameMessage(index, (ChatModel) item);
                    }

                    boolean isSameMessage(int position, ChatModel chatModel) {
                        return chatModel != null && chatModel.getMsgId() == messageId;
                    }

                    void applyUpdate(int position, ChatModel chatModel) {
                        if (chatModel != null) {
                            // On this path, isLoagin true is the failed state; code 5 sets the
                            // same flag to false.
                            chatModel.isLoagin = true;
                            if (chatModel.getType() == ChatModel.TYPE_PIC) {
                                //如果为图片消息还原消息内容为发送图片路径
                                chatModel.setContent(original.getContent());
                            }
                        }
                    }

                });
            }
        } else if (msg.what == 9) {//图片消息服务器确认收到处理 刷新UI
            // Example: an image stored under local key 3 is published and gets MQTT id 57. Key 3
            // is removed and 57 added, so a later code 7 with arg1 57 finds this item.
            ChatModel chatModel = (ChatModel) msg.obj;
            int oldMsgId = chatModel.getMsgId();
            int messageId = msg.arg1;
            // 用服务器消息ID替换本地消息ID
            chatModel.setMsgId(messageId);
            // 替换发送的时候消息内容
            chatModel.setContent(pendingContents.get(0));

            pendingMessages.remove(oldMsgId);
            pendingMessages.put(messageId, chatModel);
        } else if (msg.what == 10) {//职位消息服务器确认收到处理 刷新UI
            addChatMessage((long) msg.obj, msg.arg1, "职位发布中", ChatModel.TYPE_JOB, false);
            // Cleared so that a later first-page load, which sends a job message whenever
            // workModel is set, does not send the same job again.
            workModel = null;
        } else if (msg.what == 12) {//H5消息服务器确认收到处理 刷新UI
            addChatMessage((long) msg.obj, msg.arg1, "链接发布中", ChatModel.TYPE_H5, false);
        } else if (msg.what == 13) {//分享图片消息发送
            // Unlike code 4, a shared image is not uploaded first. Its local path is put straight
            // into pendingContents and published.
            String imagePath = (String) msg.obj;
            addChatMessage(System.currentTimeMillis(), msgSequence, imagePath, ChatModel.TYPE_PIC, false);
            ChatModel chatModel = ((ChatModel) pendingMessages.get(msgSequence));

            pendingContents.clear();
            pendingContents.add(imagePath);
            sendImageMessage(chatModel);
            msgSequence += 1;
        } else if (msg.what == 14) {//电话消息服务器确认收到处理 刷新UI
            addChatMessage((long) msg.obj, msg.arg1, "询问电话发布中", ChatModel.TYPE_TELL, false);
        } else if (msg.what == 15) {//电话消息服务器确认收到处理 刷新UI
            // arg2 carries the status, 1 for agreed and 2 for refused, and appendChatMessage uses
            // it to pick the card text.
            appendChatMessage((long) msg.obj, msg.arg1, "电话是否允许结果发送中", ChatModel.TYPE_TELL_RESULT, false, msg.arg2);
        }
    }

    /**
     * 新建一条聊天消息
     */
    private void addChatMessage(long id, int msgId, final String content, int type, boolean loagin) {
        appendChatMessage(id, msgId, content, type, loagin, 0);
    }

    /**
     * Builds the sender's own item as seen locally. The sender comes from UserManager, the payload
     * depends on the type, and the item is appended, scrolled to and stored in pendingMessages
     * under msgId. The id argument is the timestamp sent as "id", which a later type -1
     * acknowledgement uses to find this item.
     */
    private void appendChatMessage(long id, int msgId, final String content, int type, boolean loagin, int state) {
        ChatModel chatModel = new ChatModel();
        chatModel.setId(id);
        chatModel.setMsgId(msgId);
        chatModel.setContent(content);
        chatModel.setSessionId(friendId);
        chatModel.setType(type);
        chatModel.setCreateAt(System.currentTimeMillis());

        ChatModel.FromBean fromBean = new ChatModel.FromBean();
        fromBean.setId(UserManager.getInstance().getUserId());
        // When authTypeStatus is 1, the nick shown is the company name and user name joined by
        // "-". Otherwise it is the plain nickname, or the fixed placeholder name when that is
        // empty.
        if (UserManager.getInstance().getAuthTypeStatus() == 1) {
            UserModel model = getCurrentUser();
            if (model == null) {
                fromBean.setNick(!TextUtils.isEmpty(UserManager.getInstance().getNickname()) ? UserManager.getInstance().getNickname() : "示例用户");
            } else {
                fromBean.setNick(!TextUtils.isEmpty(model.userName) ? model.companyName + "-" + model.userName : "示例用户");
            }
        } else {
            fromBean.setNick(!TextUtils.isEmpty(UserManager.getInstance().getNickname()) ? UserManager.getInstance().getNickname() : "示例用户");
        }
        if (UserManager.getInstance().getUserModel() != null) {
            // With no avatar, or no user model at all, a fixed logo image address is used.
            fromBean.setAvatar(!TextUtils.isEmpty(UserManager.getInstance().getUserModel().avatar) ? UserManager.getInstance().getUserModel().avatar : "http://assets.cdn.example/logo/logo-120.png");
        } else {
            fromBean.setAvatar("http://assets.cdn.example/logo/logo-120.png");
        }
        chatModel.setFrom(fromBean);
        chatModel.isLoagin = loagin;
        //清空文本输入框数据
        if (type == ChatModel.TYPE_TEXT) {
            inputEdit.setText("");
        } else if (type == ChatModel.TYPE_JOB) {
        // Job and H5 items read the current workModel and h5Content fields, so these must still
        // hold the sent values when the handler runs.
        chatModel.setWorkModel(workModel);
        }else if(type==ChatModel.TYPE_H5){
        chatModel.setChatH5Moedel(h5Content);
        } else if (type == ChatModel.TYPE_TELL) {
            ChatTellModel tellModel = new ChatTellModel();
            tellModel.setContent("您好，我这里有很多合适您的岗位，希望能获得您的简历电话，方便进一步沟通～");
            tellModel.setStatus(1);
            chatModel.setChatTellModel(tellModel);
        } else if (type == ChatModel.TYPE_TELL_RESULT) {
            ChatTellModel tellModel = new ChatTellModel();
            // A state other than 1 or 2 leaves the card text unset but still stores that state.
            if (state == 2) {
                tellModel.setContent("拒绝商家获取我的手机号码");
            } else if (state == 1) {
                tellModel.setContent("同意商家获取我的手机号码");
            }
            tellModel.setStatus(state);
            tellModel.setmResumeId(resumeId);
            chatModel.setChatTellModel(tellModel);
        }
        chatAdapter.addItem(chatModel);
        refreshLayout.scrollToPosition(chatAdapter.getItemCount() - 1);
        // A put with the same msgId replaces the earlier entry.
        pendingMessages.put(msgId, chatModel);
    }

    /**
     * 获取自己的用户信息
     */
    private UserModel getCurrentUser() {
        return UserManager.getInstance().getUserModel();
    }

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            friendName = bundle.getString("friendName", "");
            friendId = bundle.getLong("friendId", 0);
            chatType = bundle.getInt("CHAT_TYPE", 1);
            chatModel = bundle.getParcelable("chatModel");
            workModel = bundle.getParcelable("wid");
            h5Content = bundle.getParcelable("H5_CONTENT");
            h5Share = bundle.getInt("H5_SHARE");
            h5ContentImage = bundle.getString("H5_CONTENTIMAGE");
            resumeId = bundle.getString("ResumeId");
            code = bundle.getInt("code",0);
            pendingResumeCard = bundle.getBoolean("index", false);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册广播接收器  推送消息的计数广播
        registerReceiver(msgCountReceiver,new IntentFilter("PUSH_CHAT_MSG_ACTION"));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(com.torrerel.zcqapp.R.layout.activity_chat_detial);
        // Changes in root view height are how onLayoutChange detects the keyboard opening and
        // closing.
        getRootView().addOnLayoutChangeListener(this);

        titleBar = findViewById(com.torrerel.zcqapp.R.id.title_bar);
        titleBar.setTitle(friendName);
        titleBar.showTitleMenuBtn();
        titleBar.setMenuIcon(com.torrerel.zcqapp.R.drawable.icon_chat_setting_image);
        titleBar.setTitleMenuBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatDetialActivity.this, ChatSettingActivity.class);
                intent.putExtra("chatModel", chatModel);
                startActivity(intent);
            }
        });
        // Starts from the count in the shared singleton; onRefreshNumView updates it afterwards.
        updateBackButtonCount(ChatCountModel.getInstance().mCount);

        chatAdapter = new ChatAdapter(this,this);
        refreshLayout = (PullRefreshLayout) findViewById(com.torrerel.zcqapp.R.id.listview);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        refreshLayout.setAdapter(chatAdapter);

        inputEdit = (EditText) findViewById(com.torrerel.zcqapp.R.id.chat_edit_view);
        pictureButton = (ImageView) findViewById(com.torrerel.zcqapp.R.id.picture_image);
        pictureButton.setOnClickListener(this);
        sendButton = (TextView) findViewById(com.torrerel.zcqapp.R.id.send_text_view);
        sendButton.setOnClickListener(this);


        sendLineView = (View) findViewById(com.torrerel.zcqapp.R.id.send_line_down_view);

        toolbar = (LinearLayout) findViewById(com.torrerel.zcqapp.R.id.toolbar);
        photoButton = (TextView) findViewById(com.torrerel.zcqapp.R.id.toolbar_photo);
        cameraView = (TextView) findViewById(com.torrerel.zcqapp.R.id.toolbar_camera);
        cameraView.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        View touch = findViewById(com.torrerel.zcqapp.R.id.touch);
        resumeEntryView = findViewById(com.torrerel.zcqapp.R.id.b_relative_layout);
        resumeEntryView.setOnClickListener(this);
        updateResumeEntryVisibility();

        // Touching the list area closes the keyboard and the tool panel. Returning false lets the
        // touch carry on to the views underneath.
        touch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputPanel();
                return false;
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Length counts spaces, so whitespace alone shows the send button; sendTextMessage
                // trims the text and rejects it as empty.
                int length = editable.length();
                if (length > 0) {
                    pictureButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    pictureButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }
            }
        });

        // The handler is set before connect, so connection callbacks reach this screen. The client
        // is read after connect; if it is null, every send method skips publishing without a
        // message.
        ChatConnectionManager connectionManager = ChatConnectionManager.getInstance(true);
        connectionManager.setHandler(messageHandler);
        connectionManager.connect();
        mqttClient = connectionManager.getClient();

        realmHelper = RealmHelap.getmInstance();
        // Reads the whole session once; later pages come from this list, starting again at page 0.
        contents = realmHelper.finaContentAll(friendId);
        pageIndex = 0;
        loadLocalPage(pageIndex);
        actionSheet = new ChatActionSheet(this);
        photoPicker = new me.iwf.photopicker.utils.ImageCaptureManager(this);
    }

    private void updateResumeEntryVisibility() {
        // The resume entry is shown only when authTypeStatus is 1, the same check
        // autoSendResumeCard and the sender's nick use.
        if (UserManager.getInstance().getAuthTypeStatus() == 1) {
            resumeEntryView.setVisibility(View.VISIBLE);
        } else {
            resumeEntryView.setVisibility(View.GONE);
        }
    }

    /**
     * Called after the first page loads. A link share publishes at once on confirm. An image share
     * posts handler code 13 with the image path, or shows a toast and stops if the path is empty.
     */
    private void showShareDialog() {
        if (h5Share == 1 || h5Share == 2) {
            shareDialog = new ChatShareDialog(this);
            shareDialog.showPopup();
            if (h5Share == 1) {
                shareDialog.setShareLink(friendName, h5Content, h5Share);
            } else {
                shareDialog.setShareImage(friendName, h5ContentImage, h5Share);
            }
            shareDialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareDialog.dismissPopup();
                    if (h5Share == 1) {
                        sendH5Message();
                    } else {
                        List<String> images = new ArrayList<>();
                        if (TextUtils.isEmpty(h5ContentImage)) {
                            ToastHelper.getInstance().setText("图片出错，请重新选择").show();
                            return;
                        }
                        images.add(h5ContentImage);
                        selectedPhotos.clear();
                        selectedPhotos.addAll(images);
                        Message message = new Message();
                        message.what = 13;
                        message.obj = images.get(0);
                        messageHandler.sendMessage(message);

                    }
                }
            });
            shareDialog.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareDialog.dismissPopup();
                }
            });
        }
    }

    /**
     * Sends the phone-request card once, and only when a resumeId was passed, the "index" flag was
     * set and authTypeStatus is 1. Clearing the flag stops a later reload in onResume from sending
     * it again.
     */
    private void autoSendResumeCard() {
        if (!StringUtils.isEmpty(resumeId) && pendingResumeCard) {
            if (UserManager.getInstance().getAuthTypeStatus() == 1) {
                sendResumeCard();
                pendingResumeCard = false;
            }
        }
    }

    /**
     * Publishes the job as type 5, with the serialized workModel as content, at QoS 1 and not
     * retained. The delivery token's MQTT message id and the timestamp used as "id" are passed to
     * handler code 10, which creates the local item. A publish exception only shows a network
     * toast, and no item is added.
     */
    private void sendJobMessage() {
        Map<String, Object> content = new HashMap<>();
        long timestampId = System.currentTimeMillis();
        content.put("id", timestampId);
        content.put("sessionId", friendId);
        content.put("type", 5);
        content.put("content", GsonUtils.mapToJson(workModel));
        content.put("createAt", 0);
        JSONObject chatMessage = new JSONObject(content);
        final String chatStr = chatMessage.toString();
        MqttMessage mqttMessage = new MqttMessage(chatStr.getBytes());
        mqttMessage.setQos(1);
        mqttMessage.setRetained(false);

        if (mqttClient != null) {
            try {
                //首先拿到 deliveryToken 从 deliveryToken 中拿到 messageId
                int messageId = mqttClient.publish(mqttTopic, mqttMessage).getMessageId();
                Message message = new Message();
                message.what = 10;
                message.arg1 = messageId;
                message.obj = timestampId;
                messageHandler.sendMessage(message);
            } catch (MqttException e) {
                e.printStackTrace();
                ToastHelper.getInstance().setText("网络错误,请检查网络").show();
            }

        }
    }

    /**
     * The link details are nested as their own JSON string, with an empty id and type 3, inside an
     * outer type-3 message. onPause sets h5Content to null, so this sends nothing after the screen
     * has been left.
     */
    private void sendH5Message() {
        if (h5Content != null) {
            Map<String, Object> contentTwo = new HashMap<>();
            contentTwo.put("id", "");
            contentTwo.put("title", h5Content.getTitle());
            contentTwo.put("image", h5Content.getImage());
            contentTwo.put("url", h5Content.getUrl());
            contentTwo.put("digest", h5Content.getDigest());
            contentTwo.put("type", 3);
            Map<String, Object> content = new HashMap<>();
            long timestampId = System.currentTimeMillis();
            content.put("id", timestampId);
            content.put("sessionId", friendId);
            content.put("type", 3);
            content.put("content", GsonUtils.mapToJson(contentTwo));
            content.put("createAt", 0);
            JSONObject chatMessage = new JSONObject(content);
            final String chatStr = chatMessage.toString();
            MqttMessage mqttMessage = new MqttMessage(chatStr.getBytes());
            mqttMessage.setQos(1);
            mqttMessage.setRetained(false);

            if (mqttClient != null) {
                try {
                    //首先拿到 deliveryToken 从 deliveryToken 中拿到 messageId
                    int messageId = mqttClient.publish(mqttTopic, mqttMessage).getMessageId();
                    Message message = new Message();
                    message.what = 12;
                    message.obj = timestampId;
                    message.arg1 = messageId;
                    messageHandler.sendMessage(message);
                } catch (MqttException e) {
                    e.printStackTrace();
                    ToastHelper.getInstance().setText("网络错误,请检查网络").show();
                }

            }
        }
    }

    /**
     * 根据情况，显示或者隐藏输入面板
     */
    private void toggleInputPanel() {
        // A visible panel with a non-zero height means the tool panel is showing, so the call
        // switches to the keyboard. Otherwise it hides the keyboard and shows the panel.
        // onLayoutChange sets the panel height to 0 while the keyboard is up, which sends a second
        // tap down the else branch.
        if (toolbar.getVisibility() == View.VISIBLE && getToolbarHeight() > 0) {
            showKeyBoard(inputEdit);
            toolbarShown = false;
            sendLineView.setVisibility(View.GONE);
            inputEdit.requestFocus();
        } else {
            hideKeyBoard(inputEdit);
            toolbarShown = true;
            toolbar.setVisibility(View.VISIBLE);
            sendLineView.setVisibility(View.VISIBLE);
            inputEdit.clearFocus();
        }
        if (refreshLayout != null) {
            refreshLayout.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    /**
     * 从网络加载聊天记录
     *
     * @param cursor 此次分页的游标
     */
    private void loadChatRecords(final long cursor) {
        ChatRecordsRequest recordsRequest = new ChatRecordsRequest(String.valueOf(friendId), cursor);
        netUtil.request(recordsRequest, new JsonResponseCallback() {
            ArrayList<ChatModel> records;

            @Override
            public void parseJson(JSONObject json, boolean cached) throws Exception {
                super.parseJson(json, cached);
                if (mCode == 200) {
                    records = new ArrayList<>();
                    JSONObject dataJson = json.optJSONObject("data");
                    JSONArray recordsJson = dataJson.optJSONArray("records");
                    if (recordsJson != null) {
                        int count = recordsJson.length();
                        //非首次加载或有记录时，更新游标
                        if (cursor != -1 || count > 0) {
                            ChatDetialActivity.this.cursor = json.optJSONObject("data").optLong("cursor");
                        }
                        for (int i = 0; i < count; i++) {
                            JSONObject recordJson = recordsJson.optJSONObject(i);
                            ChatModel chatModel = new ChatModel(recordJson);
                            records.add(chatModel);
                        }
                    }
                    //反转记录顺序
                    Collections.reverse(records);
                }
            }

            @Override
            public void updateUI(String rawJsonData, boolean cached) {
                super.updateUI(rawJsonData, cached);
                if (mCode == 200) {
                    // records is set only when the code is 200, which is why this loop sits behind
                    // the same check.
                    for (int i = 0; i < records.size(); i++) {
                        saveChatModel(records.get(i), false);
                    }

                    if (cursor == -1) {
                        // The first server page acts like the first local page: it posts the
                        // session event, scrolls to the end and sends any pending job, share
                        // dialog or resume card.
                        chatAdapter.setData(cursor == -1, 3, refreshLayout, records, cached);
                        EventBus.getDefault().post(new ChatSessionEvent(friendId));
                        refreshLayout.scrollToPosition(chatAdapter.getItemCount() - 1);
                        if (workModel != null) {
                            sendJobMessage();
                        }
                        showShareDialog();
                        autoSendResumeCard();
                    } else {
                        int previousSize = chatAdapter.getItemCount();
                        chatAdapter.addItemsAtTop(records);
                        // Example: with 10 items shown and 10 older ones added, 20 - 1 - 10 = 9,
                        // so index 9, the newest of the added block, comes into view just above
                        // the items the user was reading.
                        int sizeChanged = chatAdapter.getItemCount() - 1 - previousSize;
                        refreshLayout.scrollToPosition(sizeChanged);
                    }
                }
                // Called on both success and failure codes, and again in onError, so the pull
                // indicator always stops.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                refreshLayout.setRefreshing(false);
            }

        });
    }

    /**
     * Adds the message only if its id is not stored yet. It adds the sender, or refreshes the
     * stored sender's nick and avatar. isMessage is passed through to the store unchanged.
     */
    private void saveChatModel(ChatModel chatModel, boolean isMessage) {
        if (chatModel != null) {
            if (!realmHelper.findContentId(chatModel.getId())) {
                realmHelper.onAddContentData(chatModel, isMessage);
            }
            if (!realmHelper.finaFromId(chatModel.getFrom().getId())) {
                realmHelper.onAddFromData(chatModel.getFrom());
            } else {
                realmHelper.updateFromAvatarNick(chatModel.getFrom().getId(), chatModel.getFrom().getNick(), chatModel.getFrom().getAvatar());
            }
        }
    }

    /**
     * 先从realm数据库分页拉取数据
     * 若本地数据不足，从服务器加载历史聊天记录
     */
    private void loadLocalPage(int pageIndex) {
        if (contents != null && contents.size() != 0) {
            int sizePage = contents.size();
            ArrayList<ChatModel> list = new ArrayList<>();
            int endIndex = pageIndex * 10 + 10;
            // Example: with 25 rows, page 0 reads rows 0 to 9, page 1 rows 10 to 19, and page 2
            // rows 20 to 24.
            for (int i = pageIndex * 10; i < Math.min(endIndex, sizePage); i++) {
                ContentRealmModel contentModel = contents.get(i);
                ChatModel chatModel = new ChatModel();
                chatModel.setId(contentModel.getId());
                chatModel.setSessionId(contentModel.getSessionId());
                chatModel.setType(contentModel.getType());
                chatModel.setContent(contentModel.getContent());
                chatModel.setContentModel(contentModel.getContent());
                chatModel.setCreateAt(contentModel.getCreateAt());
                FromRealmModel model = realmHelper.findFrom(contentModel.getFromId());
                ChatModel.FromBean fromBean = new ChatModel.FromBean();
                fromBean.setId(model.getId());
                fromBean.setNick(model.getNick());
                fromBean.setAvatar(model.getAvatar());
                fromBean.setType(model.getType());
                fromBean.setCompanyId(model.getCompanyId());
                fromBean.setStatus(model.getStatus());
                chatModel.setFrom(fromBean);
                list.add(chatModel);
            }
            // With 25 stored rows, page 3 gives 30 > 25 and falls through to the server. With
            // exactly 20 rows, page 2 gives 20, which is not below 20, so page 2 is the first
            // to go to the server.
            if (pageIndex * 10 < sizePage) {
                if (pageIndex == 0) {
                    EventBus.getDefault().post(new ChatSessionEvent(friendId));
                }
                Collections.reverse(list);
                this.pageIndex += 1;
                appendRecords(list, pageIndex);
            } else {
                if (chatAdapter.getItemCount() > 0) {
                    // Item 0 is the oldest one shown, so the server continues from just before it.
                    cursor = ((ChatModel) chatAdapter.getItem(0)).getId();
                }
                loadChatRecords(cursor);

            }
        } else {
            // With no stored rows the server is asked directly, using whatever cursor the field
            // holds, which is -1 on a first open or reload.
            loadChatRecords(cursor);
        }
    }

    /**
     * itemCount is the page index that was loaded, not a count of items. 0 replaces the data and
     * runs the first-load steps; any other value adds the page at the top, with the same scroll
     * offset as loadChatRecords.
     */
    private void appendRecords(ArrayList<ChatModel> list, long itemCount) {
        if (itemCount == 0) {
            chatAdapter.setData(itemCount == 0, 3, refreshLayout, list, false);
            refreshLayout.scrollToPosition(chatAdapter.getItemCount() - 1);
            if (workModel != null) {
                sendJobMessage();
            }
            showShareDialog();
            autoSendResumeCard();
        } else {
            int previousSize = chatAdapter.getItemCount();
            chatAdapter.addItemsAtTop(list);
            int sizeChanged = chatAdapter.getItemCount() - 1 - previousSize;
            refreshLayout.scrollToPosition(sizeChanged);
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page timing with the analytics agent; onPause ends it.
        TCAgent.onPageStart(ZcqApplication.instance(), "互聊页面");
        EventTracker.onEvent("聊天会话页面", "聊天会话页面加载", 100015, EventTracker.buildParams("sessionId", friendId + ""));
        // Reload clears the adapter, reads the store again and resets page and cursor before
        // loading. It also empties pendingMessages, so late handler results for earlier sends no
        // longer find their items.
        if (needReload) {
            needReload = false;
            //重新加载当前会话
            titleBar.setTitle(friendName);
            chatAdapter.clear();
            pageIndex = 0;
            contents = realmHelper.finaContentAll(friendId);
            cursor = -1;
            loadLocalPage(pageIndex);
            if (pendingMessages.size() > 0) {
                pendingMessages.clear();
            }
        }

    }

    @Override
    protected void onPause() {
        // Arguments are evaluated left to right, so getLastMessagePreview runs first and sets
        // lastMessageTime before that field is read for the same event.
        EventBus.getDefault().post(new ChatLeaveEvent(friendId, getLastMessagePreview(), lastMessageTime));
        TCAgent.onPageEnd(ZcqApplication.instance(), "互聊页面");
        EventTracker.onEvent("聊天会话页面", "聊天会话页面切出", 100016, EventTracker.buildParams("sessionId", friendId + ""));
        onEndLoading();
        // Cleared so that sendH5Message does nothing after the screen has been left.
        h5Content = null;
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        //防止多次点击
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (v == sendButton) {
            sendTextMessage();
            autoScroll = true;
        } else if (v == pictureButton) {
            // The picture button also dismisses any loading indicator and turns on auto-scroll, so
            // the list stays at the bottom while the panel opens.
            toggleInputPanel();
            onEndLoading();
            autoScroll = true;
        } else if (v == photoButton) {
            // If permission is missing, checkCameraPermission has already asked for it, and the
            // user must tap again after granting.
            if (checkCameraPermission()) {
                // The picker allows one photo, with a camera entry and no GIFs. Its result comes
                // back through onActivityResult with request code 233 or 666.
                PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setShowGif(false).setSelected(selectedPhotos).start(this);
                hideInputPanel();
            }else {
                ToastHelper.getInstance().setText("请您前往'设置'，请您打开手机存储及相机权限").show();
            }
        } else if (v == cameraView) {
            if (checkCameraPermission()) {
                openCamera();
            }else {
                ToastHelper.getInstance().setText("请您前往'设置'，请您打开手机存储及相机权限").show();
            }
        } else if (v == resumeEntryView) {
            // Request code 106 brings back the chosen job, which onActivityResult publishes.
            Intent intent = new Intent(this, BResumePostTypeActivity.class);
            intent.putExtra("type", 1);
            startActivityForResult(intent,106);
        }
    }

    /**
     * The capture result comes back as request code 1. A failure to create the file or to find a
     * camera app is only logged, and nothing is shown to the user.
     */
    private void openCamera() {
        try {
            Intent intent = photoPicker.dispatchTakePictureIntent();
            startActivityForResult(intent,1);
        } catch (IOException e) {
            e.printStackTrace();
        }catch (ActivityNotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * 发送一条聊天图片消息
     */
    private void sendImageMessage(final ChatModel chatModel) {
        if (null == chatModel) {
            ToastHelper.getInstance().setText("图片发送失败").show();
            return;
        }
        Map<String, Object> content = new HashMap<>();
        content.put("id", chatModel.getId());
        content.put("sessionId", friendId);
        content.put("type", 2);
        content.put("content", pendingContents.get(0));
        content.put("createAt", 0);
        JSONObject chatMessage = new JSONObject(content);
        final String chatStr = chatMessage.toString();
        MqttMessage mqttMessage = new MqttMessage(chatStr.getBytes());
        mqttMessage.setQos(1);
        if (mqttClient != null) {
            try {
                //首先拿到 deliveryToken 从 deliveryToken 中拿到 messageId
                int messageId = mqttClient.publish(mqttTopic, mqttMessage).getMessageId();
                Message message = new Message();
                message.what = 9;
                message.obj = chatModel;
                message.arg1 = messageId;
                messageHandler.sendMessage(message);

            } catch (MqttException e) {
                e.printStackTrace();
                ToastHelper.getInstance().setText("网络错误,请检查网络").show();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results need RESULT_OK and extras. Only the first photo is sent, through handler
        // code 4, which adds the item and uploads it.
        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            selectedPhotos.clear();
            if (photos != null) {
                selectedPhotos.addAll(photos);
                Message message = new Message();
                message.what = 4;
                message.obj = photos.get(0);
                messageHandler.sendMessage(message);
            }
        } else if (requestCode == 1) {
            // The camera path is read from the capture manager. A new manager is made here if the
            // field is null, though a manager made this way may hold no path, and then the
            // empty-path toast is shown.
            if (RESULT_OK != resultCode) {
                return;
            }
            if (photoPicker == null) {
                photoPicker = new me.iwf.photopicker.utils.ImageCaptureManager(ChatDetialActivity.this);
            }
            photoPicker.galleryAddPic();
            String filePath = photoPicker.getCurrentPhotoPath();
            List<String> images = new ArrayList<>();
            if (TextUtils.isEmpty(filePath)) {
                ToastHelper.getInstance().setText("图片出错，请重新选择").show();
                return;
            }
            images.add(filePath);
            selectedPhotos.clear();
            selectedPhotos.addAll(images);
            Message message = new Message();
            message.what = 4;
            message.obj = images.get(0);
            messageHandler.sendMessage(message);
        } else if (requestCode == 106 && data != null) {
            workModel = data.getParcelableExtra("type");
            if (workModel != null) {
                sendJobMessage();
            }
        }
    }

    /**
     * 聊天图片上传七牛服务器
     */
    private void uploadChatImage(final ChatModel chatModel) {
        File file = new File(chatModel.getContent());
        String key = String.format("%s/%s/%s/%s", "chatImage", DensityUtils.getUploadFolder(), System.currentTimeMillis(), file.getName());

        final FileUploader imageUploader = new FileUploader(3);
        imageUploader.upload(file, key, new FileUploader.SingleUploadListener() {

            @Override
            public void onProgress(String key, int percent) {
                super.onProgress(key, percent);
                // The loading text is refreshed with the percentage on every progress callback.
                onStartLoading("图片发送中" + percent + "%");
            }

            @Override
            public void onSuccess(String key, ResponseInfo info, JSONObject response) {
                // A null response on success neither publishes nor closes the loading indicator.
                if (response != null) {
                    pendingContents.clear();
                    pendingContents.add(response.optString("url"));
                    sendImageMessage(chatModel);
                    ToastHelper.getInstance().setText("图片发送成功").show();
                    onEndLoading();
                }
            }

            @Override
            public void onFailure(String key, ResponseInfo info, JSONObject response) {
                super.onFailure(key, info, response);
                onEndLoading();
                ToastHelper.getInstance().setText("图片发送失败，请重新发送").show();
                Message message = new Message();
                message.what = 5;
                message.obj = chatModel;
                messageHandler.sendMessage(message);
            }

        });
    }

    /**
     * 发送一条聊天文本消息
     */
    private void sendTextMessage() {
        final String content = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.getInstance().setText("不能发送空消息").show();
            return;
        }
        Map<String, Object> messages = new HashMap<>();
        long timeId = System.currentTimeMillis();
        messages.put("id", timeId);
        messages.put("sessionId", friendId);
        messages.put("type", 1);
        messages.put("content", content);
        messages.put("createAt", 0);
        JSONObject chatMessage = new JSONObject(messages);
        final String chatStr = chatMessage.toString();
        MqttMessage mqttMessage = new MqttMessage(chatStr.getBytes());
        mqttMessage.setQos(1);
        mqttMessage.setRetained(false);

        if (mqttClient != null) {
            try {
                //首先拿到 deliveryToken 从 deliveryToken 中拿到 messageId
                int messageId = mqttClient.publish(mqttTopic, mqttMessage).getMessageId();
                Message message = new Message();
                message.what = 6;
                message.arg1 = messageId;
                message.obj = timeId;
                messageHandler.sendMessage(message);
            } catch (MqttException e) {
                e.printStackTrace();
                ToastHelper.getInstance().setText("网络错误,请检查网络").show();
            }

        }
    }

    /**
     * 发送标准的询问电话号码的消息卡片
     */
    private void sendResumeCard() {
        Map<String, Object> content = new HashMap<>();
        long timestampId = System.currentTimeMillis();
        content.put("id", timestampId);
        content.put("sessionId", friendId);
        content.put("type", 7);
        Map<String, Object> contentTwo = new HashMap<>();
        contentTwo.put("content", "您好，我这里有很多合适您的岗位，希望能获得您的简历电话，方便进一步沟通～");
        contentTwo.put("status", 1);
        contentTwo.put("resumeId", resumeId);
        content.put("content", GsonUtils.mapToJson(contentTwo));
        content.put("createAt", 0);
        JSONObject chatMessage = new JSONObject(content);
        final String chatStr = chatMessage.toString();
        MqttMessage mqttMessage = new MqttMessage(chatStr.getBytes());
        mqttMessage.setQos(1);
        mqttMessage.setRetained(false);

        if (mqttClient != null) {
            try {
                //首先拿到 deliveryToken 从 deliveryToken 中拿到 messageId
                int messageId = mqttClient.publish(mqttTopic, mqttMessage).getMessageId();
                Message message = new Message();
                message.what = 14;
                message.arg1 = messageId;
                message.obj = timestampId;
                messageHandler.sendMessage(message);
            } catch (MqttException e) {
                e.printStackTrace();
                ToastHelper.getInstance().setText("网络错误,请检查网络").show();
            }

        }
    }

    /**
     * 发送电话结果消息卡片
     */
    private void sendPhoneStatusMessage(String contentStr, int status, String resumeId) {
        Map<String, Object> content = new HashMap<>();
        long timestampId = System.currentTimeMillis();
        content.put("id", timestampId);
        content.put("sessionId", friendId);
        content.put("type", 8);
        Map<String, Object> contentTwo = new HashMap<>();
        contentTwo.put("content", contentStr);
        contentTwo.put("status", status);
        contentTwo.put("resumeId", resumeId);
        content.put("content", GsonUtils.mapToJson(contentTwo));
        content.put("createAt", 0);
        JSONObject chatMessage = new JSONObject(content);
        final String chatStr = chatMessage.toString();
        MqttMessage mqttMessage = new MqttMessage(chatStr.getBytes());
        mqttMessage.setQos(1);
        mqttMessage.setRetained(false);

        if (mqttClient != null) {
            try {
                //首先拿到 deliveryToken 从 deliveryToken 中拿到 messageId
                int messageId = mqttClient.publish(mqttTopic, mqttMessage).getMessageId();
                Message message = new Message();
                message.what = 15;
                message.arg1 = messageId;
                message.obj = timestampId;
                message.arg2 = status;
                messageHandler.sendMessage(message);
            } catch (MqttException e) {
                e.printStackTrace();
                ToastHelper.getInstance().setText("网络错误,请检查网络").show();
            }

        }
    }

    /**
     * Publishes a type-0 receipt with only the message id. No handler message is posted, so
     * receipts never show in the list.
     */
    private void markMessageRead(long messageId) {
        if (messageId <= 0) {
            return;
        }
        Map<String, Object> message = new HashMap<>();
        message.put("id", messageId);
        message.put("type", 0);
        JSONObject chatMessage = new JSONObject(message);
        final String chatStr = chatMessage.toString();
        MqttMessage mqttMessage = new MqttMessage(chatStr.getBytes());
        mqttMessage.setQos(1);
        mqttMessage.setRetained(false);

        if (mqttClient != null) {
            try {
                mqttClient.publish(mqttTopic, mqttMessage);
            } catch (MqttException e) {
                e.printStackTrace();
                ToastHelper.getInstance().setText("网络错误,请检查网络").show();
            }

        }
    }

    /**
     * 隐藏输入面板
     */
    private void hideInputPanel() {
        // Clearing toolbarShown stops onLayoutChange from bringing the panel back when the
        // keyboard closes.
        toolbarShown = false;
        toolbar.setVisibility(View.GONE);
        sendLineView.setVisibility(View.GONE);
        hideKeyBoard(inputEdit);

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (Math.abs((bottom - top) - (oldBottom - oldTop)) > DensityUtils.dp2px(10.0F) && oldBottom > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            if (oldBottom > bottom) { // 键盘到顶跑上去了,隐藏工具面板
                layoutParams.height = 0;
                toolbarShown = false;
            } else { // 键盘下去了,根据上一次的状态决定是否显示工具面板
                layoutParams.height = DensityUtils.dp2px(130.0F);
                // 此处隐藏了系统键盘, 需要显示自定义的输入面板
                if (toolbarShown) {
                    toolbar.setVisibility(View.VISIBLE);
                    sendLineView.setVisibility(View.VISIBLE);
                } else {
                    toolbar.setVisibility(View.GONE);
                    sendLineView.setVisibility(View.GONE);
                }
            }
            toolbar.setLayoutParams(layoutParams);
            if (refreshLayout != null) {
                refreshLayout.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }
    }


    private int getToolbarHeight() {
        // Reads the height that onLayoutChange sets, 0 or 130 dp, not the measured height.
        return toolbar.getLayoutParams().height;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // 注销广播
        unregisterReceiver(msgCountReceiver);
        // Clears queued handler messages so none run against a destroyed screen.
        messageHandler.removeCallbacksAndMessages(null);
        // With friendId at 0, messages for this session are no longer treated as belonging to an
        // open screen.
        ChatDetialActivity.friendId = 0;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }

    /**
     * Returns the preview text for the newest item and, as a side effect, sets lastMessageTime
     * from it. Types without a branch here give an empty string, as does an empty list.
     */
    public String getLastMessagePreview() {
        String content = "";
        if (chatAdapter.getItemCount() > 0) {
            ChatModel chatModel = (ChatModel) chatAdapter.getItem(chatAdapter.getItemCount() - 1);
            if (chatModel == null) {
                content = "";
            } else {
                lastMessageTime = chatModel.getCreateAt();
                if (chatModel.getType() == ChatModel.TYPE_PIC) {
                    content = "[图片]";//图片消息
                } else if (chatModel.getType() == ChatModel.TYPE_TEXT) {
                    content = chatModel.getContent();//文本消息
                } else if (chatModel.getType() == ChatModel.TYPE_JOB) {
                    content = "[职位信息]";
                } else if (chatModel.getType() == ChatModel.TYPE_H5) {
                    // The link title is read from the item's H5 model, which must be set for H5
                    // items.
                    content = "[链接]" + chatModel.getChatH5Moedel().getTitle();
                }else if(chatModel.getType()==ChatModel.TYPE_TELL){
                    content = "[商家请求获取联系电话]";
                }else if(chatModel.getType()==ChatModel.TYPE_TELL_RESULT){
                    content = "[获取联系电话已有结果，点击查看]";
                }
            }
        }
        return content;
    }

    /**
     * 接收未读数事件，刷新返回按钮计数
     */
    @Subscribe(sticky = true)
    public void onRefreshNumView(ChatCountEvent event) {
        updateBackButtonCount(event.count);

    }

    /**
     * Example: a count of 5 shows "(5)" beside back, and tapping it closes the screen. A count of
     * 0 or less hides the back button view.
     */
    private void updateBackButtonCount(long count) {
        if (titleBar != null) {
            if (count > 0) {
                titleBar.showBackText();
                titleBar.setBackButtonText(String.format("(%s)", count));
                titleBar.setBackTextOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            } else {
                titleBar.getBackButton().setVisibility(View.GONE);
            }

        }
    }
    //申请相机拍照权限
    private boolean checkCameraPermission() {
        if (PermissionChecker.checkSelfPermission(ChatDetialActivity.this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(ChatDetialActivity.this, Manifest.permission.CAMERA)) {
                //调权限对话框
                ActivityCompat.requestPermissions(ChatDetialActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 33:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhoneCallHelper.getInstance().callPhone(ChatDetialActivity.this, phoneNumber);
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    PhoneCallHelper.getInstance().checkCallPermission(ChatDetialActivity.this);
                }
                break;
            case 200:
                // Every result is checked. An empty result, as when the request is cancelled, counts
                // as not granted.
                boolean cameraAvailable = grantResults.length >= 1;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) cameraAvailable = false;
                }
                if (!cameraAvailable) {
                    ToastHelper.getInstance().setText("该功能需要相机和读写文件权限").show();
                    return;
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**********EventBus事件***********/


    @Subscribe
    public void onRefreshTopDataEvent(ChatSettingEvent event) {
        if (chatModel != null && chatModel.getId() == event.chatId) {
            chatModel.setmQuiet(event.quiet);
            chatModel.setmTop(event.top);
        }
    }

    @Subscribe
    public void onDeletedChatView(ChatDeletedEvent event) {
        // Only type 2 closes the screen, and only when the event carries data.
        if (event != null && event.data != null) {
            if (event.type == 2) {
                finish();
            }
        }
    }

    @Subscribe
    public void onFinishChatView(ChatFinishEvent event){
        finish();
    }

    @Subscribe
    public void onRefreshEventFinish(RefreshFinishEvent event){
        finish();
    }
}
