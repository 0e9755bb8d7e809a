/*
 * Hosts a RongCloud private chat screen. It reads the conversation target and type from the
 * launching Uri, then reads bundle extras that set the role and source and may name a card (job,
 * web page or file) to send at once. It connects to the IM client when needed before adding
 * ConversationFragmentEx into the rong_content container. A top bar offers calling the business, a
 * customer service chat, and a phone-exchange flow whose state (phoneState, mobile) is loaded from
 * the server and reloaded after matching EventBus TypedTextEvent posts. The static targetId holds
 * the open conversation id from initConversation until onDestroy.
 */
package com.torrerel.zcqapp.rongyun.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.commonbase.dialog.PromptDialogBuilder;
import com.torrerel.commonbase.rongyun.FileModel;
import com.torrerel.commonbase.rongyun.RongUserIdCodec;
import com.torrerel.commonbase.rongyun.message.ExchangePhoneMessage;
import com.torrerel.commonbase.rongyun.message.H5Message;
import com.torrerel.commonbase.rongyun.message.JobMessage;
import com.torrerel.commonbase.rongyun.message.NotifyExchangePhoneMessage;
import com.torrerel.commonbase.rongyun.message.RemoteFileMessage;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.PhoneUtils;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.view.PromptDialog;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.chitchat.model.ChatH5Moedel;
import com.torrerel.zcqapp.communal.model.PostTagModel;
import com.torrerel.zcqapp.main.model2.WorkModel;
import com.torrerel.zcqapp.other.view.CallPhoneDialog;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.rongyun.MessageRedHelper;
import com.torrerel.zcqapp.rongyun.SendMediaManager;
import com.torrerel.zcqapp.rongyun.event.TypedTextEvent;
import com.torrerel.zcqapp.rongyun.fragment.ConversationFragmentEx;
import com.torrerel.zcqapp.rongyun.model.ExchangePhoneRM;
import com.torrerel.zcqapp.sobot.SobotChatHelper;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.LogUtils2;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ConversationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Public and static, so it is readable process-wide. It is set from the Uri in
     * initConversation and cleared in onDestroy, so it reflects the most recently opened instance.
     */
    public static String targetId;

    /**
     * Taken from the targetId query parameter of the launching Uri. Every send, lookup and
     * fragment Uri in this class uses it, and createConversation2 skips its server call when it is
     * empty.
     */
    private String conversationId;

    /**
     * Opened on the private "config" file in initConversation; reconnect reads the cached login
     * token from it.
     */
    private SharedPreferences preferences;

    private Handler handler;

    /**
     * The message code MainHandler acts on. initConversation posts the literal 0, which equals
     * this value, with a one-second delay.
     */
    private static final int INT_USERINFO = 0;

    private String title;
    private Conversation.ConversationType conversationType;
    private ConversationFragmentEx conversationFragment;


    /**
     * Views bound in initViews; readExtras and refreshExchangeState change their visibility, icon
     * and text.
     */
    BaseWhiteTitleBar titleBar;
    ImageView phoneImageView;
    TextView phoneTextView;
    LinearLayout topLayout;

    /**
     * Shared by every sendMessage call in this class. All three hooks are empty, so this screen
     * does nothing with send results.
     */
    IRongCallback.ISendMessageCallback sendCallback = new IRongCallback.ISendMessageCallback() {
        @Override
        public void onAttached(Message message) {
        }

        @Override
        public void onSuccess(Message message) {
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        }
    };


    private String logTag = ConversationActivity.class.getSimpleName();

    //是否推送过来
    private boolean fromPush = false;


    /**
     * Builds a launch bundle that carries only the send type. Pass it to supplyBundle to add the
     * role and counterpart details.
     */
    public static Bundle getBundle(int sendType) {
        Bundle bundle = new Bundle();
        bundle.putInt("RONGYUN_SEND", sendType);
        return bundle;
    }

    /**
     * Bundles the send type with a payload whose key depends on that type: type 1 takes a job id
     * String or a WorkModel, type 2 a Parcelable web card, and type 5 a Serializable file model.
     * Other types, or a null model, leave only RONGYUN_SEND. For example, getBundle(1, "42")
     * stores "42" under RONGYUN_SEND_JOB_ID.
     */
    public static <T> Bundle getBundle(int sendType, T model) {
        Bundle bundle = new Bundle();
        bundle.putInt("RONGYUN_SEND", sendType);
        if (model != null) {
            // For type 1, a model that is neither a String nor a WorkModel is not stored.
            if (sendType == 1) {
                if (model instanceof String) {
                    bundle.putString("RONGYUN_SEND_JOB_ID", (String) model);
                } else if (model instanceof WorkModel) {
                    bundle.putSerializable("RONGYUN_SEND_JOB", (Serializable) model);
                }
            } else if (sendType == 2) {
                bundle.putParcelable("RONGYUN_SEND_H5MODEL", (Parcelable) model);
            } else if (sendType == 5) {
                bundle.putSerializable("RONGYUN_SEND_FILEMODEL", (Serializable) model);
            }
        }
        return bundle;
    }

    /**
     * Adds role, counterpart user id, company name and source to an existing bundle. readExtras
     * reads the same keys, defaulting role to 1 and source to 0.
     */
    public static void supplyBundle(int role, String userId, String companyName, int source, Bundle bundle) {
        bundle.putInt("RONGYUN_ROLE", role);
        bundle.putString("RONGYUN_USERID", userId);
        bundle.putString("RONGYUN_COMPANYNAME", companyName);
        bundle.putInt("RONGYUN_SOURCE", source);
    }

    /**
     * Copied from the extras in readExtras. Role 2 hides the top bar, skips createConversation2
     * and selects the customer service title.
     */
    int sendType;
    int role;
    int source;
    String userId;
    String companyName;

    /**
     * Starts at 0 until refreshExchangeState answers, then becomes 1 (not exchanged) or 2
     * (exchanged, with mobile holding the counterpart's number). onClick branches on this value.
     */
    int phoneState;
    String mobile;


    /**
     * Handles message code INT_USERINFO by calling saveUserInfo on the activity held in a
     * WeakReference.
     */
    public class MainHandler extends Handler {
        WeakReference<ConversationActivity> activityRef;

        public MainHandler(ConversationActivity activity) {
            activityRef = new WeakReference<ConversationActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Only INT_USERINFO (0) is handled. initConversation sends it one second after setup.
            if (msg.what == INT_USERINFO) {
                activityRef.get().saveUserInfo();
            }
        }

    }

    /**
     * The handler must exist before initConversation posts its delayed message. The EventBus
     * registration here is paired with unregister in onDestroy.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceStater) {
        super.onCreate(savedInstanceStater);

        setContentView(R.layout.rongyun_activity_conversation);

        handler = new MainHandler(this);

        EventBus.getDefault().register(this);


        // initViews must run before initConversation, because readExtras changes topLayout and
        // titleBar, and refreshExchangeState later updates the phone views.
        initViews();
        initConversation();


    }


    /**
     * Binds the title bar and the top action bar. The settings icon calls openSettings, which acts
     * only for private conversations.
     */
    private void initViews() {
        titleBar = (BaseWhiteTitleBar) this.findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        titleBar.showRightImage();
        titleBar.setRightImageResourse(R.drawable.rongyun_setting);
        titleBar.setRightImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSettings();
            }
        });
        titleBar.setBackImageView(R.drawable.icon_back_black);


        phoneImageView = findViewById(R.id.phoneImageView);
        phoneTextView = findViewById(R.id.phoneTextView);

        topLayout = findViewById(R.id.topLayout);


        // All three top-bar items route to onClick, which branches on the view id.
        findViewById(R.id.phoneLayout).setOnClickListener(this);
        findViewById(R.id.contactLayout).setOnClickListener(this);
        findViewById(R.id.helpLayout).setOnClickListener(this);


    }

    /**
     * The last path segment, upper-cased, names the conversation type. For example,
     * ".../private?targetId=abc" yields PRIVATE with conversationId "abc". With no intent data the
     * method returns early, so readExtras and handleIntent do not run and no fragment is added.
     */
    private void initConversation() {
        preferences = getSharedPreferences("config", MODE_PRIVATE);
        Intent intent = getIntent();
        if (intent == null || intent.getData() == null) {
            return;
        }
        conversationId = intent.getData().getQueryParameter("targetId");

        ConversationActivity.targetId = conversationId;

        // valueOf throws IllegalArgumentException when the segment is not an enum constant name.
        // Locale.US keeps the upper-casing independent of the device locale.
        conversationType = Conversation.ConversationType.valueOf(intent.getData()
                .getLastPathSegment().toUpperCase(Locale.US));

        title = intent.getData().getQueryParameter("title");


        // 根据 会话类型 判断 会话id 的未读消息是否存在
        RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, conversationId, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                LogUtils2.log("dandelion", "getUnreadCount=" + integer);
                // Subtracts this conversation's unread count from MessageRedHelper's total; for
                // example, 3 unread leads to adjustUnread(-3). Null or zero leaves the total
                // unchanged.
                if (integer != null && integer != 0)
                    MessageRedHelper.adjustUnread(-integer);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });

        // readExtras sets role and userId, which createConversation2 reads, so it has to run
        // first.
        readExtras();
        handleIntent(intent);
        // Code 0 is INT_USERINFO; after one second, saveUserInfo copies the cached user info into
        // the RongIM cache.
        handler.sendEmptyMessageDelayed(0, 1000);


        createConversation2();
    }


    /**
     * Looks up the counterpart's UserInfo in RongUserInfoManager and, when found, refreshes
     * RongIM's cache with it. A null result does nothing.
     */
    public void saveUserInfo() {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(conversationId);
        if (info != null)
            RongIM.getInstance().refreshUserInfoCache(info);
    }


    /**
     * Asks the server to create the conversation record for every role except 2. It uses the
     * explicit userId when present and otherwise encodes conversationId with RongUserIdCodec.
     * Beyond the base observer's onFinish, the result is not used.
     */
    private void createConversation2() {


        if (TextUtils.isEmpty(conversationId)) return;

        if (role == 2) {
            return;
        }


        RetrofitManager.getInstance().createConversation(
                StringUtils2.isEmpty(userId) ? RongUserIdCodec.encode(conversationId) : userId)
                .subscribe(new CustomerObserver<JsonElement>(this) {
                    @Override
                    protected void onFinish(boolean result) {
                        super.onFinish(result);
                    }
                });

    }


    /**
     * Missing extras are treated as an empty bundle, so the defaults apply: sendType 0, role 1 and
     * source 0.
     */
    private void readExtras() {
        Bundle bundle = ConversationActivity.this.getIntent().getExtras();
        if (bundle == null) bundle = new Bundle();


        sendType = bundle.getInt("RONGYUN_SEND", 0);
        role = bundle.getInt("RONGYUN_ROLE", 1);
        userId = bundle.getString("RONGYUN_USERID");
        companyName = bundle.getString("RONGYUN_COMPANYNAME");
        source = bundle.getInt("RONGYUN_SOURCE");


        //联系信息
        if (source == 1) {
            topLayout.setVisibility(View.GONE);
        } else {
            // Role 2 hides both the top bar and the settings icon. Role 1 shows the top bar, and
            // also the settings icon in private chats. Any other role hides the bar but shows the
            // settings icon.
            if (role == 2) {
                topLayout.setVisibility(View.GONE);
                titleBar.hideRightImage();
            } else if (role == 1) {
                topLayout.setVisibility(View.VISIBLE);
                if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
                    titleBar.showRightImage();
                }
            } else {
                topLayout.setVisibility(View.GONE);
                titleBar.showRightImage();
            }
        }


        if (sendType == 1) {//岗位卡片
            // A full WorkModel is preferred. Otherwise the job id is used, and sendJobCardById
            // fetches its details. A missing id passes null, which sendJobMessage ignores after
            // the history check.
            WorkModel job = (WorkModel) bundle.getSerializable("RONGYUN_SEND_JOB");
            if (job != null) {
                sendJobIfNew(job);
            } else {
                sendJobIfNew((String) bundle.getSerializable("RONGYUN_SEND_JOB_ID"));
            }

        }

        if (sendType == 2) {//H5卡片
            sendH5Card((ChatH5Moedel) bundle.getParcelable("RONGYUN_SEND_H5MODEL"));
        }

        if (sendType == 5) {//文件
            // Expects a FileModel under this key; sendFileMessage reads its fields without a null
            // check.
            sendFileMessage((FileModel) bundle.getSerializable("RONGYUN_SEND_FILEMODEL"));
        }

        // When the Uri gives no title, role 2 gets the customer service title (the exclusive
        // variant for member VIPs) and every other role gets the generic messages title.
        if (TextUtils.isEmpty(title)) {
            if (role == 2) {
                if (UserManager.getInstance().isMemberVip()) {
                    setTitleText("专属客服");
                } else {
                    setTitleText("客服");
                }
            } else {
                setTitleText("消息");
            }
        } else {
            setTitleText(title);
        }


        // Loads the exchange state on each open, so the phone button matches the server.
        refreshExchangeState();

    }

    /**
     * Sends a job card only if it is not already in the chat. The check covers the conversation's
     * latest message and up to 100 "zcq:job" history messages, starting from the latest message
     * id, for the same job id; isDiff true means one was found. For example, with job "42" and a
     * latest JobMessage whose id is "42", nothing is sent. A missing conversation or any lookup
     * error sends the card anyway.
     */
    private <T extends Serializable> void sendJobIfNew(T model) {

        String id = "";
        if (model instanceof WorkModel) {
            id = ((WorkModel) model).getId();

        } else if (model instanceof String) {
            id = model.toString();
        }

        final String jobId = id;

        RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, conversationId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation != null) {
                    // History is filtered by the object name "zcq:job" and limited to a count of
                    // 100.
                    RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, conversationId, "zcq:job", conversation.getLatestMessageId(), 100, new RongIMClient.ResultCallback<List<Message>>() {
                        @Override
                        public void onSuccess(List<Message> messages) {

                            boolean isDiff = false;//默认是需要发的，防止没有历史记录

                            // The latest message is checked on its own, in addition to the history
                            // batch.
                            if (conversation.getLatestMessage() != null
                                    && conversation.getLatestMessage() instanceof JobMessage) {
                                JobMessage zcqMessage = (JobMessage) conversation.getLatestMessage();
                                if (zcqMessage.getJobId().equals(jobId)) {
                                    isDiff = true;//已经存在，不用再发了
                                }
                            }

                            if (messages != null) {
                                for (Message message : messages) {

                                    MessageContent content = message.getContent();
                                    if (content != null && content instanceof JobMessage) {
                                        JobMessage zcqMessage = (JobMessage) content;
                                        if (zcqMessage.getJobId().equals(jobId)) {
                                            isDiff = true;//已经存在，不用再发了
                                        }
                                    }
                                }
                            }


                            if (isDiff == false) {//这里还没发

                                sendJobMessage(model);
                            }

                        }

                        // If the history query fails, the card is sent anyway, so it may be
                        // duplicated rather than lost.
                        @Override
                        public void onError(RongIMClient.ErrorCode e) {
                            sendJobMessage(model);
                        }
                    });
                } else {//之前没这个对话，直接给他发就可以了
                    sendJobMessage(model);
                }

            }

            // 失败后调用
            @Override
            public void onError(RongIMClient.ErrorCode e) {
                sendJobMessage(model);
            }
        });


    }


    /**
     * Dispatches on runtime type: a WorkModel is sent directly as a card, while a String id is
     * fetched from the server first. Anything else, including null, is dropped.
     */
    private <T extends Serializable> void sendJobMessage(T job) {
        if (job instanceof WorkModel) {
            sendJobCard((WorkModel) job);
        } else if (job instanceof String) {
            sendJobCardById(job.toString());
        }
    }

    /**
     * Builds a web-link card from the model. The bracketed label serves as both the message
     * content and the push text. A null model sends nothing.
     */
    private void sendH5Card(ChatH5Moedel h5Model) {
        if (h5Model == null) return;
        H5Message message = new H5Message();
        message.setContent("[网页链接]");
        message.setTitle(h5Model.getTitle());
        message.setDigest(h5Model.getDigest());
        message.setImage(h5Model.getImage());
        message.setUrl(h5Model.getUrl());

        RongIM.getInstance().sendMessage(Message.obtain(conversationId, Conversation.ConversationType.PRIVATE, message),
                "[网页链接]", null, sendCallback);


    }


    /**
     * A local path takes priority and is handed to SendMediaManager. Otherwise a remote URL is
     * sent as a RemoteFileMessage whose content and push text are the bracketed name; for example,
     * name "cv.pdf" gives "[cv.pdf]". If neither is set, nothing is sent.
     */
    private void sendFileMessage(FileModel model) {
        if (!StringUtils2.isEmpty(model.filePath)) {
            SendMediaManager.getInstance().sendFile(Conversation.ConversationType.PRIVATE, conversationId, model.filePath);
        } else if (!StringUtils2.isEmpty(model.fileUrl)) {
            RemoteFileMessage message = new RemoteFileMessage();
            message.setContent("[" + model.name + "]");
            message.setFileUrl(model.fileUrl);
            message.setName(model.name);

            RongIM.getInstance().sendMessage(Message.obtain(conversationId, Conversation.ConversationType.PRIVATE, message),
                    "[" + model.name + "]", null, sendCallback);

        }
    }


    /**
     * Fetches the job by id and builds the card from the JSON fields name, id, workAddress,
     * salary, salaryHigh and tag. Unlike sendJobCard, it sets no userId. An empty id returns
     * before any request.
     */
    private void sendJobCardById(String id) {
        if (TextUtils.isEmpty(id)) return;

        RetrofitManager.getInstance().getJobInfo(id).subscribe(new CustomerObserver(this) {


            @Override
            protected void onSafeNext(Object o) {
                handleJobInfo((JsonElement) o);
            }

            protected void handleJobInfo(JsonElement jsonElement) {
                // Passes the element on to the base observer's onSafeNext before building the
                // card.
                super.onSafeNext(jsonElement);
                JobMessage zcqMessage = new JobMessage();
                zcqMessage.setContent("[岗位消息]");
                JsonObject jobJson = jsonElement.getAsJsonObject();
                zcqMessage.setName(jobJson.get("name").getAsString());
                zcqMessage.setJobId(jobJson.get("id").getAsString());
                zcqMessage.setLocation(jobJson.get("workAddress").getAsString());
                // Salaries arrive as strings and are parsed with Integer.parseInt. A non-numeric
                // value throws NumberFormatException before anything is sent. The price reads
                // "min-max/年", with both parts formatted by PostListModel.getStrThousand.
                int sMin = Integer.parseInt(jobJson.get("salary").getAsString());
                int sMax = Integer.parseInt(jobJson.get("salaryHigh").getAsString());
                zcqMessage.setPrice(PostListModel.getStrThousand(sMin) + "-" + PostListModel.getStrThousand(sMax) + "/年");
                zcqMessage.setDesc(jobJson.get("tag").getAsString());

                RongIM.getInstance().sendMessage(Message.obtain(conversationId, Conversation.ConversationType.PRIVATE, zcqMessage),
                        "[岗位消息]", null, sendCallback);


            }

        });


    }

    /**
     * Builds the card from a WorkModel. The description joins the system tag names with single
     * spaces; for example, tags A and B give "A B", and no tags give an empty description.
     * getSystemTag must not return null.
     */
    private void sendJobCard(WorkModel model) {
        if (model == null) return;
        JobMessage zcqMessage = new JobMessage();
        zcqMessage.setContent("[岗位消息]");
        zcqMessage.setName(model.getName());
        zcqMessage.setJobId(model.getId());
        zcqMessage.setLocation(model.getWorkAddress());
        zcqMessage.setUserId(model.getUserId());
        zcqMessage.setPrice(PostListModel.getStrThousand(model.getSalary()) + "-" + PostListModel.getStrThousand(model.getSalaryHigh()) + "/年");
        if (!model.getSystemTag().isEmpty()) {
            StringBuilder systemFlagName = new StringBuilder();
            for (PostTagModel postTagModel : model.getSystemTag()) {
                systemFlagName.append(postTagModel.getName());
                systemFlagName.append(" ");
            }
            // Drops the separator appended after the last tag name. The length check guards
            // deleteCharAt on an empty builder.
            if (systemFlagName.length() > 0) systemFlagName.deleteCharAt(systemFlagName.length() - 1);
            zcqMessage.setDesc(systemFlagName.toString());
        } else {
            zcqMessage.setDesc("");
        }

        zcqMessage.setUserId(model.getUserId());

        RongIM.getInstance().sendMessage(Message.obtain(conversationId, Conversation.ConversationType.PRIVATE, zcqMessage),
                "[岗位消息]", null, sendCallback);

    }


    /**
     * Decides when the fragment is added. For a rong Uri with isFromPush set to "true" it always
     * reconnects. For a rong Uri with any other isFromPush value it reconnects only when
     * disconnected. For any other Uri it reconnects after a 300 ms delay when disconnected. When
     * connected, the fragment is added immediately; otherwise it is added only from the connectIm
     * callbacks.
     */
    private void handleIntent(Intent intent) {

        if (intent == null || intent.getData() == null) {
            return;
        }

        if (intent.getData().getScheme().equals("rong")
                && intent.getData().getQueryParameter("isFromPush") != null) {


            //通过intent.getData().getQueryParameter("isFromPush") 为true，判断是否是push消息
            if (intent.getData().getQueryParameter("isFromPush").equals("true")) {

                this.fromPush = true;

                reconnect();//收到push消息时，重连

            } else {

                //ConnectionStatus.DISCONNECTED 为断开状态
                if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {

                    reconnect();

                } else {
                    enterFragment(conversationType, conversationId);
                }

            }

        } else {

            //断开时延迟重连
            if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reconnect();
                    }
                }, 300);

            } else {

                enterFragment(conversationType, conversationId);
            }

        }

    }


    /**
     * Connects with the cached loginToken unless it equals the marker "default", in which case
     * nothing connects and no fragment is added.
     */
    private void reconnect() {
        String cacheToken = preferences.getString("loginToken", "");
        if (!cacheToken.equals("default")) {
            connectIm(cacheToken);
        }
    }


    /**
     * Success and error both add the fragment, so the chat opens even when connecting fails. An
     * incorrect token only logs, and no fragment is added.
     */
    private void connectIm(String loginToken) {


        RongIM.connect(loginToken, new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {
                Log.e(logTag, "---onTokenIncorrect--");
            }

            @Override
            public void onSuccess(String s) {
                enterFragment(conversationType, conversationId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                enterFragment(conversationType, conversationId);
            }
        });
    }


    /**
     * 加载会话页面 ConversationFragmentEx
     *
     * @param mConversationType 会话类型
     * @param mTargetId         会话 id
     */
    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {
        LogUtils2.log("rongyun", "enterFragment");
        conversationFragment = new ConversationFragmentEx();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("rongyun_activity_conversation")
                .appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();

        conversationFragment.setUri(uri);


        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rong_content, conversationFragment);
        // commitAllowingStateLoss does not throw when this runs after the activity state is saved,
        // which can happen when it is called from an async connect callback.
        transaction.commitAllowingStateLoss();
    }


    /**
     * Empty text is ignored, so the bar keeps its current title.
     */
    private void setTitleText(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            titleBar.setTitle(msg);
        }
    }


    /**
     * Only private chats open settings. Request code 500 ties the result to onActivityResult,
     * which finishes this screen on RESULT_OK.
     */
    private void openSettings() {
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            Intent intent = new Intent(this, PrivateChatSettingActivity.class);
            intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE);
            intent.putExtra("TargetId", conversationId);
            intent.putExtra("userId", userId);
            intent.putExtra("companyName", companyName);
            this.startActivityForResult(intent, 500);
        }


    }

    /**
     * Handles only RESULT_OK. Code 500 closes the chat, and code 106 sends the WorkModel found
     * under the "type" extra as a card; sendJobCard ignores a null model. Any other code is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 500) {
                ConversationActivity.this.finish();
            } else if (requestCode == 106) {
                WorkModel job = data.getParcelableExtra("type");
                sendJobCard(job);
            }
        }

    }

    /**
     * Clears the typing listener and the static targetId, and unregisters from EventBus to match
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RongIMClient.setTypingStatusListener(null);

        ConversationActivity.targetId = null;

        EventBus.getDefault().unregister(this);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        // Hides the keyboard before acting on any of the three top-bar items.
        hideKeyBoard();

        switch (v.getId()) {
            case R.id.contactLayout: {
                callBusiness();
                trackClick("联系商家");


                break;
            }
            case R.id.helpLayout: {
                SobotChatHelper.startChat(this, true);
                trackClick("联系客服");

                break;
            }
            case R.id.phoneLayout: {

                // The phone button has three states: 2 shows the number, 1 asks to confirm an
                // exchange, and 0 (state not loaded yet) retries the load.
                if (phoneState == 2) {
                    showPhoneNumber();
                } else if (phoneState == 1) {
                    showExchangeConfirm();
                } else {
                    refreshExchangeState();
                }

                // The tracked name is the button's current label, so it varies with phoneState.
                trackClick(phoneTextView.getText().toString());

                break;
            }

        }
    }


    /**
     * Sends a Button_click event with the button name and a fixed page name.
     */
    private void trackClick(String clickName) {
        Map<String, Object> map = new HashMap<>();
        map.put("Button_name", clickName);
        map.put("page", "咨询详情页面");
        EventTracker.track("Button_click", map);

    }


    /**
     * Shows the exchanged number with a dial button whose type is 0. An empty mobile shows
     * nothing.
     */
    private void showPhoneNumber() {
        if (StringUtils2.isEmpty(mobile)) {
            return;
        }


        PromptDialog promptDialog = new PromptDialog(this);
        promptDialog.setBuilder(PromptDialogBuilder.create()
                .setContent("已交换电话号码\n" + mobile)
                .setPositiveButton("立即拨打", 0)
                .setListener(this::dialMobile));
        DialogUtils.showDialog(this, promptDialog);


    }

    /**
     * The positive button was registered with type 0; any other type does nothing.
     */
    private void dialMobile(Object data, int type) {
        if (type == 0) {
            PhoneUtils.callPhone(this, mobile);
        }
    }


    /**
     * Queries the exchange state for userId with the argument 1. Status 2 means exchanged:
     * phoneState becomes 2 and mobileB is kept as the number to show. Any other status sets
     * phoneState to 1. The icon and label then follow phoneState.
     */
    private void refreshExchangeState() {

        RetrofitManager.getInstance().getExchangePhoneInfo(userId, 1).subscribe(new CustomerObserver(this, true) {
            @Override
            protected void onSafeNext(Object o) {
                handleExchangeInfo((ExchangePhoneRM) o);
            }

            protected void handleExchangeInfo(ExchangePhoneRM model) {
                super.onSafeNext(model);

                if (model.status == 2) {//已经交换过了
                    phoneState = 2;
                    mobile = model.mobileB;
                } else {
                    phoneState = 1;
                }


                if (phoneState == 2) {
                    phoneImageView.setImageResource(R.drawable.icon_im_ckdh);
                    phoneTextView.setText("查看电话");
                } else if (phoneState == 1) {
                    phoneImageView.setImageResource(R.drawable.icon_im_hdh);
                    phoneTextView.setText("换电话");
                }


            }
        });


    }

    /**
     * Asks for confirmation before exchanging; startExchange acts only on type 0.
     */
    private void showExchangeConfirm() {
        PromptDialog promptDialog = new PromptDialog(this);
        promptDialog.setBuilder(PromptDialogBuilder.create()
                .setTitle("您确定要和对方交换电话吗？")
                .setContent("温馨提示：为了保障您的个人隐私及人身财产安全，请谨慎授权自己的联系方式给陌生商家，防止上当受骗。")
                .setListener(this::startExchange));
        DialogUtils.showDialog(this, promptDialog);


    }


    /**
     * Requests the exchange from the server. When the reply status is not 2, a
     * NotifyExchangePhoneMessage is sent to the other side. If the status is already 2, no message
     * is sent.
     */
    private void startExchange(Object data, int type) {
        if (type == 0) {
            RetrofitManager.getInstance().startExchangePhone(userId, 1).subscribe(new CustomerObserver(this, true) {
                @Override
                protected void onSafeNext(Object o) {
                    handleExchangeInfo((ExchangePhoneRM) o);
                }

                protected void handleExchangeInfo(ExchangePhoneRM model) {
                    super.onSafeNext(model);

                    if (model.status != 2) {
                        NotifyExchangePhoneMessage notifyExchangePhoneMessage = new NotifyExchangePhoneMessage();
                        notifyExchangePhoneMessage.setContent("[通知交换电话]");
                        RongIM.getInstance().sendMessage(Message.obtain(conversationId,
                                Conversation.ConversationType.PRIVATE, notifyExchangePhoneMessage), "[通知交换电话]", null,
                                sendCallback);
                    }


                }
            });

        }
    }


    /**
     * Delivered on the main thread, so it can touch views. It acts only on events whose text
     * equals this conversation id. Type 2 reloads the exchange state. Type 1 agrees to the
     * exchange on the server, sends an ExchangePhoneMessage carrying mobileB as the B phone and
     * mobile as the C phone, and then reloads the state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshView(TypedTextEvent event) {

        if (conversationId != null && conversationId.equals(event.text)) {
            if (event.type == 2) {
                refreshExchangeState();

            } else if (event.type == 1) {
                RetrofitManager.getInstance().agreeExchangePhone(userId).subscribe(new CustomerObserver(this, true) {
                    @Override
                    protected void onSafeNext(Object o) {
                        handleExchangeInfo((ExchangePhoneRM) o);
                    }

                    protected void handleExchangeInfo(ExchangePhoneRM model) {
                        super.onSafeNext(model);

                        ExchangePhoneMessage exchangePhoneMessage = new ExchangePhoneMessage();
                        exchangePhoneMessage.setContent("[已交换电话]");
                        exchangePhoneMessage.setBPhone(model.mobileB);
                        exchangePhoneMessage.setCPhone(model.mobile);

                        RongIM.getInstance().sendMessage(Message.obtain(conversationId,
                                Conversation.ConversationType.PRIVATE, exchangePhoneMessage), "[已交换电话]", null,
                                sendCallback);


                        refreshExchangeState();

                    }
                });

            }
        }

    }


    /**
     * Fetches the business phone number for userId and opens the call popup when phoneNumber is
     * not empty.
     */
    private void callBusiness() {
        RetrofitManager.getInstance().getBPhone(userId).subscribe(new CustomerObserver(this, true) {
            @Override
            protected void onSafeNext(Object o) {
                handlePhoneInfo((JsonElement) o);
            }

            protected void handlePhoneInfo(JsonElement jsonElement) {
                super.onSafeNext(jsonElement);


                String number = jsonElement.getAsJsonObject().get("phoneNumber").getAsString();
                if (!StringUtils2.isEmpty(number))
                    showCallDialog(number);
            }
        });


    }

    /**
     * Shows the CallPhoneDialog anchored on the root view. Its callback forwards the number, along
     * with the dialog's data and type, to dialPhone.
     */
    private void showCallDialog(String number) {

        if (TextUtils.isEmpty(number)) return;

        CallPhoneDialog vipDialog = new CallPhoneDialog(this);
        vipDialog.setPhoneAndCallback(number, (data, type) -> dialPhone(number, data, type));
        DialogUtils.showPopup(this, vipDialog, getRootView());


    }


    /**
     * Position 0 dials: it tracks the event and starts an ACTION_CALL intent. Without the
     * CALL_PHONE permission it shows a toast and returns instead of requesting the permission, and
     * any exception while starting shows the same toast. Any other position counts as a cancel and
     * is tracked together with the conversation id.
     */
    private void dialPhone(String phone, String text, int position) {
        if (position == 0) {


            EventTracker.track("拨打商家电话", new JSONObject());


            Intent intent = null;
            try {
                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // ACTION_CALL needs the CALL_PHONE permission granted at runtime on API 23 and
                // later, so the check runs before startActivity.
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.getInstance().setText("请允许示例APP电话权限").show();
                    return;
                }

                this.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.getInstance().setText("请允许示例APP电话权限").show();
            }


        } else {

            // 拨打电话取消
            EventTracker.onEvent("聊天页面", "拨打电话取消", 100013,
                    EventTracker.buildParams("rongyunId", conversationId)
            );

        }


    }

}
