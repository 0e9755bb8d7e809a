/*
 * Runs the anchor side of a live stream. It reads a LivePublishParam from the launching intent,
 * hands camera and push work to a LiveStreamingController, and joins the room's chat through
 * LiveChatManager. Chat messages arrive on the main thread through uiHandler into handleMessage,
 * which branches on content type to update the message list, the viewer and like counters, the ban
 * list and the post badge, or to end the live. Messages that carry a sender are also queued in
 * pendingMessages, and messageHandler shows them one at a time as a sliding banner. Lifecycle
 * callbacks forward to the controller and tell viewers when the anchor leaves or returns, and
 * onDestroy quits the chat room and unregisters every listener.
 */
package com.torrerel.zcqapp.live.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.Transformation;
import com.google.gson.JsonElement;
import com.gyf.barlibrary.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.vcloud.video.effect.VideoEffect;
import com.torrerel.commonbase.dialog.PromptDialogBuilder;
import com.torrerel.commonbase.rongyun.RongUserIdCodec;
import com.torrerel.commonbase.rongyun.RongyunConfig;
import com.torrerel.commonbase.rongyun.event.RongStateEvent;
import com.torrerel.commonbase.rongyun.message.ChatroomAgentJob;
import com.torrerel.commonbase.rongyun.message.ChatroomAllSeeCount;
import com.torrerel.commonbase.rongyun.message.ChatroomAnchorNotification;
import com.torrerel.commonbase.rongyun.message.ChatroomBuyService;
import com.torrerel.commonbase.rongyun.message.ChatroomChangePost;
import com.torrerel.commonbase.rongyun.message.ChatroomEnd;
import com.torrerel.commonbase.rongyun.message.ChatroomFollow;
import com.torrerel.commonbase.rongyun.message.ChatroomLike;
import com.torrerel.commonbase.rongyun.message.ChatroomNotification;
import com.torrerel.commonbase.rongyun.message.ChatroomRedPacket;
import com.torrerel.commonbase.rongyun.message.ChatroomResume;
import com.torrerel.commonbase.rongyun.message.ChatroomReward;
import com.torrerel.commonbase.rongyun.message.ChatroomShare;
import com.torrerel.commonbase.rongyun.message.ChatroomStart;
import com.torrerel.commonbase.rongyun.message.ChatroomUnConnected;
import com.torrerel.commonbase.rongyun.message.ChatroomUserBan;
import com.torrerel.commonbase.rongyun.message.ChatroomUserBlock;
import com.torrerel.commonbase.rongyun.message.ChatroomUserQuit;
import com.torrerel.commonbase.rongyun.message.ChatroomUserUnBan;
import com.torrerel.commonbase.rongyun.message.ChatroomWelcome;
import com.torrerel.commonbase.rongyun.receiver.Observer;
import com.torrerel.commonbase.rongyun.receiver.PhoneCallStateObserver;
import com.torrerel.commonbase.util.AnimUtils;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.DisplayUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.commonbase.view.PromptDialog;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.live.LiveChatManager;
import com.torrerel.zcqapp.live.adapter.LiveRoomAdapter;
import com.torrerel.zcqapp.live.model.LivePublishParam;
import com.torrerel.zcqapp.live.model.LiveSeeModel;
import com.torrerel.zcqapp.live.view.LiveAnchorInfoDialog;
import com.torrerel.zcqapp.live.view.LiveFilterDialog;
import com.torrerel.zcqapp.live.view.LivePlayPostListDialog;
import com.torrerel.zcqapp.live.view.LiveTalkDialog;
import com.torrerel.zcqapp.live.viewmodel.LiveAnchorInfoVM;
import com.torrerel.zcqapp.live.viewmodel.LivePlayPostListVM;
import com.torrerel.zcqapp.live.widget.LiveRealTimeTopPopupWindow;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.rongyun.RongyunAppContext;
import com.torrerel.zcqapp.share.ShareBasePopupWindow;
import com.torrerel.zcqapp.share.ShareItem;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.LogUtils2;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播界面
 */
public class LiveStreamingActivity extends BaseActivity implements Handler.Callback {
    // 按照顺越显示   分享、美颜、翻转、静音
    public static final int SHARE = 0;
    /**
     * Action codes paired by position with controllerIconIds and controllerLabels through
     * controllerActions. VOICE is 5, so these codes are not array indexes.
     */
    public static final int FILTER = 1;
    public static final int SWITCH = 2;
    public static final int VOICE = 5;
    public static final int REDPACKET = 3;
    public static final int POST = 4;
    /**
     * Filled from the "data" intent extra in onCreate. Its liveRoomData carries the chat room id,
     * anchor name, cover and ids used by chat, sharing and analytics, and applyFilter writes the
     * chosen filterType back into it.
     */
    public LivePublishParam publishParam;    //传递过来的所有推流参数
    /**
     * Holds the chat messages and also a set of banned user ids. showBanConfirm reads that set,
     * and banUser plus the ChatroomUserBan and ChatroomUserUnBan messages update it.
     */
    private LiveRoomAdapter messageAdapter;//消息列表适配器
    private TextView rankText;
    private ImageView postListIcon;
    private LinearLayout audienceEnterLayout;
    private ImageView audienceEnterIcon;
    private TextView audienceEnterName;
    /**
     * Created anew on each rank-text click. loadLiveSeeRank pushes fresh rank data into it
     * whenever it is non-null, so the one-minute poll keeps an open popup current.
     */
    private LiveRealTimeTopPopupWindow realTimeTopPopup;
    /**
     * gradientPaint and topGradient are built in doTopGradualEffect. saveLayerId carries the layer
     * saved in the decoration's onDraw over to onDrawOver, which restores to it.
     */
    private Paint gradientPaint;
    private int saveLayerId;
    private LinearGradient topGradient;
    /**
     * True between onResume and onPause.
     */
    boolean resumed;
    /**
     * 点赞相关
     */
    int likeBurstCount;
    // 点赞相关的图片
    ArrayList<Integer> likeImageIds = new ArrayList<>();
    /**
     * The what codes for messageHandler. SHOWNOTIFY shows the banner for the head of
     * pendingMessages, and HIDDENNOTIFY drops that head and slides the banner out.
     */
    public static final int SHOWNOTIFY = 10000;
    public static final int HIDDENNOTIFY = 10001;
    //layout
    RecyclerView chatList;//聊天列表
    LinearLayoutManager layoutManager;
    RelativeLayout roomInfoLayout;//直播间信息区域
    ImageView headerImage;
    TextView nicknameText;
    TextView audienceNumText;
    ImageView closeButton;
    LinearLayout talkLayout;    //弹出的评论聊天框
    RelativeLayout talkListLayout;
    ImageView controllerIcon;
    RelativeLayout likeAnimLayout;    //点赞动画站位
    TextView likeNumText;
    ImageView shareIcon;
    ImageView switchIcon; //翻转
    LinearLayout filterLayout;
    ImageView soundOffIcon; //静音
    TextView clearText;
    //点赞相关
    int likeCount;

