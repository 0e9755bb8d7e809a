/*
 * Runs one live room screen: it asks for storage permission, then loads the room, quick chat
 * phrases and job posts from the server, and keeps the room in playParam.liveRoomData, which most
 * handlers check through isRoomDataMissing before use. Playback, chat and red packets are handed
 * to LivePlayHelper, PlayChatHelper and LiveRedPacketHelper, and chat events come back through
 * PlayChatListener into messageQueue, which the main Handler shows one at a time as a sliding
 * banner. Inside LivePlayActivity playback starts as soon as the room loads. In a feed, a sticky
 * LiveFeedPageSelectedEvent starts the page whose position matches and stops the others. EventBus
 * registration waits until room data has arrived, and delayed Handler messages drive the like
 * report, the follow prompt and the share prompt.
 */
package com.torrerel.zcqapp.live.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonElement;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torrerel.commonbase.ActivityStack;
import com.torrerel.commonbase.listener.DialogCallBackListener;
import com.torrerel.commonbase.rongyun.RongUserIdCodec;
import com.torrerel.commonbase.rongyun.RongyunConfig;
import com.torrerel.commonbase.rongyun.event.RongStateEvent;
import com.torrerel.commonbase.rongyun.message.ChatroomAllSeeCount;
import com.torrerel.commonbase.rongyun.message.ChatroomBuyService;
import com.torrerel.commonbase.rongyun.message.ChatroomChangePost;
import com.torrerel.commonbase.rongyun.message.ChatroomEditNum;
import com.torrerel.commonbase.rongyun.message.ChatroomFollow;
import com.torrerel.commonbase.rongyun.message.ChatroomLike;
import com.torrerel.commonbase.rongyun.message.ChatroomOtherRedPacket;
import com.torrerel.commonbase.rongyun.message.ChatroomRedPacket;
import com.torrerel.commonbase.rongyun.message.ChatroomResume;
import com.torrerel.commonbase.rongyun.message.ChatroomReward;
import com.torrerel.commonbase.rongyun.message.ChatroomShare;
import com.torrerel.commonbase.rongyun.message.ChatroomWelcome;
import com.torrerel.commonbase.util.AnimUtils;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.DisplayUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.commonbase.util.TrackHelper;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.commonbase.view.popup.InputContentDialog2;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.adapter.ViewListPagerAdapter;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.comment.event.CommentParams;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.integral.IntegralHelper;
import com.torrerel.zcqapp.integral.enums.IntegralTaskEnum;
import com.torrerel.zcqapp.live.LiveChatManager;
import com.torrerel.zcqapp.live.event.LiveFlagTextHolder;
import com.torrerel.zcqapp.live.event.LiveTextHolder;
import com.torrerel.zcqapp.live.event.LiveTextPair;
import com.torrerel.zcqapp.live.model.LiveFeedLifeEvent;
import com.torrerel.zcqapp.live.model.LiveFeedPageSelectedEvent;
import com.torrerel.zcqapp.live.model.LivePlayParam;
import com.torrerel.zcqapp.live.model.LiveRoomRM;
import com.torrerel.zcqapp.live.model.LiveSeeModel;
import com.torrerel.zcqapp.live.model.RedpacketShareTaskEvent;
import com.torrerel.zcqapp.live.view.LiveAnchorInfoDialog;
import com.torrerel.zcqapp.live.view.LiveFollowDialog;
import com.torrerel.zcqapp.live.view.LivePlayPostListDialog;
import com.torrerel.zcqapp.live.viewmodel.LiveAnchorInfoVM;
import com.torrerel.zcqapp.live.viewmodel.LivePlayPostListVM;
import com.torrerel.zcqapp.live.viewmodel.LiveRedPacketVM;
import com.torrerel.zcqapp.live.widget.LivePlayRewardPopupWindow;
import com.torrerel.zcqapp.live.widget.LiveRealTimeTopPopupWindow;
import com.torrerel.zcqapp.paylibrary.event.PayButtonClickEvent;
import com.torrerel.zcqapp.paylibrary.event.PayResultEvent;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.service1v1.model.Service1v1ListMyModel;
import com.torrerel.zcqapp.service1v1.widget.Service1v1BuyPopupWindow;
import com.torrerel.zcqapp.share.ShareBasePopupWindow;
import com.torrerel.zcqapp.share.ShareItem;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.LogUtils2;
import com.torrerel.zcqapp.videos.event.VideoInputmethodDismissEvent;

import io.reactivex.functions.Consumer;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.wasabeef.blurry.Blurry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for a single live room. It is also the Handler callback for its own delayed messages,
 * the click listener for most controls, the callback for post list items, and the listener for
 * chat room events from PlayChatHelper.
 */
public class LivePlayFragment extends BaseFragment implements Handler.Callback, View.OnClickListener, DialogCallBackListener, PlayChatHelper.PlayChatListener {
    public static final String TAG = "LivePlayFragment";

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * fragment. handleMessage runs there, and runLikeQueue posts bubble spawns to it from a worker
     * thread.
     */
    private Handler handler = new Handler(this);

    /**
     * Holds two pages: controlView and a blank View. Swiping the pager sideways moves the controls
     * off screen and leaves the video uncovered.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * Inflated in initViews. It holds every control, and it is the view handed to
     * chatHelper.bindView.
     */
    private View controlView;

    private ViewPager viewPager;
    private ViewListPagerAdapter pagerAdapter;

    //直播房间信息
    private RelativeLayout roomInfoLayout;
    private ImageView anchorHeaderView;
    private TextView nicknameView;
    private TextView audienceNumView;
    private ImageView followButton;

    private TextView realTimeTopView;

    //进入房间提示相关
    private LinearLayout audienceEnterLayout;
    private ImageView audienceEnterIcon;
    private TextView audienceEnterName;

    private RelativeLayout postInfoLayout;
    private TextView postNameView;
    private TextView postPriceView;

    private ImageView postListIcon;
    private TextView talkView;
    private RelativeLayout forbiddenLayout;

    //点赞
    private RelativeLayout likeAnimLayout;
    private TextView likeNumView;
    /**
     * Drawable ids read from R.array.live_like_array in initViews. spawnLikeBubble picks from this
     * list at random.
     */
    private ArrayList<Integer> likeImageIds = new ArrayList<>();
    /**
     * Counts the local taps since the last like report. It travels in the MESSAGE_LIKE arg1 and is
     * reset when that message is handled.
     */
    private int pendingLikeCount;
    /**
     * Bubbles still to spawn for likes from other users. It is volatile because runLikeQueue reads
     * it on a background thread, and every write happens under the class lock.
     */
    private volatile int pendingLikeBubbles;

    private ImageView service1v1Icon;

    private ImageView coverView;

    /**
     * All three helpers are built in initViews and built again each time this feed page is
     * selected, because stopPlayback releases them.
     */
    private LivePlayHelper streamController;
    private PlayChatHelper chatHelper;
    private LiveRedPacketHelper redPacketController;

    /**
     * Index of this fragment in the feed pager, matched against
     * LiveFeedPageSelectedEvent.position.
     */
    private int position;
    /**
     * channelId and isPush are filled from the arguments in initView. liveRoomData stays null
     * until loadRoomInfo succeeds.
     */
    public LivePlayParam playParam;

    /**
     * What codes for handleMessage. The banner chain uses the two dispatch codes, and the others
     * are one-shot delayed actions.
     */
    private static final int MESSAGE_DISPATCH = 10000;
    private static final int MESSAGE_DISPATCH_FINISH = 10001;
    private static final int MESSAGE_LIKE = 10002;
    private static final int MESSAGE_FOLLOW = 10003;
    private static final int MESSAGE_SHARE = 10004;
    private static final int MESSAGE_SHOW_OTHER_RED_PACKET = 10005;

    @Override
    protected int getLayoutId() {
        return R.layout.live_feed_play;
    }


    /**
     * Delegates with showSimilar set to false.
     */
    public static LivePlayFragment newInstance(String channelId, String coverImage, int position) {
        return newInstance(channelId, coverImage, false, position);
    }