    /**
     * Created at the end of initViewBindings. From there on, lifecycle, touch and click handlers
     * call it without a null check.
     */
    LiveStreamingController controller;
    //聊天信息
    boolean chatJoined;
    View statusBarView;
    /**
     * Its callback is this activity's handleMessage, and it is bound to the main looper because
     * the activity is built on the main thread. initViews registers it with LiveChatManager, so
     * chat messages are handled on the UI thread.
     */
    private Handler uiHandler = new Handler(this);
    /**
     * Last total reported by ChatroomAllSeeCount; it is replaced each time, not added to, and read
     * through getViewNum.
     */
    private int viewNum = 0;    //观看人数
    /**
     * controller Icons
     */
    int[] controllerIconIds = new int[]{R.drawable.live_icon_controller_share, R.drawable.live_icon_controller_filter,
            R.drawable.live_icon_controller_switch, R.drawable.live_icon_controller_voice};
    String[] controllerLabels = new String[]{"分享", "美颜", "翻转", "静音"};
    int[] controllerActions = new int[]{SHARE, FILTER, SWITCH, VOICE};
    //弹幕
    LiveTalkDialog talkDialog;

    /**
     * Stores publishParam under "data", the key onCreate reads back. The cast there expects the
     * value to arrive as a Serializable extra.
     */
    public static void startActivity(Context context, LivePublishParam publishParam) {
        Intent intent = new Intent(context, LiveStreamingActivity.class);
        intent.putExtra("data", publishParam);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is configured before super.onCreate. On notched screens it gets a black
        // bar with fitsSystemWindows so content stays below the cutout; otherwise a transparent
        // bar lies over the content.
        immersionBar(true);
        if (ImmersionBar.hasNotchScreen(this)) {
            ImmersionBar.with(this).statusBarColor(R.color.black).fitsSystemWindows(true).init();
        } else {
            ImmersionBar.with(this).transparentStatusBar().init();
        }
        super.onCreate(savedInstanceState);

        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //亮度偏暗处理
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Overrides the brightness of this window only, setting it to 50% while the stream screen
        // is shown.
        layoutParams.screenBrightness = 0.5f;
        getWindow().setAttributes(layoutParams);

        //订阅电话监听器
        PhoneCallStateObserver.getInstance().observeLocalPhoneObserver(localPhoneObserver, true);

        setContentView(R.layout.live_activity_streaming);
        // Must come before initViews, which reads publishParam.liveRoomData without going through
        // checkDataEmpty.
        publishParam = (LivePublishParam) getIntent().getSerializableExtra("data");
        // Subscribes rongyunEvent to connection state events; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Must run before initViews, because initViews writes to headerImage, nicknameText and
        // audienceNumText, which are looked up here. It also creates the controller that the
        // lifecycle methods need.
        initViewBindings();

        initViews();

        // loadPostList only sets the badge. loadLiveSeeRank(true) starts the rank poll that
        // repeats every minute.
        loadPostList();
        loadLiveSeeRank(true);
    }

    /**
     * Startup variant: it refreshes the badge and never opens the dialog.
     */
    private void loadPostList() {
        fetchPostList(false);
    }

    /**
     * Requests the push job list and wraps each model in a LivePlayPostListVM. The badge is always
     * updated with the count. Only when showList is true, on an icon click, does it open the
     * dialog, or show a toast when the list is empty. Nothing happens if onSafeNext is not
     * reached.
     */
    private void fetchPostList(boolean showList) {
        RetrofitManager.getInstance().getPushJobList()
                .subscribe(new CustomerObserver<List<PostListModel>>(this) {
                    @Override
                    protected void onSafeNext(List<PostListModel> postListModels) {
                        super.onSafeNext(postListModels);
                        List<LivePlayPostListVM> postListVMS = new ArrayList<>();
                        for (PostListModel v : postListModels) {
                            LivePlayPostListVM vm = new LivePlayPostListVM();
                            vm.data = v;
                            postListVMS.add(vm);
                        }
                        updatePostListBadge(postListVMS.size());
                        if (showList) {
                            if (postListVMS.isEmpty()) {
                                ToastUtils.show("暂时没有推荐");
                            } else {
                                showPostListDialog(postListVMS);
                            }
                        }
                    }
                });
    }

    /**
     * Loads the anchor's real-time rank and shows or hides rankText. With isRepeat true it
     * schedules itself again 60 seconds after each finish, whether the call succeeded or not, so
     * one poll chain runs for the life of rankText. The early returns stop that chain: no room
     * data, an empty userId, or client 1. The click path passes false, so it refreshes once
     * without starting a second chain.
     */
    private void loadLiveSeeRank(boolean isRepeat) {
        if (checkDataEmpty() || TextUtils.isEmpty(publishParam.liveRoomData.userId)) {
            return;
        }
        //client 为 1 时不加载实时榜
        if (publishParam.liveRoomData.client == 1) return;

        RetrofitManager.getInstance().liveSee(publishParam.liveRoomData.userId)
                .subscribe(new CustomerObserver<LiveSeeModel>(mContext) {
                    // Holds the onSafeNext result so onFinish can decide what to show. It stays
                    // null when the call fails, which hides rankText.
                    LiveSeeModel seeModel;

                    @Override
                    protected void onSafeNext(LiveSeeModel liveSeeModel) {
                        super.onSafeNext(liveSeeModel);
                        seeModel = liveSeeModel;
                    }

                    @Override
                    protected void onFinish(boolean success) {
                        super.onFinish(success);
                        if (seeModel != null && seeModel.vos != null && seeModel.vos.size() > 0) {
                            rankText.setVisibility(View.VISIBLE);
                            if (realTimeTopPopup != null) realTimeTopPopup.setData(seeModel);

                            // A positive sort is the anchor's place: sort 3 shows 实时榜第3名. Zero or
                            // a negative value shows the bare label.
                            if (seeModel.sort > 0) {
                                rankText.setText(String.format("实时榜第%s名", seeModel.sort));
                            } else {
                                rankText.setText("实时榜");
                            }
                        }else{
                            rankText.setVisibility(View.GONE);
                        }

                        // The repeat is posted on rankText, so it only runs while that view can
                        // still post.
                        if (isRepeat && rankText != null) {
                            rankText.postDelayed(() -> loadLiveSeeRank(true), 60*1000);
                        }
                    }
                });
    }