    /**
     * showSimilar is stored under the "isPush" key and read back into playParam.isPush. coverUrl
     * is blurred right away so something shows before the room data arrives.
     */
    public static LivePlayFragment newInstance(String channelId, String coverImage, boolean showSimilar, int position) {
        Bundle args = new Bundle();
        LivePlayFragment fragment = new LivePlayFragment();
        args.putString("channelId", channelId);
        args.putString("coverUrl", coverImage);
        args.putBoolean("isPush", showSimilar);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        getBaseActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playParam = new LivePlayParam();
        if (getArguments() != null) {
            playParam.channelId = getArguments().getString("channelId");
            playParam.isPush = getArguments().getBoolean("isPush", false);
            position = getArguments().getInt("position", 0);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        requestStoragePermission();
    }

    @SuppressLint("all")
    private void requestStoragePermission() {
        new RxPermissions(this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe((Consumer<Permission>) this::onPermissionResult);
        if (getArguments() != null) {
            loadCoverBlur(getArguments().getString("coverUrl"));
        }
    }

    /**
     * Room, quick phrases and posts load only when permission is granted. If it is denied,
     * liveRoomData stays null and most actions return early.
     */
    private void onPermissionResult(Permission permission) throws Exception {
        if (permission.granted) {
            loadRoomInfo();
            loadQuickInputs();
            loadPostList(false);
        }
    }

    /**
     * Reports entry into the room with optType 0. It runs only from loadRoomInfo, after
     * liveRoomData has been set, and the response is ignored.
     */
    private void recordEnter() {
        if (playParam == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>(2);
        map.put("optType", 0);
        map.put("liveId", playParam.liveRoomData.id);
        RetrofitManager.getInstance().doOptRecord(map).subscribe(new CustomerObserver<JsonElement>(mContext) {
            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * View-models for the room's job posts. Each load rebuilds the list, and entry 0 feeds the
     * post banner.
     */
    private List<LivePlayPostListVM> postList = new ArrayList<>();

    /**
     * With showWindow true the dialog opens once a non-empty list arrives; showPostList uses this
     * when it has nothing cached. refreshPostInfo sits in onFinish, so the banner and icon update
     * after every request, not only after a list is delivered.
     */
    private void loadPostList(boolean showWindow) {
        if (playParam == null) {
            return;
        }
        RetrofitManager.getInstance().getLivePostList(playParam.channelId).subscribe(new CustomerObserver<List<PostListModel>>(mContext) {
            @Override
            protected void onSafeNext(List<PostListModel> models) {
                super.onSafeNext(models);
                // Cleared before filling so that reloads replace the list instead of appending to
                // it.
                postList.clear();
                for (PostListModel model : models) {
                    LivePlayPostListVM postListVM = new LivePlayPostListVM();
                    postListVM.data = model;
                    // Item clicks come back through clickCallBack and onPostListAction for
                    // tracking.
                    postListVM.listener = LivePlayFragment.this;
                    postList.add(postListVM);
                }
                if (showWindow && !postList.isEmpty()) {
                    showPostList();
                }
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                refreshPostInfo();
            }
        });
    }

    private LivePlayPostListDialog postListDialog;

    /**
     * With a cached list the dialog opens at once, and a silent reload (showWindow false)
     * refreshes the data without opening a second dialog. With no list, the reload itself opens
     * the dialog when the list arrives. One dialog instance is created and reused.
     */
    private void showPostList() {
        if (postList == null || postList.isEmpty()) {
            loadPostList(true);
        } else {

            if (playParam == null) {
                return;
            }

            if (postListDialog == null) {
                postListDialog = new LivePlayPostListDialog(mContext, playParam.liveRoomData.id, 0);
            }
            postListDialog.setPosts(postList);
            DialogUtils.showDialog(mContext, postListDialog);
            loadPostList(false);
        }

    }

    /**
     * The zoom-in and timed hide run only on the first non-empty load. Later loads update only the
     * text, the tag and the icon.
     */
    private boolean firstPostShow = true;

    /**
     * Shows the first post's name and salary range in the banner, or hides both the banner and the
     * list icon when there are no posts.
     */
    private void refreshPostInfo() {
        if (postList == null || postList.isEmpty()) {
            postListIcon.setVisibility(View.GONE);
            postInfoLayout.setVisibility(View.GONE);
        } else {
            LivePlayPostListVM postListVM = postList.get(0);
            postNameView.setText(postListVM.data.getName());
            String salaryLow = PostListModel.getStrThousand(postListVM.data.getSalary());
            String salaryHigh = PostListModel.getStrThousand(postListVM.data.getSalaryHigh());
            // Low and high salary are joined with a dash and a per-year suffix.
            postPriceView.setText(String.format("%s-%s/年", salaryLow, salaryHigh));
            // The click handler for the banner reads the view-model back from this tag.
            postInfoLayout.setTag(postListVM);
            if (firstPostShow) {
                firstPostShow = false;
                // Pivot at the left edge, 60dp down, so the zoom grows from that corner.
                postInfoLayout.setPivotX(0);
                postInfoLayout.setPivotY(DensityUtils.dp2px(60));
                AnimUtils.zoomIn(postInfoLayout, 500);
                // The banner hides 6 × 1000 = 6000 ms after it first appears.
                handler.postDelayed(this::hidePostInfo, 6 * 1000);
            }
            animatePostListIcon(postList.size());
        }

    }

    private void hidePostInfo() {
        AnimUtils.zoomOut(postInfoLayout, 500);
    }

    /**
     * Fades the post list icon in or out and animates the left margin of the chat prompt between
     * 12dp and 54dp to make room for it. The visibility checks stop a replay when the icon is
     * already in the target state; for example, two loads with posts animate only once.
     * onChangePost also calls this with the server's post count.
     */
    private void animatePostListIcon(int size) {
        if (size > 0) {
            if (postListIcon.getVisibility() == View.GONE) {
                AnimUtils.fadeIn(postListIcon, 500);
                ValueAnimator variableAnim = ValueAnimator.ofInt(DensityUtils.dp2px(12), DensityUtils.dp2px(54));
                variableAnim.addUpdateListener(this::showSideViews);
                variableAnim.setDuration(500);
                variableAnim.start();
            }
        } else {
            if (postListIcon.getVisibility() == View.VISIBLE) {
                AnimUtils.fadeOut(postListIcon, 500);
                ValueAnimator variableAnim = ValueAnimator.ofInt(DensityUtils.dp2px(54), DensityUtils.dp2px(12));
                variableAnim.addUpdateListener(this::hideSideViews);
                variableAnim.setDuration(500);
                variableAnim.start();
            }
        }
    }

    /**
     * Both views get the same margin. onBanStatus shows only one of them at a time, so whichever
     * is visible moves.
     */
    private void showSideViews(ValueAnimator animator) {
        int value = (int) animator.getAnimatedValue();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) talkView.getLayoutParams();
        layoutParams.leftMargin = value;
        talkView.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) forbiddenLayout.getLayoutParams();
        layoutParams.leftMargin = value;
        forbiddenLayout.setLayoutParams(layoutParams);
    }

    /**
     * Same update as showSideViews, used for the shrinking animation.
     */
    private void hideSideViews(ValueAnimator animator) {
        int value = (int) animator.getAnimatedValue();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) talkView.getLayoutParams();
        layoutParams.leftMargin = value;
        talkView.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) forbiddenLayout.getLayoutParams();
        layoutParams.leftMargin = value;
        forbiddenLayout.setLayoutParams(layoutParams);

    }

    /**
     * Created on each tap of the rank label. loadRankInfo passes fresh data into it while it
     * exists.
     */
    private LiveRealTimeTopPopupWindow realTimeTopWindow;

    /**
     * Rooms whose client is 1 get no rank request. The result shows or hides the rank label. With
     * repeat true the method runs again every 60 × 1000 ms; loadRoomInfo starts that loop once,
     * and the click path passes false so it does not start a second one.
     */
    private void loadRankInfo(boolean repeat) {

        if (isRoomDataMissing()) {
            return;
        }

        if (playParam.liveRoomData.client == 1) {
            return;
        }

        RetrofitManager.getInstance().liveSee(playParam.liveRoomData.userId).subscribe(new CustomerObserver<LiveSeeModel>(getContext()) {

            // Carries the value from onSafeNext to onFinish. It stays null if nothing was
            // delivered, which hides the label.
            LiveSeeModel seeModel;

            @Override
            protected void onSafeNext(LiveSeeModel seeModels) {
                super.onSafeNext(seeModels);
                seeModel = seeModels;
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                if (seeModel == null || seeModel.vos == null || seeModel.vos.size() <= 0) {
                    realTimeTopView.setVisibility(View.GONE);
                } else {
                    realTimeTopView.setVisibility(View.VISIBLE);
                    if (realTimeTopWindow != null) {
                        realTimeTopWindow.setData(seeModel);
                    }
                    // A positive sort shows the position, for example sort 3 gives the third place
                    // on the live chart. Otherwise only the chart title shows.
                    if (seeModel.sort > 0) {
                        realTimeTopView.setText(String.format("实时榜第%s名", seeModel.sort));
                    } else {
                        realTimeTopView.setText("实时榜");
                    }
                }

                // The loop goes through the label's postDelayed, so it keeps going after a failed
                // request too.
                if (repeat && realTimeTopView != null) {
                    realTimeTopView.postDelayed(() -> reloadRankInfo(), 60 * 1000);
                }
            }
        });
    }

    private void reloadRankInfo() {
        loadRankInfo(true);
    }

    /**
     * Stores the room. Only then does it register for EventBus, so every subscriber, including the
     * sticky page selection, which is delivered at registration, sees liveRoomData set. Status 0
     * means the room is playable: entry is recorded and the views are bound. Inside
     * LivePlayActivity playback, chat and red packets start here; in a feed they wait for
     * onPageSelectedEvent. Any other status opens the finish screen, but only on the active page.
     */
    private void loadRoomInfo() {
        if (playParam == null) {
            return;
        }
        RetrofitManager.getInstance().getLiveRoomInfo(playParam.channelId).subscribe(new CustomerObserver<LiveRoomRM>(mContext) {
            @Override
            protected void onSafeNext(LiveRoomRM dataBean) {
                super.onSafeNext(dataBean);
                playParam.liveRoomData = dataBean;
                EventBus.getDefault().register(LivePlayFragment.this);
                // The service list and the rank are loaded for every status, before the status
                // check.
                loadServiceList();
                loadRankInfo(true);
                if (dataBean.status == 0) {
                    recordEnter();
                    bindRoomInfo();
                    if (mContext instanceof LivePlayActivity) {
                        streamController.play();
                        chatHelper.bindView(controlView);
                        redPacketController.initViewPager();
                    }
                } else {
                    if (isActivePage()) {
                        LivePlayFinishActivity.startActivity(mContext, playParam);
                        // Closes the activity 500 ms after the finish screen has been started.
                        new Handler().postDelayed(this::finishActivity, 500);
                    }
                }
            }

            private void finishActivity() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void bindRoomInfo() {

        ImageLoader2.loadUrl(mContext, anchorHeaderView,
                playParam.liveRoomData.userCover, R.drawable.icon_photo_image_fail);

        nicknameView.setText(playParam.liveRoomData.userName);
        audienceNumView.setText(DateUtils.formatCount(playParam.liveRoomData.seeNum) + "人观看");

        refreshLikeCount();

        //关注状态刷新
        updateFollowIcon();

        // The follow prompt fires after 3 × 60 × 1000 = 180000 ms. A follow, or stopPlayback,
        // removes it.
        if (!playParam.liveRoomData.isAtt) {
            //3分钟弹窗关注主播
            handler.sendEmptyMessageDelayed(MESSAGE_FOLLOW, 3 * 60 * 1000);
        }

        // Replaces the blur from the argument cover with the room's own cover.
        loadCoverBlur(playParam.liveRoomData.coverc);

        //1分钟触发分享
        String lastShareDate = AppPreferences.getInstance().getString("live_share_one_minute", "");
        // The preference holds the last day a share prompt was scheduled. The new date is saved
        // when scheduling, so the prompt is scheduled at most once per calendar day, even if the
        // page stops before the 60 s have passed.
        String currentDate = TimeUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
        if (!TextUtils.equals(lastShareDate, currentDate)) {
            AppPreferences.getInstance().putString("live_share_one_minute", currentDate);
            handler.sendEmptyMessageDelayed(MESSAGE_SHARE, 1 * 60 * 1000);
        }
    }

    /**
     * An empty URL does nothing. Otherwise Glide decodes a bitmap, and Blurry blurs it at radius 5
     * on a 4× downsample and tints it with black at alpha 166 of 255, about 65% dark, off the main
     * thread into coverView.
     */
    private void loadCoverBlur(String coverUrl) {
        if (!StringUtils2.isEmpty(coverUrl)) {
            Glide.with(this).asBitmap().load(coverUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Blurry.with(mContext).radius(5).sampling(4).color(Color.argb(166, 0, 0, 0))
                            .async().from(resource).into(coverView);
                }
            });
        }
    }

    /**
     * Sizes the spacer view to the status bar height so the controls below start under the status
     * bar. Only an Activity context can supply that height.
     */
    private void adjustStatusBarHeight() {
        if (mContext instanceof Activity) {
            //顶部状态栏
            View statusBarView = findViewById(R.id.statusBarView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = DisplayUtils.getStatusBarHeight((Activity) mContext);
            statusBarView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Binds every control to its field and wires clicks. The helpers are created last because they
     * take this fragment, whose views must already exist.
     */
    protected void initViews() {
        // The resource id for each entry of the array, or -1 for an entry that is not a resource.
        TypedArray typedArray = getResources().obtainTypedArray(R.array.live_like_array);
        for (int i = 0; i < typedArray.length(); i++) {
            likeImageIds.add(typedArray.getResourceId(i, -1));
        }

        adjustStatusBarHeight();

        coverView = (ImageView) findViewById(R.id.iv_live_play_first);
        //关闭按钮
        ImageView closeButton = (ImageView) findViewById(R.id.iv_live_play_close);


        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new ViewListPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        // Inflated with no parent; the ViewPager adapter attaches it as page 0.
        controlView = LayoutInflater.from(mContext).inflate(R.layout.live_layout_play_control, null);
        pageViews.add(controlView);
        pageViews.add(new View(mContext));
        pagerAdapter.setViews(pageViews);


        roomInfoLayout = controlView.findViewById(R.id.rl_live_play_room_info);

        //打赏
        ImageView rewardImageView = controlView.findViewById(R.id.iv_live_play_reward);

        anchorHeaderView = controlView.findViewById(R.id.iv_live_play_header);
        nicknameView = controlView.findViewById(R.id.tv_live_play_nickname);
        audienceNumView = controlView.findViewById(R.id.tv_live_play_audience_num);
        followButton = controlView.findViewById(R.id.iv_live_play_audience_follow);

        realTimeTopView = controlView.findViewById(R.id.tv_live_real_time_top);
        realTimeTopView.setOnClickListener(this);

        audienceEnterLayout = controlView.findViewById(R.id.ll_live_play_audience_enter);
        audienceEnterIcon = controlView.findViewById(R.id.iv_live_play_audience_enter_icon);
        audienceEnterName = controlView.findViewById(R.id.tv_live_play_audience_enter_name);
        postInfoLayout = controlView.findViewById(R.id.rl_live_play_post_info);
        postNameView = controlView.findViewById(R.id.tv_live_play_post_info_name);
        postPriceView = controlView.findViewById(R.id.tv_live_play_post_info_price);
        // Hidden until refreshPostInfo has a post to show.
        postInfoLayout.setVisibility(View.GONE);

        postListIcon = controlView.findViewById(R.id.iv_live_play_post_list);

        Glide.with(this).load(R.drawable.live_icon_play_post_2).into(postListIcon);

        //输入框
        talkView = controlView.findViewById(R.id.tv_live_play_talk);
        forbiddenLayout = controlView.findViewById(R.id.rl_live_play_forbidden);
        TextView forbiddenTimeView = controlView.findViewById(R.id.tv_live_play_forbidden_time);

        //分享
        ImageView shareView = controlView.findViewById(R.id.iv_live_play_share);

        //点赞动画layout
        likeAnimLayout = controlView.findViewById(R.id.rl_live_play_like_anim);
        //点赞
        ImageView likeButton = controlView.findViewById(R.id.iv_live_play_like);
        likeNumView = controlView.findViewById(R.id.tv_live_play_like_num);

        //1v1服务
        service1v1Icon = controlView.findViewById(R.id.iv_live_play_service1v1);

        roomInfoLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        postInfoLayout.setOnClickListener(this);
        postListIcon.setOnClickListener(this);
        talkView.setOnClickListener(this);
        forbiddenLayout.setOnClickListener(this);
        shareView.setOnClickListener(this);
        rewardImageView.setOnClickListener(this);
        service1v1Icon.setOnClickListener(this);
        // The like button has its own listener, so it skips the isFastClick debounce in onClick
        // and every rapid tap counts.
        likeButton.setOnClickListener(likeClickListener);

        streamController = new LivePlayHelper(this);
        chatHelper = new PlayChatHelper(this, this);
        redPacketController = new LiveRedPacketHelper(this);
    }

    /**
     * Requires liveRoomData to be set.
     */
    private void refreshLikeCount() {
        likeNumView.setText(DateUtils.formatCount(playParam.liveRoomData.likeNum));
    }

    /**
     * Called after the follow state changes. The helper may be null only before initViews.
     */
    private void refreshRedPacket() {
        if (redPacketController != null) {
            redPacketController.refreshPackets();
        }
    }

    /**
     * Each tap raises both the local count and the shown total, then replaces any pending
     * MESSAGE_LIKE with one that fires 1500 ms later, carrying the running count. So a burst turns
     * into one report. Example: three taps 0.5 s apart cancel the messages for counts 1 and 2, and
     * one message with arg1 = 3 fires 1.5 s after the last tap.
     */
    private View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isRoomDataMissing()) {
                return;
            }
            synchronized (LivePlayFragment.class) {
                pendingLikeCount++;
                playParam.liveRoomData.likeNum++;
                refreshLikeCount();
                handler.removeMessages(MESSAGE_LIKE);
                Message message = Message.obtain();
                message.what = MESSAGE_LIKE;
                message.arg1 = pendingLikeCount;
                handler.sendMessageDelayed(message, 1500);
                spawnLikeBubble();
                trackEvent("like", "点赞");
            }
        }
    };

    //动画产生的点赞按钮
    final private void spawnLikeBubble() {
        synchronized (LivePlayFragment.class) {
            try {
                Random random = new Random();
                int num = random.nextInt(20);
                if (num < likeImageIds.size()) {
                    RoundedImageView imageView = new RoundedImageView(mContext);
                    imageView.setOval(true);
                    imageView.setImageResource(likeImageIds.get(num));

                    //设置view大小
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(32), DensityUtils.dp2px(32));
                    // Bubbles are 32dp round images pinned 19dp in from the bottom-left of the
                    // like layout.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.leftMargin = DensityUtils.dp2px(19);
                    imageView.setLayoutParams(layoutParams);

                    //横向偏移
                    int path1X = random.nextInt(DensityUtils.dp2px(30)) - DensityUtils.dp2px(15);

                    //上升距离
                    int path2Y = random.nextInt(DensityUtils.dp2px(50)) + DensityUtils.dp2px(150);

                    // Starting tilt from -90 to 89 degrees. The end rotation is drawn separately.
                    int rotation = random.nextInt(180) - 90;
                    imageView.setRotation(rotation);

                    int endRotation = random.nextInt(180) - 90;
                    // Over 1.5 s the bubble fades from 1 to 0, grows to 1.5×, drifts and rotates,
                    // with autoAdd and autoRemove set on the builder.
                    AnimUtils.builder().target(imageView).container(likeAnimLayout).duration(1500)
                            .autoAdd(true).autoRemove(true)
                            .alpha(new float[]{1f, 0f})
                            .scale(1f, 1.5f)
                            .translationX(0f, path1X)
                            .translationY(0f, -path2Y)
                            .rotation(0f, endRotation).start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    //加载快速发言内容
    private void loadQuickInputs() {
        // Phrases are requested once, in onPermissionResult. An empty list leaves inputTopView
        // null.
        RetrofitManager.getInstance().listChatQuickInput().subscribe(new CustomerObserver<List<String>>(mContext, true) {
            @Override
            protected void onSafeNext(List<String> inputs) {
                super.onSafeNext(inputs);
                if (inputs.size() > 0) {
                    //显示快速发言内容
                    showQuickInputs(inputs);
                }
            }
        });
    }

    /**
     * 生成快速发言栏
     */
    private void showQuickInputs(List<String> inputs) {
        // Builds inputTopView, a row of chips, one per phrase. It only attaches to the input
        // dialog at its next showInputDialog call.
        if (inputs == null || inputs.size() == 0) {
            return;
        }
        inputTopView = LayoutInflater.from(mContext).inflate(R.layout.input_dialog_top_view, null);
        LinearLayout layout = inputTopView.findViewById(R.id.linear_add_view);
        // One params object is shared by all chips, so they all get the same 10px right margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < inputs.size(); i++) {
            TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.input_dialog_top_textview, null);
            params.setMargins(0, 0, 10, 0);
            textView.setLayoutParams(params);
            textView.setText(inputs.get(i));
            layout.addView(textView);
            textView.setOnClickListener(v -> sendQuickInput(textView, v));
        }

    }

    /**
     * Sends the chip's text as it is, without the messageFilter round trip used for typed text.
     * The chips exist only inside the dialog's top view, so inputDialog is set when this runs.
     */
    private void sendQuickInput(TextView textView, View v) {
        CharSequence text = textView.getText();
        LiveChatManager.sendMessage(TextMessage.obtain(text.toString()));
        chatHelper.scheduleScroll();
        inputDialog.dismiss();
    }

    @Override
    public void onClick(View v) {

        if (ClickUtils.isFastClick()) {
            return;
        }
        try {
            switch (v.getId()) {
                //资料点击
                case R.id.rl_live_play_room_info: {
                    if (isRoomDataMissing()) {
                        return;
                    }
                    LiveAnchorInfoDialog liveAnchorInfoDialog = new LiveAnchorInfoDialog(mContext, this::onAnchorInfoAction);
                    liveAnchorInfoDialog.bindAnchor(new LiveAnchorInfoVM(playParam.liveRoomData));
                    DialogUtils.showDialog(mContext, liveAnchorInfoDialog);
                    trackEvent("headsculpture", "主播头像");
                }
                break;
                case R.id.tv_live_real_time_top: {
                    // A new popup on each tap. The loadRankInfo(false) that follows fills it
                    // through realTimeTopWindow without starting another refresh loop.
                    realTimeTopWindow = new LiveRealTimeTopPopupWindow(mContext, playParam.liveRoomData);
                    new XPopup.Builder(mContext).
                            dismissOnBackPressed(false).
                            asCustom(realTimeTopWindow).show();
                    loadRankInfo(false);
                    trackEvent("rankingcurrent", "实时榜点击");
                }
                break;
                //发表评论
                case R.id.tv_live_play_talk:
                    showInputDialog();
                    trackEvent("comment", "评论");
                    break;
                case R.id.iv_live_play_post_list:
                    showPostList();
                    trackEvent("jobpackage", "岗位");
                    break;
                //岗位信息
                case R.id.rl_live_play_post_info:
                    // Set by refreshPostInfo. It is null until a post list has loaded.
                    LivePlayPostListVM postListVM = (LivePlayPostListVM) postInfoLayout.getTag();
                    if (postListVM == null || postListVM.data == null) {
                        return;
                    }
                    String jobId = postListVM.data.getId();
                    // Navigation happens before the optType 2 record, so a missing playParam still
                    // opens the job page.
                    PostInfoActivity.startActivity(mContext, jobId, "recommend");

                    if (playParam == null) {
                        return;
                    }

                    try {
                        Map<String, Object> params = new HashMap<>(6);
                        params.put("optType", 2);
                        params.put("jobId", postListVM.data.getId());
                        params.put("jobName", postListVM.data.getName());
                        params.put("jobCompany", postListVM.data.companyName);
                        params.put("liveId", playParam.liveRoomData.id);
                        RetrofitManager.getInstance().doOptRecord(params).subscribe(new CustomerObserver<JsonElement>(mContext) {
                            @Override
                            public void onComplete() {
                                super.onComplete();
                            }
                        });
                    } catch (Exception ignored) {
                    }
                    trackEvent("jobpackage", "岗位");
                    break;
                //点击退出直播间
                case R.id.iv_live_play_close: {
                    // Leaving is reported only when the room is known. The player is released and
                    // the activity finished in every case.
                    if (!isRoomDataMissing()) {
                        RetrofitManager.getInstance().leaveLive(playParam.liveRoomData.id).subscribe(new CustomerObserver<JsonElement>(mContext) {
                            @Override
                            public void onComplete() {
                                super.onComplete();
                            }
                        });
                    }
                    streamController.releasePlayer();
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
                break;
                case R.id.iv_live_play_audience_follow:
                    if (isRoomDataMissing()) {
                        return;
                    }
                    // Already following: nothing to do.
                    if (playParam.liveRoomData.isAtt) {
                        return;
                    }
                    // On completion it marks the follow, animates the button, announces it in
                    // chat, refreshes red packets and cancels the follow prompt. The tracking
                    // calls below fire at tap time, before the server answers.
                    RetrofitManager.getInstance().followAnchor(playParam.liveRoomData.userId)
                            .subscribe(new CustomerObserver<JsonElement>(mContext, true) {
                                @Override
                                public void onComplete() {
                                    super.onComplete();
                                    ToastUtils.show("关注成功");
                                    playParam.liveRoomData.isAtt = true;
                                    playFollowAnimation();
                                    sendFollowMessage();
                                    refreshRedPacket();
                                    handler.removeMessages(MESSAGE_FOLLOW);
                                }
                            });
                    trackEvent("follow", "关注");
                    EventTracker.onEvent("直播", "关注");
                    trackFollowAnchor();
                    break;
                case R.id.iv_live_play_share:
                    shareLive();
                    break;
                case R.id.iv_live_play_reward:
                    if (playParam == null) {
                        return;
                    }
                    // Opens the reward popup for this room. Payment success comes back through
                    // onPaySuccess.
                    new XPopup.Builder(mContext).asCustom(new LivePlayRewardPopupWindow(mContext,
                            playParam.liveRoomData)).show();
                    trackEvent("praise", "赞赏");
                    break;
                case R.id.iv_live_play_service1v1:
                    // Tracked before the guard, so taps before the services load are still
                    // counted.
                    trackEvent("service", "1对1服务");
                    if (isRoomDataMissing() || serviceList == null) {
                        return;
                    }
                    Service1v1BuyPopupWindow buyPopupWindow = new Service1v1BuyPopupWindow(
                            mContext, serviceList, playParam.liveRoomData.id,
                            playParam.liveRoomData.userId);
                    new XPopup.Builder(mContext).dismissOnBackPressed(false)
                            .popupAnimation(PopupAnimation.TranslateFromBottom).asCustom(buyPopupWindow).show();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Action codes come from the anchor dialog; the tracking labels show 6 as report, 7 as follow
     * and 8 as the anchor's home page. Only 7 changes state, copying isAtt from the dialog's
     * view-model.
     */
    private void onAnchorInfoAction(LiveAnchorInfoVM vm, int action) {
        if (action == 6) {
            trackEvent("report", "主播简介举报");
        } else if (action == 7) {
            playParam.liveRoomData.isAtt = vm.isAtt;
            playFollowAnimation();
            sendFollowMessage();
            refreshRedPacket();
            handler.removeMessages(MESSAGE_FOLLOW);
            trackEvent("follow", "主播简介关注");
        } else if (action == 8) {
            trackEvent("principal", "主播简介主页");
        }
    }

    /**
     * Shares with an empty channel label, from the button or the MESSAGE_SHARE timer.
     */
    private void shareLive() {
        showShareWindow("");
    }


    /**
     * 显示分享弹窗
     */
    private void showShareWindow(String channel) {
        if (isRoomDataMissing()) {
            return;
        }

        if (!(mContext instanceof BaseActivity)) {
            return;
        }

        if (!isActivePage()) {
            return;
        }

        try {
            ShareItem shareItem = new ShareItem();
            shareItem.shareDesc = "我正在乐途看" + playParam.liveRoomData.userName + "的直播，了解出国工作还能领红包。";
            shareItem.shareTitle = playParam.liveRoomData.name;
            shareItem.shareSingleDesc = playParam.liveRoomData.name;
            shareItem.shareImageUrl = playParam.liveRoomData.coverc;
            shareItem.setShareWebUrl(playParam.liveRoomData.liveUrl);
            ShareBasePopupWindow shareBasePopupWindow = new ShareBasePopupWindow((BaseActivity) mContext, shareItem);
            shareBasePopupWindow.show();
            shareBasePopupWindow.showMarquee(true);
            shareBasePopupWindow.setShareSource("直播", playParam.channelId, channel);
            shareBasePopupWindow.setShareCompleteListener(this::onShareCallback);

            trackEvent("share", "分享");
            handler.removeMessages(MESSAGE_SHARE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The type argument is not read. A share announcement with 0 points goes to chat, the red
     * packet task is completed if this share was started for one, and the pending flag is cleared
     * either way so a later plain share does not complete it.
     */
    private void onShareCallback(int type) {
        if (!isRoomDataMissing()) {
            ChatroomShare shareMessage = new ChatroomShare();
            shareMessage.setPoints(0);
            LiveChatManager.sendMessage(shareMessage);
        }
        if (redPacketPending && redPacketVM != null) {
            redPacketController.finishTask(redPacketVM);
        }
        redPacketPending = false;

        // Starts the SHARE points task after every completed share.
        IntegralHelper.getInstance().startTask(mContext, IntegralTaskEnum.SHARE);
    }

    /**
     * Announces the follow with 0 points. Incoming follow messages show the points only when they
     * are above zero.
     */
    private void sendFollowMessage() {
        //发送关注系统消息
        ChatroomFollow followMessage = new ChatroomFollow();
        followMessage.setPoints(0);
        LiveChatManager.sendMessage(followMessage);
    }

    /**
     * 关注动画
     */
    private void playFollowAnimation() {
        AnimUtils.builder().target(followButton).duration(500).scale(1.0f, 0.8f, 1.0f).listener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                followButton.setImageResource(R.drawable.live_icon_play_follow_check);
            }


            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }


    /**
     * Built again on each showInputDialog. The previous draft is carried over.
     */
    private InputContentDialog2 inputDialog;

    /**
     * 发送直播间聊天信息
     */
    private void sendChatMessage(String text) {
        inputDialog.setContent("");
        filterMessage(text);
        chatHelper.scheduleScroll();
    }


    //处理发言过滤
    private void filterMessage(String text) {
        RetrofitManager.getInstance().messageFilter(text).subscribe(new CustomerObserver<JsonElement>(mContext) {
            @Override
            protected void onSafeNext(JsonElement element) {
                super.onSafeNext(element);
                String result = GsonUtils.getString(element.getAsJsonObject(), "result");
                LiveChatManager.sendMessage(TextMessage.obtain(result));
            }
        });
    }

    /**
     * Static, so the dialog holds no reference to the fragment. It posts only a dismiss event.
     */
    private static void onInputDismiss(DialogInterface dialog) {
        EventBus.getDefault().post(new VideoInputmethodDismissEvent());
    }

    /**
     * Null until loadQuickInputs gets a non-empty list.
     */
    private View inputTopView;

    /**
     * 评论框
     */
    private void showInputDialog() {

        String content = inputDialog != null ? inputDialog.getContent() : "";
        inputDialog = new InputContentDialog2(getContext());
        inputDialog.setHint("快来说点什么吧...");
        inputDialog.setContent(content);
        inputDialog.setMaxLength(50);
        if (inputTopView != null) {
            inputDialog.setTopView(inputTopView);
        }
        inputDialog.setOnSendListener(this::sendChatMessage);
        inputDialog.setOnDismissListener(LivePlayFragment::onInputDismiss);

        inputDialog.show();

    }


    /**
     * First-in, first-out queue of red packets from other rooms. The head stays in the list while
     * its banner shows and is removed when the banner leaves.
     */
    private List<ChatroomOtherRedPacket> otherRedPackets = new LinkedList<>();


    /**
     * True from the slide-in until the slide-out finishes. Arrivals in that time wait in the
     * queue.
     */
    private boolean otherRedPacketShowing = false;

    /**
     * Slides the head packet's banner in from the left over 500 ms and starts the slide-out 10 ×
     * 1000 ms later. When the slide-out ends, onOtherRedPacketDismissed shows the next packet.
     * Example: two packets arriving together show one after the other, each for about 10 s plus
     * the animations.
     */
    private void showOtherRedPacket() {
        LogUtils2.log(TAG, "==========showOtherRedPacketMessage==========" + otherRedPacketShowing);
        if (otherRedPacketShowing) {
            return;
        }
        if (otherRedPackets.size() <= 0) {
            return;
        }
        otherRedPacketShowing = true;
        ChatroomOtherRedPacket redPacket = otherRedPackets.get(0);
        RelativeLayout chatLayout = controlView.findViewById(R.id.rl_other_redpack_view);
        TextView chatName = chatLayout.findViewById(R.id.tv_chat_name);
        TextView chatMessage = chatLayout.findViewById(R.id.tv_chat_message);
        TextView chatConfirm = chatLayout.findViewById(R.id.tv_chat_confirm);
        chatName.setText(redPacket.getUserName());
        chatMessage.setText("在直播间发了一个土豪红包");
        chatConfirm.setText("立即开抢");
        chatConfirm.setOnClickListener(v -> onGrabOtherRedPacket(redPacket, v));
        AnimUtils.slideX(chatLayout, 500, -DensityUtils.getScreenWidth(), 0);
        chatLayout.postDelayed(() -> dismissOtherRedPacket(chatLayout), 10 * 1000);
    }

    /**
     * Opens the other room in a new LivePlayActivity. The banner stays up until its own timer runs
     * out.
     */
    private void onGrabOtherRedPacket(ChatroomOtherRedPacket redPacket, View v) {
        LivePlayActivity.startActivity(mContext, redPacket.getChannelId());
        trackEvent("GrabRedEnvelope", "其他直播间提示红包-立即开抢");
    }

    private void dismissOtherRedPacket(RelativeLayout chatLayout) {
        AnimUtils.slideXThen(chatLayout, 500, 0, DensityUtils.getScreenWidth(), this::onOtherRedPacketDismissed);
    }

    /**
     * Drops the head, which is the packet that was showing, and moves on to the next one.
     */
    private void onOtherRedPacketDismissed() {
        otherRedPackets.remove(0);
        otherRedPacketShowing = false;
        showOtherRedPacket();
    }

    /**
     * Null until loadServiceList succeeds. The 1v1 click does nothing while it is null.
     */
    private List<Service1v1ListMyModel> serviceList;


    /**
     * True while no room has loaded. Most handlers check it before touching liveRoomData.
     */
    public boolean isRoomDataMissing() {
        return playParam == null || playParam.liveRoomData == null;
    }

    /**
     * Viewing-time tracker. It starts when this feed page is selected, and stopPlayback pauses it,
     * reports it and nulls it.
     */
    private TrackHelper liveTracker;

    /**
     * 页面选中
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPageSelectedEvent(LiveFeedPageSelectedEvent selected) {
        if (isRoomDataMissing() || mContext instanceof LivePlayActivity) {
            return;
        }
        if (mContext != selected.context) {
            return;
        }
        try {
            //判断选中位
            if (selected.position == position) {
                isPageSelected = true;
                //管理器对象重新构建
                streamController = new LivePlayHelper(this);
                chatHelper = new PlayChatHelper(this, this);
                redPacketController = new LiveRedPacketHelper(this);

                //开始播放，绑定聊天区域，初始化红包
                streamController.play();
                chatHelper.bindView(controlView);
                redPacketController.initViewPager();

                trackExhibit();

                liveTracker = new TrackHelper("直播", playParam.channelId, playParam.liveRoomData.name);
                liveTracker.start();

                //看直播任务开始
                IntegralHelper.getInstance().startTask(mContext, IntegralTaskEnum.SEE_LIVE);
            } else {
                // Cleared here so isActivePage turns false and later prompts and event handlers
                // stand down.
                isPageSelected = false;
                //如果没有被选中，释放播放，退出聊天室
                stopPlayback();

                //看直播任务停止
                IntegralHelper.getInstance().cancelTask(IntegralTaskEnum.SEE_LIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only consulted in feed mode. LivePlayActivity pages always count as active.
     */
    private boolean isPageSelected = false;

    /**
     * 列表页面结束时停止播放
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityLifeEvent(LiveFeedLifeEvent event) {
        if (mContext != event.context) {
            return;
        }
        if (event.lifeState == LiveFeedLifeEvent.FINISH) {
            stopPlayback();
        }
    }

    /**
     * True between onResume and onPause.
     */
    public boolean isResumed;


    @Override
    public void onResume() {
        super.onResume();
        LogUtils2.log(TAG, "onResume");
        isResumed = true;
        streamController.startPlayback();
        if (streamController.player != null) {
            streamController.player.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        LogUtils2.log(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils2.log(TAG, "onStop");
        if (ActivityStack.getStack().lastElement() == getContext()) {
            streamController.onStop();
        } else if(streamController.player != null) {
            streamController.player.stop();
        }
    }

    /**
     * Shared by deselection, feed finish and onDestroy. The tracker is nulled after reporting so
     * repeated calls report once. Zeroing pendingLikeBubbles ends any runLikeQueue loop. A pending
     * MESSAGE_LIKE is not removed, so taps already made are still reported. All steps share one
     * try, so an exception skips the steps after it.
     */
    private void stopPlayback() {
        try {
            if (liveTracker != null) {
                liveTracker.pause();
                liveTracker.report();
                liveTracker = null;
            }
            synchronized (LivePlayFragment.class) {
                pendingLikeBubbles = 0;
            }
            handler.removeMessages(MESSAGE_FOLLOW);
            handler.removeMessages(MESSAGE_SHARE);
            handler.removeMessages(MESSAGE_SHOW_OTHER_RED_PACKET);
            streamController.releasePlayer();
            chatHelper.leaveChatRoom();

            redPacketController.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The banner chain is stopped before teardown so no dispatch runs after the views are
            // gone.
            handler.removeMessages(MESSAGE_DISPATCH);
            handler.removeMessages(MESSAGE_DISPATCH_FINISH);
            stopPlayback();
            EventBus.getDefault().unregister(LivePlayFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by showSharePopupWindow and cleared by onShareCallback, tying a share to the red packet
     * that asked for it.
     */
    private boolean redPacketPending = false;
    private LiveRedPacketVM redPacketVM;

    /**
     * Banner queue. Index 0 is the banner on screen, or the next one to show. Most events are
     * appended, and onRedPacket may insert at index 1.
     */
    private ArrayList<MessageContent> messageQueue = new ArrayList<>();

    //根据融云用户信息生成带身份的名称
    private String userDisplayName(UserInfo userInfo) {
        if (userInfo != null) {
            String userInfoExtra = userInfo.getExtra();
            if (StringUtils2.isEmpty(userInfoExtra)) {
                return RongUserIdCodec.formatName(userInfo.getName(), 0);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(userInfoExtra);
                    int role = jsonObject.optInt("role");
                    return RongUserIdCodec.formatName(userInfo.getName(), role);
                } catch (JSONException e) {
                    return RongUserIdCodec.formatName(userInfo.getName(), 0);
                }
            }
        } else {
            return RongUserIdCodec.formatName(userInfo.getName(), 0);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_DISPATCH:
                synchronized (LivePlayFragment.class) {
                    if (!messageQueue.isEmpty()) {
                        if (audienceEnterLayout.getVisibility() == View.GONE) {
                            synchronized (LivePlayFragment.class) {
                                MessageContent messageContent = messageQueue.get(0);
                                String show = "";
                                if (messageContent instanceof ChatroomWelcome) {
                                    ChatroomWelcome welcome = (ChatroomWelcome) messageContent;
                                    UserInfo userInfo = welcome.getUserInfo();
                                    show = userDisplayName(userInfo) + " 进入直播间";
                                    audienceEnterName.setText(show);
                                    audienceEnterLayout.setBackgroundResource(R.drawable.violet_transparent_bg_100);
                                    audienceEnterIcon.setImageResource(R.drawable.live_icon_play_notify_audience);
                                } else if (messageContent instanceof ChatroomLike) {
                                    ChatroomLike like = (ChatroomLike) messageContent;
                                    UserInfo likeUserInfo = like.getUserInfo();
                                    show = likeUserInfo.getName() + " 点了赞";
                                    audienceEnterName.setText(show);
                                    audienceEnterLayout.setBackgroundResource(R.drawable.green_transparent_bg_100);
                                    audienceEnterIcon.setImageResource(R.drawable.live_icon_play_notify_like);
                                } else if (messageContent instanceof ChatroomResume) {
                                    ChatroomResume resume = (ChatroomResume) messageContent;
                                    UserInfo resumeUserInfo = resume.getUserInfo();
                                    show = resumeUserInfo.getName() + " 投递了简历";
                                    audienceEnterName.setText(show);
                                    audienceEnterLayout.setBackgroundResource(R.drawable.green_transparent_bg_100);
                                    audienceEnterIcon.setImageResource(R.drawable.live_icon_play_notify_resume);
                                } else if (messageContent instanceof ChatroomRedPacket) {
                                    ChatroomRedPacket chatroomRedPacket = (ChatroomRedPacket) messageContent;
                                    // Fixed text: the anchor sent a red packet that can be claimed
                                    // after 3 minutes.
                                    show = "主播发了一个红包，3分钟后可领取";
                                    audienceEnterName.setText("主播发了一个红包，3分钟后可领取");
                                    audienceEnterLayout.setBackgroundResource(R.drawable.red_transparent_bg_100);
                                    audienceEnterIcon.setImageResource(R.drawable.live_icon_play_notify_red_packet);
                                } else if (messageContent instanceof ChatroomFollow) {
                                    ChatroomFollow followMessage = (ChatroomFollow) messageContent;
                                    // The points are added to the text only when positive; the
                                    // follows this client sends carry 0.
                                    if (followMessage.getPoints() > 0) {
                                        show = followMessage.getUserInfo().getName() + " 关注了主播，获得积分+" + followMessage.getPoints();
                                    } else {
                                        show = followMessage.getUserInfo().getName() + " 关注了主播";
                                    }
                                    audienceEnterName.setText(show);
                                    audienceEnterLayout.setBackgroundResource(R.drawable.pink_transparent_bg_100);
                                    audienceEnterIcon.setImageResource(R.drawable.live_icon_play_notify_follow);
                                } else if (messageContent instanceof ChatroomShare) {
                                    ChatroomShare shareMessage = (ChatroomShare) messageContent;
                                    if (shareMessage.getPoints() > 0) {
                                        show = shareMessage.getUserInfo().getName() + " 分享了直播间，获得积分+" + shareMessage.getPoints();
                                    } else {
                                        show = shareMessage.getUserInfo().getName() + " 分享了直播间";
                                    }
                                    audienceEnterName.setText(show);
                                    audienceEnterLayout.setBackgroundResource(R.drawable.blue_transparent_bg_100);
                                    audienceEnterIcon.setImageResource(R.drawable.live_icon_play_notify_share);
                                } else if (messageContent instanceof ChatroomReward) {
                                    ChatroomReward chatroomReward = (ChatroomReward) messageContent;
                                    UserInfo userInfo = chatroomReward.getUserInfo();
                                    if (chatroomReward.getUserInfo() != null) {
                                        // The amount goes through %s, so it shows as the double's
                                        // string form, for example 6.6.
                                        show = String.format("%s 赞赏了主播%s元", userInfo.getName(), chatroomReward.getAmount());
                                    } else {
                                        show = "赞赏了主播";
                                    }
                                    audienceEnterName.setText(show);
                                    audienceEnterLayout.setBackgroundResource(R.drawable.shape_live_play_reward_msg);
                                    audienceEnterIcon.setImageResource(R.drawable.ic_live_play_reward_msg);
                                } else if (messageContent instanceof ChatroomBuyService) {
                                    ChatroomBuyService messageContentService = (ChatroomBuyService) messageContent;
                                    String message = messageContentService.getMessage();
                                    show = message;
                                    audienceEnterName.setText(message);
                                    audienceEnterLayout.setBackgroundResource(R.drawable.shape_live_play_service_msg);
                                    audienceEnterIcon.setImageResource(R.drawable.ic_live_service);
                                }
                                if (StringUtils2.isEmpty(show)) {
                                    messageQueue.remove(0);
                                    handler.sendEmptyMessage(MESSAGE_DISPATCH);
                                    return false;
                                }

                                // Slides in from an offset that grows with the text, 14dp per
                                // character plus 50dp. Example: a 10-character line starts at -(14
                                // × 10 + 50) = -190dp.
                                AnimUtils.slideX(audienceEnterLayout, 500, -DensityUtils.dp2px(14 * show.length() + 50), 0);
                                // Each banner stays for 2000 ms before the finish step.
                                handler.sendEmptyMessageDelayed(MESSAGE_DISPATCH_FINISH, 2000);
                            }
                        }
                    }
                }
                break;
            case MESSAGE_DISPATCH_FINISH:
                synchronized (LivePlayFragment.class) {
                    if (!messageQueue.isEmpty()) {
                        // Removes the head that was shown, then slides out. The slide-out callback
                        // dispatches the next item.
                        if (audienceEnterLayout.getVisibility() == View.VISIBLE) {
                            synchronized (LivePlayFragment.class) {
                                messageQueue.remove(0);
                                AnimUtils.slideOut(audienceEnterLayout, 500, this::dispatchMessageQueue);
                            }
                        }
                    }
                }
                break;
            case MESSAGE_LIKE:
                // arg1 holds the total, so the count is reset before the network call and later
                // taps begin a new batch.
                pendingLikeCount = 0;
                final int count = msg.arg1;
                //上报后台
                Map<String, Object> params = new HashMap<>(3);
                params.put("optType", 1);
                params.put("num", count);
                params.put("liveId", playParam.liveRoomData.id);
                // Reports the batch with optType 1. Only after that completes does it tell the
                // room through ChatroomLike with the same count; onLike adds the count on other
                // clients and skips this client's own echo.
                RetrofitManager.getInstance().doOptRecord(params).subscribe(new CustomerObserver<JsonElement>(mContext) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        try {
                            //发送点赞消息
                            ChatroomLike message = new ChatroomLike();
                            message.setCounts(count);
                            LiveChatManager.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                break;
            case MESSAGE_FOLLOW:
                if (isRoomDataMissing()) {
                    return false;
                }
                // Shows the follow prompt only when the page is active.
                if (!isActivePage()) {
                    return false;
                }
                //弹窗
                LiveFollowDialog liveFollowDialog = new LiveFollowDialog(mContext, this::onFollowDialogResult);
                liveFollowDialog.bindAnchorInfo(new LiveAnchorInfoVM(playParam.liveRoomData));
                DialogUtils.showDialog(mContext, liveFollowDialog);
                break;
            case MESSAGE_SHARE:
                shareLive();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Method-reference target used as the slide-out callback.
     */
    private void dispatchMessageQueue() {
        handler.sendEmptyMessage(MESSAGE_DISPATCH);
    }

    /**
     * Action 7 means the follow went through in the prompt. This runs from the dialog opened by
     * MESSAGE_FOLLOW, so no prompt message is left to cancel.
     */
    private void onFollowDialogResult(LiveAnchorInfoVM vm, int action) {
        if (action == 7) {
            playParam.liveRoomData.isAtt = vm.isAtt;
            //如果关注成功
            playFollowAnimation();
            sendFollowMessage();
            refreshRedPacket();
        }
    }


    /**
     * A LivePlayActivity page is always active. A feed page is active only while the last
     * selection named its position.
     */
    public boolean isActivePage() {
        if (mContext instanceof LivePlayActivity) {
            return true;
        } else {
            return isPageSelected;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signUpPost(CommentParams commentParams) {
        if (!isActivePage()) {
            return;
        }
        if (postListDialog != null) {
            postListDialog.markApplied(commentParams.id);
        }

        if (playParam == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>(6);
        params.put("optType", 3);
        params.put("jobId", commentParams.id);
        params.put("jobName", commentParams.content);
        params.put("jobCompany", commentParams.userName);
        params.put("applyId", commentParams.parentId);
        params.put("liveId", playParam.liveRoomData.id);
        RetrofitManager.getInstance().doOptRecord(params).subscribe(new CustomerObserver<JsonElement>(mContext) {
            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    @Override
    public void onBanStatus(boolean isForbidden) {
        if (isForbidden) {
            forbiddenLayout.setVisibility(View.VISIBLE);
            talkView.setVisibility(View.GONE);
        } else {
            forbiddenLayout.setVisibility(View.GONE);
            talkView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWelcome(ChatroomWelcome welcome) {
        if (welcome.getUserInfo() != null) {
            messageQueue.add(welcome);
            handler.sendEmptyMessage(MESSAGE_DISPATCH);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onAllSeeCount(ChatroomAllSeeCount allSeeCount) {
        if (playParam == null || playParam.liveRoomData == null) {
            return;
        }
        // Server audience count. It replaces the local value outright.
        playParam.liveRoomData.seeNum = allSeeCount.getCounts();
        audienceNumView.setText(DateUtils.formatCount(playParam.liveRoomData.seeNum) + "人观看");
    }

    @Override
    public void onBuyService(ChatroomBuyService service) {
        messageQueue.add(service);
        handler.sendEmptyMessage(MESSAGE_DISPATCH);
    }

    @Override
    public void onOtherRedPacket(ChatroomOtherRedPacket otherRedPacket) {
        // Packets for this same room are ignored; onRedPacket handles those.
        if (TextUtils.equals(otherRedPacket.getChannelId(), playParam.channelId)) {
            return;
        }

        otherRedPackets.add(otherRedPacket);
        showOtherRedPacket();
    }

    @Override
    public void onLike(ChatroomLike likeMessage, String userId) {
        if (playParam == null || playParam.liveRoomData == null) {
            return;
        }
        if (RongyunConfig.SELF_FLAG.equals(userId)) {
            return;
        }
        playParam.liveRoomData.likeNum += likeMessage.getCounts();
        refreshLikeCount();

        synchronized (LivePlayFragment.class) {
            pendingLikeBubbles = likeMessage.getCounts();
        }
        new Thread(this::runLikeQueue).start();
    }

    /**
     * Sleeps before each spawn, so the first bubble appears 200 ms after the message. An interrupt
     * ends the loop early.
     */
    private void runLikeQueue() {
        while (pendingLikeBubbles > 0) {
            try {
                Thread.sleep(200);
                handler.post(this::spawnLikeBubbleTick);
                synchronized (LivePlayFragment.class) {
                    pendingLikeBubbles--;
                }
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    /**
     * Posted from runLikeQueue, so spawning always runs on the handler's thread.
     */
    private void spawnLikeBubbleTick() {
        spawnLikeBubble();
    }

    @Override
    public void onResume(ChatroomResume resume) {
        if (resume.getUserInfo() != null) {
            messageQueue.add(resume);
            handler.sendEmptyMessage(MESSAGE_DISPATCH);
        }
    }

    @Override
    public void onChangePost(ChatroomChangePost changePost) {
        animatePostListIcon(changePost.getCounts());
    }

    //收到红包消息
    @Override
    public boolean onRedPacket(ChatroomRedPacket message) {
        if (!redPacketController.containsPacket(message.getId())) {
            redPacketController.onRedPacketMessage(message);
            if (message.getUserInfo() != null) {
                if (messageQueue.size() > 2) {
                    messageQueue.add(1, message);
                } else {
                    messageQueue.add(message);
                }
                handler.sendEmptyMessage(MESSAGE_DISPATCH);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onStartLive() {
        // Chat callback for a live start. It resumes the stream.
        streamController.startPlayback();
    }

    @Override
    public void onEditNum(ChatroomEditNum chatroomEditNum) {
        // Only a positive count replaces the shown audience number.
        if (chatroomEditNum.getCounts() > 0) {
            playParam.liveRoomData.seeNum = chatroomEditNum.getCounts();
            audienceNumView.setText(String.format("%s人观看", DateUtils.formatCount(playParam.liveRoomData.seeNum)));
        }
    }

    @Override
    public void onFollow(ChatroomFollow followMessage) {
        if (followMessage.getUserInfo() != null) {
            messageQueue.add(followMessage);
            handler.sendEmptyMessage(MESSAGE_DISPATCH);
        }
    }

    @Override
    public void onShare(ChatroomShare chatroomShare) {
        if (chatroomShare.getUserInfo() != null) {
            messageQueue.add(chatroomShare);
            handler.sendEmptyMessage(MESSAGE_DISPATCH);
        }
    }

    @Override
    public void onReward(ChatroomReward chatroomReward) {
        if (chatroomReward.getUserInfo() != null) {
            messageQueue.add(chatroomReward);
            handler.sendEmptyMessage(MESSAGE_DISPATCH);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFollow(LiveFlagTextHolder holder) {
        if (!isRoomDataMissing()) {
            if (playParam.liveRoomData.userId.equals(holder.message)) {
                playParam.liveRoomData.isAtt = holder.enabled;
                updateFollowIcon();
                if (playParam.liveRoomData.isAtt) {
                    sendFollowMessage();
                    handler.removeMessages(MESSAGE_FOLLOW);
                }
            }
            refreshRedPacket();
        }
    }

    /**
     * Chooses the checked or unchecked icon from liveRoomData.isAtt.
     */
    private void updateFollowIcon() {
        if (playParam.liveRoomData.isAtt) {
            followButton.setImageResource(R.drawable.live_icon_play_follow_check);
        } else {
            followButton.setImageResource(R.drawable.live_icon_play_follow_uncheck);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showSharePopupWindow(RedpacketShareTaskEvent event) {
        if (!isActivePage()) {
            return;
        }
        redPacketVM = event.liveRedPacketVM;
        redPacketPending = true;
        showShareWindow("抢红包弹窗");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PayResultEvent event) {
        if (!isActivePage()) {
            return;
        }
        if (event.code == 200) {
            if (event.payType == 1000) {
                ToastUtils.show("赞赏成功，感谢您对主播的支持~");
                ChatroomReward rewardMessage = new ChatroomReward();
                rewardMessage.setAmount(new BigDecimal(event.payPrice).doubleValue());
                LiveChatManager.sendMessage(rewardMessage);
            } else if (event.payType == 1001
                    && mContext instanceof BaseActivity) {
                ConfirmPopupWindow popupWindow = new ConfirmPopupWindow((BaseActivity) mContext);
                popupWindow.show();
                popupWindow.setCancelHidden(true)
                        .setTitle("为保证服务顺利进行，请您确认简历中电话正确，并保持手机畅通")
                        .setTitleHint("支付成功")
                        .setOkText("我知道了")
                        .setTitleHintVisible(false);
                // The background click does nothing, so only the OK button closes the popup.
                popupWindow.setBackgroundClickListener(view -> noOp(view));
                popupWindow.setOkListener(view -> dismissPaySuccessPopup(popupWindow, view));
            }
        }
    }

    private static void dismissPaySuccessPopup(ConfirmPopupWindow popupWindow, View view) {
        popupWindow.dismiss();
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. qrcodetype reports
     * the amount mode last set through liveAnalytics.
     */
    @Subscribe
    public void payButtonClick(PayButtonClickEvent event) {
        if (isRoomDataMissing()) {
            return;
        }
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("eventname", "livePraisePay");
            map.put("mediaid", playParam.liveRoomData.id);
            map.put("channelfrom", "live20191205_c");
            map.put("name", playParam.liveRoomData.name);
            map.put("desc", "赞赏支付弹窗点击支付");
            map.put("price", event.payPrice);
            map.put("type", "直播");
            map.put("username", playParam.liveRoomData.userName);
            map.put("qrcodetype", randomAmount ? "随机金额" : "固定金额");
            EventTracker.track("live20191205", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickCallBack(Object data, int action) {
        onPostListAction((LivePlayPostListVM) data, action);
    }

    /**
     * Tracking only: action 0 opens job detail, 1 is a sign-up tap, and other actions are ignored.
     */
    public void onPostListAction(LivePlayPostListVM vm, int action) {
        if (action == 0) {
            trackPostEvent("toJobDetail", "岗位列表跳转岗位详情", vm.data);
        } else if (action == 1) {
            trackPostEvent("handleApply", "点击报名", vm.data);
        }
    }

    private static void noOp(View v) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rongyunEvent(RongStateEvent event) {

        if (event.state == 1) {
            if (!chatHelper.chatJoined) {
                chatHelper.joinChatRoom();
            }
        }
    }

    /**
     * Amount mode for payment tracking, set by a LiveTextPair with empty firstText.
     */
    private boolean randomAmount;

    @Subscribe
    public void liveAnalytics(LiveTextPair pair) {
        if (!TextUtils.isEmpty(pair.firstText)) {
            trackEvent(pair.firstText, pair.secondText);
        } else {
            randomAmount = pair.flag;
        }
    }

    @Subscribe
    public void liveAnchor(LiveTextHolder holder) {
        if (isRoomDataMissing()) {
            return;
        }
        if (TextUtils.equals(holder.text, playParam.liveRoomData.userId)) {
            if (roomInfoLayout != null) {
                roomInfoLayout.performClick();
            }
        }
    }

    /**
     * Common tracking payload: room id, room name, anchor name, event name and description.
     * Without room data nothing is tracked.
     */
    public void trackEvent(String eventName, String desc) {
        if (isRoomDataMissing()) {
            return;
        }
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("eventname", eventName);
            map.put("mediaid", playParam.liveRoomData.id);
            map.put("channelfrom", "live20191205_c");
            map.put("name", playParam.liveRoomData.name);
            map.put("desc", desc);
            map.put("type", "直播");
            map.put("username", playParam.liveRoomData.userName);
            EventTracker.track("live20191205", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as trackEvent with a price field added.
     */
    public void trackEventWithPrice(String eventName, String desc, String price) {
        if (isRoomDataMissing()) {
            return;
        }
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("eventname", eventName);
            map.put("mediaid", playParam.liveRoomData.id);
            map.put("channelfrom", "live20191205_c");
            map.put("name", playParam.liveRoomData.name);
            map.put("desc", desc);
            map.put("price", price);
            map.put("type", "直播");
            map.put("username", playParam.liveRoomData.userName);
            EventTracker.track("live20191205", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no room-data check of its own; the catch absorbs a missing room.
     */
    private void trackFollowAnchor() {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("name", playParam.liveRoomData.userName);
            map.put("page", "播放");
            EventTracker.track("LiveAnchorFollow", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackPostEvent(String eventName, String desc, PostListModel postItem) {
        if (isRoomDataMissing()) {
            return;
        }
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("eventname", eventName);
            map.put("mediaid", playParam.liveRoomData.id);
            map.put("channelfrom", "live20191205_c");
            map.put("name", playParam.liveRoomData.name);
            map.put("desc", desc);
            map.put("type", "直播");
            map.put("jobid", postItem.getId());
            map.put("jobname", postItem.getName());
            map.put("companyname", postItem.companyName);
            map.put("username", playParam.liveRoomData.userName);
            EventTracker.track("live20191205", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposure event, sent each time this feed page is selected.
     */
    private void trackExhibit() {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("mediaid", playParam.liveRoomData.id);
            map.put("title", playParam.liveRoomData.name);
            map.put("qrcodetype", "直播");
            EventTracker.track("zcqMediaExhibit", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keyed by the anchor's user id. Any non-null list, even an empty one, is stored and shows the
     * 1v1 icon.
     */
    private void loadServiceList() {
        if (isRoomDataMissing()) {
            return;
        }
        RetrofitManager.getInstance().getServiceList(playParam.liveRoomData.userId)
                .subscribe(new CustomerObserver<List<Service1v1ListMyModel>>(mContext) {
            @Override
            protected void onSafeNext(List<Service1v1ListMyModel> models) {
                super.onSafeNext(models);
                if (models != null) {
                    serviceList = models;
                    service1v1Icon.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