    /**
     * Moves the post icon in or out together with the comment box. Showing fades the icon in and
     * slides talkLayout's left margin from 9dp to 56dp over 500ms to make room; hiding reverses
     * both. Each branch runs only from the opposite state, GONE for showing and VISIBLE for
     * hiding, so repeated counts with the same sign start no new animation.
     */
    private void updatePostListBadge(int pushNum) {
        if (pushNum > 0) {
            if (postListIcon.getVisibility() == View.GONE) {
                AnimUtils.fadeIn(postListIcon, 500);
                // Each frame writes the animated margin back through setLayoutParams so the layout
                // is redone with the new offset.
                ValueAnimator va = ValueAnimator.ofInt(DensityUtils.dp2px(9), DensityUtils.dp2px(56));
                va.addUpdateListener(animation -> {
                    int currentValue = (Integer) animation.getAnimatedValue();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) talkLayout.getLayoutParams();
                    layoutParams.leftMargin = currentValue;
                    talkLayout.setLayoutParams(layoutParams);
                });
                va.setDuration(500);
                va.start();
            }
        } else {
            if (postListIcon.getVisibility() == View.VISIBLE) {
                AnimUtils.fadeOut(postListIcon, 500);
                // Mirror of the show path: from 56dp back to 9dp while the icon fades out.
                ValueAnimator va = ValueAnimator.ofInt(DensityUtils.dp2px(56), DensityUtils.dp2px(9));
                va.addUpdateListener(animation -> {
                    int currentValue = (Integer) animation.getAnimatedValue();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) talkLayout.getLayoutParams();
                    layoutParams.leftMargin = currentValue;
                    talkLayout.setLayoutParams(layoutParams);
                });
                va.setDuration(500);
                va.start();
            }
        }
    }

    /**
     * Guards a second time against empty data, because callers outside fetchPostList could pass
     * any list. The dialog is keyed to the room id.
     */
    private void showPostListDialog(List<LivePlayPostListVM> data) {
        if (data == null || data.isEmpty()) {
            ToastUtils.show("没有相关岗位");
            return;
        }

        if (checkDataEmpty()) return;

        LivePlayPostListDialog postListDialog = new LivePlayPostListDialog(this, publishParam.liveRoomData.id, 2);
        postListDialog.setPosts(data);
        DialogUtils.showDialog(this, postListDialog);
    }

    /**
     * True when there is no param or no liveRoomData. Most methods that read room fields return
     * early on it.
     */
    public boolean checkDataEmpty() {
        return publishParam == null || publishParam.liveRoomData == null;
    }

    /**
     * Sets up the chat list first, so it exists even without a chat room. It then registers for
     * chat messages, joins the room as the current Rong user, and fills in the anchor's header.
     */
    private void initViews() {
        chatList = (RecyclerView) findViewById(R.id.chat_listview);
        messageAdapter = new LiveRoomAdapter(this, null);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // setStackFromEnd keeps the items against the bottom edge, so a short chat sits next to
        // the input the way a chat feed does.
        layoutManager.setStackFromEnd(true);
        chatList.setLayoutManager(layoutManager);
        // Needs only a non-null chatList; the decoration is added before the adapter is attached.
        doTopGradualEffect();
        chatList.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener((adapter, message, position) -> onMessageItemClick(adapter, message, position));

        // Without a chat room id it stops here: no handler is registered, no join is made, and the
        // header cover and name are left as the layout has them.
        if (publishParam.liveRoomData == null || StringUtils2.isEmpty(publishParam.liveRoomData.chatRoomId))
            return;

        //直播间聊天室初始化
        LiveChatManager.addHandler(uiHandler);

        // Taken from the Rong user cache. If the user is not cached the room cannot be joined, so
        // the activity shows a toast and finishes.
        UserInfo me = RongUserInfoManager.getInstance().getUserInfo(RongyunConfig.userId);

        if (me == null) {
            ToastUtils.show("聊天室出现错误");
            finish();
            return;
        }

        // The cached user's display name is replaced by the room's userName before the user is
        // handed to LiveChatManager, so chat messages carry the anchor's room name.
        me.setName(publishParam.liveRoomData.userName);
        LiveChatManager.setCurrentUser(me, 1);
        joinChatRoom();

        ImageLoader2.loadUrl(this, headerImage, publishParam.liveRoomData.userCover, R.drawable.icon_photo_image_fail,
                new Transformation[0]);
        nicknameText.setText(me.getName());
        // Starting text; each ChatroomAllSeeCount replaces it with the real total.
        audienceNumText.setText("0人观看");
    }

    //聊天列表item点击事件
    private void onMessageItemClick(LiveRoomAdapter adapter, io.rong.imlib.model.Message message, int position) {
        showBanConfirm(message);
    }

    /**
     * Only text messages can lead to a ban. The sender's role is read from the JSON in UserInfo
     * extra. Role 2, role 3, the current user and anyone already in the adapter's ban set are
     * skipped without a prompt. Any exception, such as extra that is not valid JSON, is printed
     * and the tap is dropped.
     */
    private void showBanConfirm(io.rong.imlib.model.Message message) {
        try {
            MessageContent messageContent = message.getContent();
            if (!(messageContent instanceof TextMessage)) return;

            UserInfo userInfo = message.getContent().getUserInfo();
            JSONObject jsonObject = new JSONObject(userInfo.getExtra());
            int role = jsonObject.optInt("role");
            boolean isAgent = role == 2;
            boolean isAdmin = role == 3;
            // Compares Rong ids, so the local user id is encoded with RongUserIdCodec before it is
            // matched against the sender.
            boolean isMe = TextUtils.equals(RongUserIdCodec.toRongUserId(UserManager.getInstance().getUserId()), userInfo.getUserId());

            //已经禁言过的，不再重复禁言
            boolean hasBaned = messageAdapter.getUserIds().contains(userInfo.getUserId());

            //经纪人和管理员 和自己 不能被禁言
            if (isAgent || isAdmin || isMe || hasBaned) return;

            ConfirmPopupWindow confirmPopupWindow = new ConfirmPopupWindow(mContext);
            confirmPopupWindow.show();
            confirmPopupWindow.setDismissOnBackgroundClick(true);
            confirmPopupWindow.setMessageGravity(3);
            confirmPopupWindow.setMessage("确定禁言吗？\n禁言后该用户在本场直播将无法发言");
            confirmPopupWindow.setCancelText("取消");
            confirmPopupWindow.setOkText("确定");
            // The OK action closes the popup first, then bans using the message content captured
            // when the popup was built.
            confirmPopupWindow.setOkListener(v -> {
                confirmPopupWindow.dismiss();
                banUser((TextMessage) messageContent);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the ban API with the room id, the sender id and the offending text. Only in onComplete
     * is a ChatroomUserBan broadcast to the room and the id added to the local ban set, so a
     * failed call leaves the user open to another attempt.
     */
    private void banUser(TextMessage textMessage) {
        String chatRoomId = publishParam.liveRoomData.chatRoomId;
        String userId = textMessage.getUserInfo().getUserId();
        RetrofitManager.getInstance().liveBanUser(chatRoomId, userId, textMessage.getContent())
                .subscribe(new CustomerObserver<JsonElement>(mContext) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        //发送禁言消息，并更新本地禁言列表
                        String conversationId = textMessage.getUserInfo().getUserId();

                        ChatroomUserBan chatroomUserBan = new ChatroomUserBan();
                        chatroomUserBan.setId(conversationId);
                        LiveChatManager.sendMessage(chatroomUserBan);
                        messageAdapter.addUserId(conversationId);
                    }
                });
    }

    /**
     * Joins the room and, on success, posts the room's content as a local notice, broadcasts
     * ChatroomStart and sets chatJoined. On failure it adds a ChatroomUnConnected item whose
     * callback retries, and it logs and tracks the error code.
     */
    private void joinChatRoom() {
        LiveChatManager.joinChatRoom(publishParam.liveRoomData.chatRoomId, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // The notice is added only to the local list with Message.obtain, not sent, so
                // only the anchor sees it.
                if (!StringUtils2.isEmpty(publishParam.liveRoomData.content)) {
                    ChatroomNotification notification = new ChatroomNotification();
                    notification.setContent(publishParam.liveRoomData.content);
                    io.rong.imlib.model.Message chatroomNotification = io.rong.imlib.model.Message.obtain(publishParam.liveRoomData.chatRoomId,
                            Conversation.ConversationType.CHATROOM, notification);
                    messageAdapter.addMessage(chatroomNotification);
                }

                //发送直播开始消息
                LiveChatManager.sendMessage(new ChatroomStart());
                // Set after the start message is sent; from here onDestroy will quit the room.
                chatJoined = true;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils2.log("LiveStreamingActivity", "聊天室加入失败! errorCode = " + errorCode);
                // Tapping this list item runs retryConnect with the item's content and position.
                ChatroomUnConnected chatroomUnConnected =
                        new ChatroomUnConnected((content, position) -> retryConnect(content, position));
                io.rong.imlib.model.Message chatroomUnConnectedMessage = io.rong.imlib.model.Message.obtain(
                        publishParam.liveRoomData.chatRoomId, Conversation.ConversationType.CHATROOM, chatroomUnConnected);
                messageAdapter.addMessage(chatroomUnConnectedMessage);

                analytics("joinChatRoomError", "errorCode=" + errorCode);
            }

            //ChatroomUnConnected的事件消息响应
            private void retryConnect(Object content, int position) {
                //已连接则重新加入房间，否则重新连接
                if (RongyunConfig.connected) {
                    //加入到房间
                    joinChatRoom();
                } else {
                    RongyunAppContext.getInstance().connectWithToken();
                }
            }
        });
    }

    /**
     * 来电监听
     */
    private Observer<Integer> localPhoneObserver = integer -> onPhoneStateChanged(integer);

    //列表顶部渐变
    public void doTopGradualEffect() {
        if (chatList == null) return;

        gradientPaint = new Paint();
        Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        gradientPaint.setXfermode(xfermode);
        // The gradient spans 100 pixels, from alpha 0 at y 0 to full alpha at y 100, and CLAMP
        // holds full alpha beyond that. The rect it fills is 30dp tall: at density 2 that is 60px,
        // so alpha climbs from 0 to 0.6 across it. Rows below the rect are not touched.
        topGradient = new LinearGradient(
                0f, 0f,
                0f, 100f,
                new int[]{0x00000000, 0xff000000},
                null,
                Shader.TileMode.CLAMP);

        chatList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(canvas, parent, state);
                //最有区别的地方，当RecyclerView小于哪个高度的时候 不进行渐变
                if (parent.getMeasuredHeight() >= DensityUtils.dp2px(155)) {
                    gradientPaint.setXfermode(xfermode);
                    gradientPaint.setShader(topGradient);
                    canvas.drawRect(0, 0, parent.getRight(), DensityUtils.dp2px(30), gradientPaint);
                    // Clears the xfermode after the rect is drawn, so the paint carries none when
                    // onDraw next passes it to saveLayer.
                    gradientPaint.setXfermode(null);

                    canvas.restoreToCount(saveLayerId);
                }
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                //最有区别的地方，当RecyclerView小于哪个高度的时候 不进行渐变
                if (parent.getMeasuredHeight() >= DensityUtils.dp2px(155)) {
                    // The layer covers the whole list. Rows drawn after this call go into it, so
                    // the DST_IN mask in onDrawOver only affects row pixels.
                    saveLayerId = c.saveLayer(0f, 0f, parent.getWidth(), parent.getHeight(), gradientPaint, Canvas.ALL_SAVE_FLAG);
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
    }


    /**
     * 初始化状态栏
     */
    private void initStatusBar() {
        statusBarView = findViewById(R.id.statusBarView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
        layoutParams.height = DisplayUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(layoutParams);
    }

    private void initViewBindings() {
        initStatusBar();

        // Resource ids are copied out of the typed array; an entry that is not a resource is
        // stored as -1.
        TypedArray imageIdArray = getResources().obtainTypedArray(R.array.live_like_array);
        //恢复到ArrayList里面
        for (int i = 0; i < imageIdArray.length(); i++) {
            likeImageIds.add(imageIdArray.getResourceId(i, -1));
        }
        roomInfoLayout = (RelativeLayout) findViewById(R.id.rl_live_streaming_room_info);
        headerImage = (ImageView) findViewById(R.id.iv_live_streaming_header);
        nicknameText = (TextView) findViewById(R.id.tv_live_streaming_nickname);
        audienceNumText = (TextView) findViewById(R.id.tv_live_streaming_audience_num);
        rankText = (TextView) findViewById(R.id.tv_live_real_time_top);
        // Clicks land in this activity and are handled by view id in onClick(int viewId).
        rankText.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.iv_live_streaming_close);
        talkLayout = (LinearLayout) findViewById(R.id.ll_live_streaming_talk);
        audienceEnterLayout = (LinearLayout) findViewById(R.id.ll_live_streaming_audience_enter);
        audienceEnterIcon = (ImageView) findViewById(R.id.iv_live_streaming_audience_enter_icon);
        audienceEnterName = (TextView) findViewById(R.id.tv_live_streaming_audience_enter_name);
        postListIcon = (ImageView) findViewById(R.id.iv_live_post_list);
        talkListLayout = (RelativeLayout) findViewById(R.id.rl_live_streaming_talk_list);
        controllerIcon = (ImageView) findViewById(R.id.iv_live_streaming_controller);

        likeAnimLayout = (RelativeLayout) findViewById(R.id.rl_live_streaming_like_anim);
        likeNumText = (TextView) findViewById(R.id.tv_live_streaming_like_num);
        ViewUtils.setNumberTypeface(likeNumText);
        switchIcon = (ImageView) findViewById(R.id.iv_live_setting_switch);
        findViewById(R.id.ll_live_setting_switch).setOnClickListener(this);
        filterLayout = (LinearLayout) findViewById(R.id.ll_live_setting_filter);
        shareIcon = (ImageView) findViewById(R.id.iv_live_streaming_share);
        findViewById(R.id.ll_live_setting_clear).setOnClickListener(this);
        clearText = (TextView) findViewById(R.id.tv_clear);
        findViewById(R.id.ll_live_setting_sound_off).setOnClickListener(this);
        soundOffIcon = (ImageView) findViewById(R.id.iv_live_setting_sound_off);
        // Starts with the microphone-on icon; each mute toggle in onClick swaps it.
        soundOffIcon.setBackgroundResource(R.drawable.live_icon_controller_voice);

        closeButton.setOnClickListener(this);
        roomInfoLayout.setOnClickListener(this);
        talkLayout.setOnClickListener(this);
        controllerIcon.setOnClickListener(this);
        postListIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        filterLayout.setOnClickListener(this);


        // Built last, after every view is bound, and init runs before onCreate returns.
        controller = new LiveStreamingController(this);
        controller.init();
    }

    @Override
    public void onClick(int viewId) {
        super.onClick(viewId);
        switch (viewId) {
            case R.id.iv_live_post_list:
                // A click fetches the list again instead of reusing the startup result, so the
                // dialog and the badge show the current count.
                fetchPostList(true);
                break;
            case R.id.iv_live_streaming_close:
                analytics("关闭");
                controller.exit();
                break;
            case R.id.iv_live_streaming_share:
                showShareDialog();
                break;
            case R.id.ll_live_setting_filter: {
                showFilterDialog();
                break;
            }
            case R.id.ll_live_setting_sound_off:
                analytics("麦克风");
                // The result of toggleMute picks the icon: true shows the voice icon, false the
                // closed-voice icon.
                if (controller.toggleMute()) {
                    soundOffIcon.setBackgroundResource(R.drawable.live_icon_controller_voice);
                } else {
                    soundOffIcon.setBackgroundResource(R.drawable.live_icon_voice_close);
                }
                break;
            case R.id.ll_live_setting_switch:
                analytics("照相机");
                controller.switchCamera();
                break;
            case R.id.ll_live_streaming_talk:
                analytics("评论");

                if (talkDialog == null) {
                    // The dialog calls sendTalkMessage. When the popup is dismissed, the list
                    // scrolls to the latest message.
                    talkDialog = new LiveTalkDialog(this, (content, position) -> sendTalkMessage(content, position));
                } else {
                    talkDialog.reset();
                }

                PopupWindow popupWindow = DialogUtils.showPopup(this, talkDialog, false);
                if (popupWindow != null) {
                    popupWindow.setOnDismissListener(() -> scrollToBottomDelayed());
                }
                break;
            case R.id.rl_live_streaming_room_info:
                LiveAnchorInfoDialog infoDialog = new LiveAnchorInfoDialog(this,
                        (vm1, position) -> onAnchorInfoAction(vm1, position));
                // isOnlySee is set before bindAnchor, so the dialog builds in view-only mode from
                // the room data.
                LiveAnchorInfoVM liveAnchorInfoVM = new LiveAnchorInfoVM(publishParam.liveRoomData);
                liveAnchorInfoVM.isOnlySee = true;
                infoDialog.bindAnchor(liveAnchorInfoVM);
                DialogUtils.showDialog(this, infoDialog);

                analytics("头像");
                break;
            case R.id.tv_live_real_time_top: {
                // A new popup replaces realTimeTopPopup on every click. loadLiveSeeRank(false)
                // then fills it once without starting another one-minute chain.
                realTimeTopPopup = new LiveRealTimeTopPopupWindow(mContext, publishParam.liveRoomData);
                new XPopup.Builder(mContext)
                        .dismissOnBackPressed(false)
                        .asCustom(realTimeTopPopup)
                        .show();

                loadLiveSeeRank(false);

                analytics("rankingcurrent", "实时榜点击");
                break;
            }

            default:
                break;
        }
    }

    //评论框回调：发送消息
    private void sendTalkMessage(Object content, int position) {
        switch (position) {
            case 0:        //发送文本消息
                talkDialog.clearContent();//清空缓存
                DialogUtils.dismissPopup();

                //过滤内容
                String filterContent = content.toString();
                RetrofitManager.getInstance().messageFilter(filterContent)
                        .subscribe(new CustomerObserver<JsonElement>(this) {
                            @Override
                            protected void onSafeNext(JsonElement jsonElement) {
                                super.onSafeNext(jsonElement);
                                String result = GsonUtils.getString(jsonElement.getAsJsonObject(), "result");
                                LiveChatManager.sendMessage(TextMessage.obtain(result));
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Runs when the talk popup is dismissed. With more than one item it waits 50ms before
     * scrolling, so the list has settled after the popup closes.
     */
    private void scrollToBottomDelayed() {
        if (talkDialog != null) talkDialog.onDismiss();

        if (messageAdapter != null && messageAdapter.getItemCount() > 1) {
            //延时更保险
            uiHandler.postDelayed(() -> scrollToLatest(), 50);
        }
    }

    private void scrollToLatest() {
        // Integer.MIN_VALUE is LinearLayoutManager's INVALID_OFFSET, so this acts like
        // scrollToPosition on the last item.
        layoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, Integer.MIN_VALUE);
    }

    /**
     * Preselects the stored filter type. applyFilter saves and applies a new type only when the
     * dialog reports result 0.
     */
    private void showFilterDialog() {
        analytics("美颜");
        LiveFilterDialog filterDialog = new LiveFilterDialog(this, (type, result) -> applyFilter(type, result));
        filterDialog.selectFilter(publishParam.filterType);
        DialogUtils.showDialog(this, filterDialog);
    }

    private void applyFilter(VideoEffect.FilterType type, int result) {
        if (result == 0) {
            publishParam.filterType = type;
            controller.setFilterType(publishParam.filterType);
        }
    }

    /**
     * Builds the share card from liveRoomData: the title is a fixed prefix plus the room name, the
     * image is the room cover and the link is liveUrl. The source is tagged with the channel id.
     */
    private void showShareDialog() {
        if (checkDataEmpty()) return;

        ShareItem shareItem = new ShareItem();
        shareItem.shareTitle = "我正在示例APP直播" + publishParam.liveRoomData.name;
        shareItem.shareDesc = "点击进入直播间观看";
        shareItem.shareSingleDesc = "点击进入直播间观看";
        shareItem.shareImageUrl = publishParam.liveRoomData.cliveCover;
        shareItem.setShareWebUrl(publishParam.liveRoomData.liveUrl);

        ShareBasePopupWindow shareBasePopupWindow = new ShareBasePopupWindow(this, shareItem);
        shareBasePopupWindow.show();
        shareBasePopupWindow.showMarquee(true);
        shareBasePopupWindow.setShareSource("直播", publishParam.liveRoomData.channelId, "");
    }

    @Override
    protected void onPause() {
        // Viewers get the away notice only when controller.pause() returns true and the live has
        // not ended. resumed is cleared before super.onPause.
        Log.i("LiveStreamingActivity", "Activity onPause");
        //通知观众主播暂时离开
        if (controller.pause() && !controller.liveEnded) {
            LiveChatManager.sendMessage(TextMessage.obtain("暂时离开，不要走开哦~"));
        }
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Mirror of onPause: resumed is set after super, and the back notice goes out only when
        // controller.resume() returns true and the live is still on.
        Log.i("LiveStreamingActivity", "Activity onResume");
        super.onResume();
        resumed = true;

        //通知观众主播已回来
        if (controller.resume() && !controller.liveEnded) {
            LiveChatManager.sendMessage(TextMessage.obtain("回来啦，精彩继续~"));
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        controller.onConfigurationChanged();
    }

    @Override
    protected void onDestroy() {
        Log.i("LiveStreamingActivity", "activity onDestroy");
        controller.release();
        super.onDestroy();
        // Zeroing the counter makes a running like loop stop after at most one more heart.
        likeBurstCount = 0;
        if (chatJoined) {
            LiveChatManager.quitChatRoom(new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    LiveChatManager.removeHandler(uiHandler);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LiveChatManager.removeHandler(uiHandler);
                    Log.i("LiveStreamingActivity", "errorCode = " + errorCode);
                }
            });
        } else {
            LiveChatManager.removeHandler(uiHandler);
        }

        EventBus.getDefault().unregister(this);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return controller.onTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        controller.backPressed = true;
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            case 1: {
                MessageContent content = ((io.rong.imlib.model.Message) msg.obj).getContent();
                String msgUserId = ((io.rong.imlib.model.Message) msg.obj).getSenderUserId();
                // 处理消息
                if (content instanceof ChatroomWelcome) {
                    ChatroomWelcome chatroomWelcome = (ChatroomWelcome) content;
                    if (chatroomWelcome.getUserInfo() != null) {
                        pendingMessages.add(chatroomWelcome);
                        messageHandler.sendEmptyMessage(SHOWNOTIFY);
                    }
                    messageAdapter.addMessage((io.rong.imlib.model.Message) msg.obj);
                } else if (content instanceof ChatroomAllSeeCount) {
                    ChatroomAllSeeCount chatroomAllSeeCount = (ChatroomAllSeeCount) content;
                    //当前聊天室的观看人数
                    viewNum = chatroomAllSeeCount.getCounts();
                    audienceNumText.setText(String.format("%s人观看", DateUtils.formatCount(viewNum)));
                } else if (content instanceof ChatroomUserQuit) {
                    ChatroomUserQuit chatroomUserQuit = (ChatroomUserQuit) content;
                    //用户退出,不做处理
                } else if (content instanceof ChatroomLike) {
                    ChatroomLike chatroomLike = (ChatroomLike) content;
                    // likeCount adds up the counts. The second setText runs last, so the text
                    // shows the plain total, e.g. 120 then 15 shows 135.
                    likeCount += chatroomLike.getCounts();
                    likeNumText.setText(DateUtils.formatCount(likeCount));
                    likeNumText.setText(likeCount + "");
                    // Overwritten, not added to: a new like message resets the number of hearts
                    // still to play to its own count.
                    likeBurstCount = chatroomLike.getCounts();

                    // 每 100ms 播放一个点赞动画
                    new Thread(() -> runLikeAnimationLoop()).start();

                    messageAdapter.addMessage((io.rong.imlib.model.Message) msg.obj);
                } else if (content instanceof ChatroomUserBlock) {
                    //不做处理
                } else if (content instanceof ChatroomUserBan) {
                    ChatroomUserBan chatroomUserBan = (ChatroomUserBan) content;
                    // Ban and unban messages only change the adapter's ban set, which
                    // showBanConfirm also reads to skip users already banned.
                    messageAdapter.addUserId(chatroomUserBan.getId());
                } else if (content instanceof ChatroomUserUnBan) {
                    ChatroomUserUnBan chatroomUserUnBan = (ChatroomUserUnBan) content;
                    messageAdapter.removeUserId(chatroomUserUnBan.getId());
                } else if (content instanceof TextMessage) {
                    messageAdapter.addMessage((io.rong.imlib.model.Message) msg.obj);
                } else if (content instanceof ChatroomEnd) {
                    //收到直播结束通知
                    controller.onLiveEnd();
                } else if (content instanceof ChatroomRedPacket) {
                    //收到直播红包通知，不做处理
                } else if (content instanceof ChatroomResume) {
                    ChatroomResume chatroomResume = (ChatroomResume) content;
                    if (chatroomResume.getUserInfo() != null) {
                        pendingMessages.add(chatroomResume);
                        messageHandler.sendEmptyMessage(SHOWNOTIFY);
                    }
                    messageAdapter.addMessage((io.rong.imlib.model.Message) msg.obj);
                } else if (content instanceof ChatroomChangePost) {
                    ChatroomChangePost chatroomChangePost = (ChatroomChangePost) content;
                    //更新岗位需求数量
                    updatePostListBadge(chatroomChangePost.getCounts());
                } else if (content instanceof ChatroomUnConnected) {
                    messageAdapter.addMessage((io.rong.imlib.model.Message) msg.obj);
                } else if (content instanceof ChatroomAgentJob) {
                    ChatroomAgentJob chatroomAgentJob = (ChatroomAgentJob) content;
                    if (chatroomAgentJob.getUserInfo() != null) {
                        pendingMessages.add(chatroomAgentJob);
                        messageHandler.sendEmptyMessage(SHOWNOTIFY);
                    }
                    messageAdapter.addMessage((io.rong.imlib.model.Message) msg.obj);
                } else if (content instanceof ChatroomAnchorNotification) {
                    ChatroomAnchorNotification chatroomAnchorNotification = (ChatroomAnchorNotification) content;
                    // Shown only when the content is not empty; the title falls back to 温馨提示 when
                    // none is given.
                    if (!StringUtils2.isEmpty(chatroomAnchorNotification.getContent())) {
                        PromptDialog promptDialog = new PromptDialog(this);
                        PromptDialogBuilder builder = PromptDialogBuilder.create();
                        if (!StringUtils2.isEmpty(chatroomAnchorNotification.getTitle())) {
                            builder.setTitle(chatroomAnchorNotification.getTitle());
                        } else {
                            builder.setTitle("温馨提示");
                        }
                        builder.setContent(chatroomAnchorNotification.getContent());
                        promptDialog.setBuilder(builder);
                        // The prompt is anchored to the window's root view.
                        DialogUtils.showPopup(this, promptDialog, getWindow().getDecorView().getRootView());
                    }
                } else if (content instanceof ChatroomFollow) {
                    ChatroomFollow chatroomFollow = (ChatroomFollow) content;
                    if (chatroomFollow.getUserInfo() != null) {
                        pendingMessages.add(chatroomFollow);
                        messageHandler.sendEmptyMessage(SHOWNOTIFY);
                    }
                    messageAdapter.addMessage((io.rong.imlib.model.Message) msg.obj);
                } else if (content instanceof ChatroomShare) {
                    ChatroomShare chatroomShare = (ChatroomShare) content;
                    if (chatroomShare.getUserInfo() != null) {
                        pendingMessages.add(chatroomShare);
                        messageHandler.sendEmptyMessage(SHOWNOTIFY);
                    }
                    messageAdapter.addMessage((io.rong.imlib.model.Message) msg.obj);
                } else if (content instanceof ChatroomReward) {
                    ChatroomReward chatroomReward = (ChatroomReward) content;
                    if (chatroomReward.getUserInfo() != null) {
                        pendingMessages.add(chatroomReward);
                        messageHandler.sendEmptyMessage(SHOWNOTIFY);
                    }
                    messageAdapter.addMessage((io.rong.imlib.model.Message) msg.obj);
                } else if (content instanceof ChatroomBuyService) {
                    ChatroomBuyService chatroomBuyService = (ChatroomBuyService) content;
                    // Queued for the banner with no user info check, unlike the other banner
                    // types.
                    pendingMessages.add(chatroomBuyService);
                    messageHandler.sendEmptyMessage(SHOWNOTIFY);
                    messageAdapter.addMessage((io.rong.imlib.model.Message) msg.obj);
                }
            }
        }

        // Runs for every delivered message, including types that changed nothing.
        messageAdapter.notifyDataSetChanged();
        if (messageAdapter != null && messageAdapter.getItemCount() > 1) {
            layoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, Integer.MIN_VALUE);
        }

        return false;
    }

    /**
     * Runs off the main thread. Each pass sleeps 100ms, posts emitLikeHeart to uiHandler so the
     * view work happens on the main thread, then decrements the shared likeBurstCount. It ends
     * when the count is no longer positive or when the thread is interrupted.
     */
    private void runLikeAnimationLoop() {
        while (true) {
            if (likeBurstCount > 0) {
                try {
                    Thread.sleep(100);
                    uiHandler.post(() -> emitLikeHeart());
                    likeBurstCount--;
                } catch (InterruptedException e) {
                    break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * Runs on the main thread, posted by runLikeAnimationLoop.
     */
    private void emitLikeHeart() {
        spawnLikeHeart();
    }

    //通知
    private ArrayList<MessageContent> pendingMessages = new ArrayList<>();
    /**
     * Runs the banner cycle on the main looper. SHOWNOTIFY shows the head of the queue only while
     * audienceEnterLayout is GONE, and HIDDENNOTIFY acts only while it is VISIBLE. HIDDENNOTIFY
     * drops the head and slides the banner out, and the slide-out callback sends SHOWNOTIFY for
     * the next entry. An extra SHOWNOTIFY that arrives while a banner is up returns at the
     * visibility check, so entries appear one at a time.
     */
    Handler messageHandler = new Handler() {
        @Override
        public synchronized void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOWNOTIFY:
                    synchronized (LivePlayActivity.class) {
                        if (pendingMessages.isEmpty() || audienceEnterLayout.getVisibility() != View.GONE) {
                            return;
                        }

                        synchronized (LivePlayActivity.class) {
                            MessageContent firstMsg = pendingMessages.get(0);
                            String msgContent = "";
                            // Only welcome banners go through buildUserDisplayName, which formats
                            // the name by role. The other types use the raw user name.
                            if (firstMsg instanceof ChatroomWelcome) {
                                ChatroomWelcome chatroomWelcome = (ChatroomWelcome) firstMsg;
                                String displayName = buildUserDisplayName(chatroomWelcome.getUserInfo());
                                msgContent = displayName + " 进入直播间";
                                audienceEnterName.setText(msgContent);
                                audienceEnterLayout.setBackgroundResource(R.drawable.violet_transparent_bg_100);
                                audienceEnterIcon.setImageResource(R.drawable.live_icon_play_notify_audience);
                            } else if (firstMsg instanceof ChatroomLike) {
                                ChatroomLike chatroomLike = (ChatroomLike) firstMsg;
                                msgContent = chatroomLike.getUserInfo().getName() + " 点了赞";
                                audienceEnterName.setText(msgContent);
                                audienceEnterLayout.setBackgroundResource(R.drawable.green_transparent_bg_100);
                                audienceEnterIcon.setImageResource(R.drawable.live_icon_play_notify_like);
                            } else if (firstMsg instanceof ChatroomResume) {
                                ChatroomResume chatroomResume = (ChatroomResume) firstMsg;
                                msgContent = chatroomResume.getUserInfo().getName() + " 投递了简历";
                                audienceEnterName.setText(msgContent);
                                audienceEnterLayout.setBackgroundResource(R.drawable.green_transparent_bg_100);
                                audienceEnterIcon.setImageResource(R.drawable.live_icon_play_notify_resume);
                            } else if (firstMsg instanceof ChatroomRedPacket) {
                                ChatroomRedPacket redPacket = (ChatroomRedPacket) firstMsg;

                                // Red packet banners use fixed text; the message object itself is
                                // not read.
                                msgContent = "主播发了一个红包，3分钟后可领取";
                                audienceEnterName.setText(msgContent);
                                audienceEnterLayout.setBackgroundResource(R.drawable.red_transparent_bg_100);
                                audienceEnterIcon.setImageResource(R.drawable.live_icon_play_notify_red_packet);
                            } else if (firstMsg instanceof ChatroomFollow) {
                                ChatroomFollow chatroomFollow = (ChatroomFollow) firstMsg;
                                // Positive points are appended, e.g. 5 points gives 关注了主播，获得积分+5.
                                // Zero shows the plain follow text.
                                if (chatroomFollow.getPoints() > 0) {
                                    msgContent = chatroomFollow.getUserInfo().getName() + " 关注了主播，获得积分+" + chatroomFollow.getPoints();
                                } else {
                                    msgContent = chatroomFollow.getUserInfo().getName() + " 关注了主播";
                                }
                                audienceEnterName.setText(msgContent);
                                audienceEnterLayout.setBackgroundResource(R.drawable.pink_transparent_bg_100);
                                audienceEnterIcon.setImageResource(R.drawable.live_icon_play_notify_follow);
                            } else if (firstMsg instanceof ChatroomShare) {
                                ChatroomShare chatroomShare = (ChatroomShare) firstMsg;
                                if (chatroomShare.getPoints() > 0) {
                                    msgContent = chatroomShare.getUserInfo().getName() + " 分享了直播间，获得积分+" + chatroomShare.getPoints();
                                } else {
                                    msgContent = chatroomShare.getUserInfo().getName() + " 分享了直播间";
                                }
                                audienceEnterName.setText(msgContent);
                                audienceEnterLayout.setBackgroundResource(R.drawable.blue_transparent_bg_100);
                                audienceEnterIcon.setImageResource(R.drawable.live_icon_play_notify_share);
                            } else if (firstMsg instanceof ChatroomReward) {
                                ChatroomReward chatroomReward = (ChatroomReward) firstMsg;

                                UserInfo userInfo = chatroomReward.getUserInfo();
                                if (chatroomReward.getUserInfo() != null) {
                                    // The amount is formatted with %s, e.g. user A and amount 5
                                    // give "A 赞赏了主播5元".
                                    msgContent = String.format("%s 赞赏了主播%s元", userInfo.getName(), chatroomReward.getAmount());
                                } else {
                                    msgContent = "赞赏了主播";
                                }
                                audienceEnterName.setText(msgContent);
                                audienceEnterLayout.setBackgroundResource(R.drawable.shape_live_play_reward_msg);
                                audienceEnterIcon.setImageResource(R.drawable.ic_live_play_reward_msg);
                            } else if (firstMsg instanceof ChatroomBuyService) {
                                ChatroomBuyService chatroomBuyService = (ChatroomBuyService) firstMsg;
                                // The banner text for a service purchase comes straight from the
                                // message.
                                msgContent = chatroomBuyService.getMessage();
                                audienceEnterName.setText(msgContent);
                                audienceEnterLayout.setBackgroundResource(R.drawable.shape_live_play_service_msg);
                                audienceEnterIcon.setImageResource(R.drawable.ic_live_service);
                            }

                            if (!StringUtils2.isEmpty(msgContent)) {
                                // The slide distance grows with the text length, at 14dp per
                                // character plus 50. A 10-character notice starts 190dp to the
                                // left and slides to 0 over 500ms.
                                int translateX = msgContent.length() * 14 + 50;
                                AnimUtils.slideX(audienceEnterLayout, 500, -DensityUtils.dp2px(translateX), 0);
                                // The hide is scheduled 2 seconds after showing, and only when
                                // there was text to show.
                                messageHandler.sendEmptyMessageDelayed(HIDDENNOTIFY, 2000);
                            }
                        }
                    }
                    break;
                case HIDDENNOTIFY:
                    synchronized (LivePlayActivity.class) {
                        // 如果list数据为空或者view已经不可见 直接return
                        if (pendingMessages.isEmpty() || audienceEnterLayout.getVisibility() != View.VISIBLE) {
                            return;
                        }

                        synchronized (LivePlayActivity.class) {
                            // The head is removed before the slide-out, so the SHOWNOTIFY sent
                            // from the completion callback reads the next entry.
                            pendingMessages.remove(0);
                            AnimUtils.slideOut(audienceEnterLayout, 500, () -> {
                                messageHandler.sendEmptyMessage(SHOWNOTIFY);
                            });
                        }
                    }
                    break;
            }
        }
    };

    /**
     * States 0 and 1 are ignored; any other value is only logged.
     */
    private static void onPhoneStateChanged(Integer state) {
        switch (state) {
            case 0:
            case 1:
                break;
            default:
                Log.i("LiveStreamingActivity", "localPhoneObserver onEvent " + state);
                break;
        }
    }

    private static void onAnchorInfoAction(LiveAnchorInfoVM vm, int position) {
    }

    /**
     * Picks an index in 0..19. An index at or beyond the size of likeImageIds draws nothing, so
     * with fewer than 20 images some calls show no heart. Each heart is a 32dp oval at the bottom
     * of likeAnimLayout, 20dp from the left. Over 1.5s it fades from 1 to 0, scales from 1 to 1.5
     * and moves up by 150dp to just under 200dp and sideways by about ±15dp, and it is removed
     * when done.
     */
    private void spawnLikeHeart() {
        synchronized (LiveStreamingActivity.class) {
            Random random = new Random();
            final int index = random.nextInt(0x14);
            if (index < likeImageIds.size()) {
                RoundedImageView likeImage = new RoundedImageView(this);
                likeImage.setOval(true);
                likeImage.setImageResource(likeImageIds.get(index));
                RelativeLayout.LayoutParams likeImageParams = new RelativeLayout.LayoutParams(
                        DensityUtils.dp2px(32),
                        DensityUtils.dp2px(32)
                );
                likeImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                likeImageParams.leftMargin = DensityUtils.dp2px(20);
                likeImage.setLayoutParams(likeImageParams);
                // Random offsets in pixels: x lies from -15dp to just under +15dp, and y from
                // 150dp to just under 200dp before it is negated to move up.
                int xOffset = random.nextInt(DensityUtils.dp2px(30)) - DensityUtils.dp2px(15);
                int yOffset = random.nextInt(DensityUtils.dp2px(50)) + DensityUtils.dp2px(150);
                // The start rotation lies in -90..89 degrees; the end angle passed to the builder
                // is drawn from the same range.
                likeImage.setRotation(random.nextInt(0xb4) - 0x5a);

                int endRota = random.nextInt(0xb4) - 0x5a;

                AnimUtils.builder().target(likeImage).container(likeAnimLayout).duration(1500).autoRemove(true).fillAfter(true)
                        .alpha(new float[]{1f, 0f}).scale(1f, 1.5f)
                        .translationX(0, xOffset).translationY(0, -yOffset).rotation(0, endRota).start();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and sent to controller.exit, the same path as the close
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            controller.exit();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Formats the name using the role read from the JSON in extra. Empty extra, or extra that
     * fails to parse, falls back to role 0.
     */
    private String buildUserDisplayName(UserInfo userInfo) {
        if (userInfo != null) {
            String extra = userInfo.getExtra();
            if (StringUtils2.isEmpty(extra)) {
                return RongUserIdCodec.formatName(userInfo.getName(), 0);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    int role = jsonObject.optInt("role");
                    return RongUserIdCodec.formatName(userInfo.getName(), role);
                } catch (JSONException e) {
                    return RongUserIdCodec.formatName(userInfo.getName(), 0);
                }
            }
        }
        return RongUserIdCodec.formatName(userInfo.getName(), 0);
    }

    /**
     * 按钮点击埋点
     */
    public void analytics(String eventName) {
        if (checkDataEmpty()) return;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("mediaid", publishParam.liveRoomData.id);
            params.put("page_title", publishParam.liveRoomData.name);
            params.put("companyname", publishParam.liveRoomData.userName);
            params.put("button_name", eventName);

            EventTracker.track("VideoPageClick", params);
        } catch (Exception e) {
        }
    }

    /**
     * 用于埋点
     */
    public void analytics(String eventName, String desc) {
        if (checkDataEmpty()) return;

        try {
            Map<String, Object> params = new HashMap<>();
            params.put("eventname", eventName);
            params.put("mediaid", publishParam.liveRoomData.id);
            params.put("channelfrom", "live20191205_b");
            params.put("name", publishParam.liveRoomData.name);
            params.put("desc", desc);
            params.put("username", publishParam.liveRoomData.userName);
            EventTracker.track("live20191205", params);
        } catch (Exception e) {
        }
    }

    /**
     * 用于埋点
     */
    public void analytics(String eventName, String desc, String pice) {
        if (checkDataEmpty()) return;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("eventname", eventName);
            params.put("mediaid", publishParam.liveRoomData.id);
            params.put("channelfrom", "live20191205_b");
            params.put("name", publishParam.liveRoomData.name);
            params.put("desc", desc);
            params.put("price", pice);
            params.put("username", publishParam.liveRoomData.userName);
            EventTracker.track("live20191205", params);
        } catch (Exception e) {
        }
    }

    /**
     * 实时监听融云链接状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rongyunEvent(RongStateEvent rongStateEvent) {
        //融云连接回调
        switch (rongStateEvent.state) {
            case 1:
                if (!chatJoined) joinChatRoom();//第一次进入若没加入房间 则加入一次

                break;
        }
    }

    /**
     * Latest viewer total from ChatroomAllSeeCount, or 0 before the first one arrives.
     */
    public int getViewNum() {
        return viewNum;
    }
}
