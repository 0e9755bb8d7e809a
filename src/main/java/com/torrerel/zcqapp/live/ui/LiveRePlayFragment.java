/*
 * Shows one live-stream replay page inside a swipeable feed: the factory methods pack the replay
 * id, cover, status and feed position into arguments, initView copies them into replayParam, and
 * onActivityCreated builds the views and then asks for storage permission before loading the
 * replay from the server. When the replay arrives, the header is bound, a view is recorded,
 * LiveReplayHelper opens the player and the job list is fetched, so replayParam.liveReplayRM stays
 * null until then and most handlers check isReplayMissing first. EventBus events start or pause
 * playback when the feed page changes, release the player when the hosting activity finishes, and
 * refresh the job and follow state. Click and job actions are reported through EventTracker.
 */
package com.torrerel.zcqapp.live.ui;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonElement;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torrerel.commonbase.listener.DialogCallBackListener;
import com.torrerel.commonbase.util.AnimUtils;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.DisplayUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.TrackHelper;
import com.torrerel.retrofit.exception.ApiException;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.comment.event.CommentParams;
import com.torrerel.zcqapp.live.event.LiveFlagTextHolder;
import com.torrerel.zcqapp.live.model.LiveFeedLifeEvent;
import com.torrerel.zcqapp.live.model.LiveFeedPageSelectedEvent;
import com.torrerel.zcqapp.live.model.LiveRePlayParam;
import com.torrerel.zcqapp.live.model.LiveReplayRM;
import com.torrerel.zcqapp.live.view.LiveAnchorInfoDialog;
import com.torrerel.zcqapp.live.view.LivePlayPostListDialog;
import com.torrerel.zcqapp.live.viewmodel.LiveAnchorInfoVM;
import com.torrerel.zcqapp.live.viewmodel.LivePlayPostListVM;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.share.ShareBasePopupWindow;
import com.torrerel.zcqapp.share.ShareItem;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.blurry.Blurry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播回放
 * */
public class LiveRePlayFragment extends BaseFragment implements View.OnClickListener, DialogCallBackListener {
    public static final String TAG = "LiveRePlayFragment";

    View statusBarView;

    private ImageView firstImage;//封面图
    private ImageView headerView;
    private TextView nicknameView;
    private TextView audienceNumView;
    private ImageView followView;
    private ImageView postListView;

    /**
     * Created in initViews, so lifecycle and event handlers that run before that must check for
     * null.
     */
    private LiveReplayHelper playerController;

    /**
     * Filled by initView from the arguments; liveReplayRM and isMyReply are set later, once the
     * replay info has loaded.
     */
    LiveRePlayParam replayParam;

    /**
     * Rebuilt in place on each job-list response and shared by reference with postListDialog.
     */
    List<LivePlayPostListVM> postList = new ArrayList<>();
    LivePlayPostListDialog postListDialog;

    /**
     * Non-null only while this page is the selected feed page; it is reported and cleared when the
     * page is left or the fragment is destroyed.
     */
    private TrackHelper watchTimer;
    /**
     * Index of this page in the feed, compared with LiveFeedPageSelectedEvent.position and the
     * activity's selected position.
     */
    private int position;//当前item是第几个

    /**
     * Dialog callbacks are routed to the same job tracking as list items; a content object that is
     * not a LivePlayPostListVM throws ClassCastException.
     */
    @Override
    public void clickCallBack(Object content, int action) {
        onPostItemClick((LivePlayPostListVM) content, action);
    }

    /**
     * Uses status 1, the value for which initViews shows the share button.
     */
    public static LiveRePlayFragment newInstance(String replayId, String coverUrl, int position) {
        return newInstance(replayId, coverUrl, 1, position);
    }

    public static LiveRePlayFragment newInstance(String replayId, String coverUrl, int status, int position) {
        Bundle args = new Bundle();
        args.putString("replayId", replayId);
        args.putString("coverUrl", coverUrl);
        args.putInt("status", status);
        args.putInt("position", position);
        LiveRePlayFragment fragment = new LiveRePlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here delivers any sticky page-selected event at once, before initViews has
        // created playerController; onPageSelectedEvent's null check drops that early delivery.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_live_replay;
    }

    @Override
    protected void initView() {
        super.initView();
        // Keeps the screen on while the replay plays; the flag is set on the whole activity
        // window, not just this fragment.
        getBaseActivity().getWindow().addFlags(WindowManager.LayoutParams. FLAG_KEEP_SCREEN_ON);
        replayParam = new LiveRePlayParam();
        if (getArguments() != null) {
            replayParam.replayId = getArguments().getString("replayId");
            // Missing arguments leave status at 1 and position at 0.
            replayParam.status = getArguments().getInt("status", 1);
            position = getArguments().getInt("position", 0);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews reads replayParam.status, so it depends on initView having already filled
        // replayParam.
        initViews();
        requestStoragePermission();
    }

    @SuppressLint("all")
    private void requestStoragePermission() {
        new RxPermissions( this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::onPermissionResult);
    }

    /**
     * The replay is loaded whether or not permission was granted; the result only decides when
     * loading starts.
     */
    private void onPermissionResult(Boolean granted) throws Exception {
        loadReplayInfo();
    }


    /**
     * 统计直播已看人数
     */
    private void recordView() {
        // The view record needs the server-side replay id, so nothing is sent until the replay
        // info has loaded.
        if (isReplayMissing()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("optType", 5);
        params.put("videoId", replayParam.liveReplayRM.id);
        RetrofitManager.getInstance().doOptRecord(params)
                .subscribe(new CustomerObserver<JsonElement>(mContext) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    //岗位列表
    private void loadPostList(boolean isShow) {
        // Can be called from a click before the replay info has loaded; the request uses only
        // replayId, but isMyReply is still at its default then.
        if(replayParam==null){
            return;
        }
        RetrofitManager.getInstance().getReplayJobList(replayParam.replayId)
                .subscribe(new CustomerObserver<List<PostListModel>>(mContext) {
                    @Override
                    protected void onSafeNext(List<PostListModel> result) {
                        super.onSafeNext(result);
                        // Replaces the previous list instead of appending, so repeated loads never
                        // create duplicate entries.
                        postList.clear();
                        for (PostListModel postListModel : result) {
                            LivePlayPostListVM vm = new LivePlayPostListVM();
                            // The anchor's own replay gets non-editable entries; isMyReply is only
                            // correct after bindReplayInfo has run.
                            vm.isEdit = !replayParam.isMyReply;
                            vm.data = postListModel;
                            vm.listener = (content, action) -> onPostItemClick(content, action);
                            postList.add(vm);
                        }
                        // true only when the user tapped the job button; the automatic load after
                        // the replay info arrives passes false and only updates the button.
                        if (isShow) {
                            showPostList();
                        }

                    }

                    @Override
                    protected void onFinish(boolean success) {
                        super.onFinish(success);
                        updatePostListVisibility();
                    }
                });
    }

    private void showPostList() {
        // An empty list shows a toast instead of an empty dialog.
        if (postList == null || postList.isEmpty()) {
            ToastUtils.show("没有相关岗位");
            return;
        }
        if (isReplayMissing()) return;
        // The dialog is created once and reused, keeping the state that signUpPost sets through
        // markApplied between openings.
        if (postListDialog == null) {
            postListDialog = new LivePlayPostListDialog(mContext, replayParam.liveReplayRM.id, 1);
        }
        postListDialog.setPosts(postList);
        DialogUtils.showDialog(mContext, postListDialog);
    }

    /**
     * Hides the job button when there are no jobs, so it only appears once a non-empty list has
     * loaded.
     */
    private void updatePostListVisibility() {
        if (postList == null || postList.isEmpty()) {
            postListView.setVisibility(View.GONE);
        } else {
            postListView.setVisibility(View.VISIBLE);
        }
    }

    //获取回放信息
    private void loadReplayInfo() {
        if(replayParam==null){
            return;
        }
        RetrofitManager.getInstance().getliveReplay(replayParam.replayId)
                .subscribe(new CustomerObserver<LiveReplayRM>(mContext) {
                    @Override
                    protected void onSafeNext(LiveReplayRM liveReplayRM) {
                        super.onSafeNext(liveReplayRM);
                        // Stored first because recordView, bindReplayInfo and the player all read
                        // it.
                        replayParam.liveReplayRM = liveReplayRM;
                        recordView();
                        bindReplayInfo();
                        playerController.openPlayer();
                        loadPostList(false);
                        // The response can arrive after the user has swiped to another page; the
                        // player is opened and then stopped so that only the selected page plays.
                        if (mContext instanceof LiveFeedActivity) {
                            if (((LiveFeedActivity) mContext).getSelectPosition() != position) {//滑动到了其他位置。不需要播放
                                playerController.player.stop();
                            }
                        }
                    }

                    @Override
                    protected void apiError(ApiException e) {
                        super.apiError(e);
                        // On failure the page keeps the blurred cover from the arguments and the
                        // header stays unbound.
                        ToastUtils.show(e.getDisplayMessage());
                    }

                });
    }

    private void bindReplayInfo() {
        ImageLoader2.loadUrl(mContext, headerView, replayParam.liveReplayRM.anchorAvatar, R.drawable.icon_photo_image_fail);
        nicknameView.setText(replayParam.liveReplayRM.anchorName);
        // The count is formatted by DateUtils.formatCount before the viewer suffix is added.
        audienceNumView.setText(DateUtils.formatCount(replayParam.liveReplayRM.seeNum) + "人观看");

        // Replaces the backdrop that was drawn from the argument cover URL with the server's
        // cover.
        loadCover(replayParam.liveReplayRM.cover);

        // Throws if anchorId is null; a match with the signed-in user's id marks the replay as the
        // user's own.
        replayParam.isMyReply = replayParam.liveReplayRM.anchorId.equals(UserManager.getInstance().getUserId());
        updateFollowState();
    }

    /**
     * Empty or null URLs are skipped and the current backdrop stays; the same method is used for
     * both the argument cover and the server cover.
     */
    private void loadCover(String coverUrl) {
        if (!StringUtils2.isEmpty(coverUrl)) {
            Glide.with(this)
                    .asBitmap()
                    .load(coverUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@androidx.annotation.NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            //模糊处理
                            Blurry.with(mContext)
                                    .radius(5)
                                    .sampling(4)
                                    .color(Color.argb(166, 0, 0, 0))
                                    .async()
                                    .from(resource)
                                    .into(firstImage);
                        }
                    });
        }
    }

    /**
     * Sizes the placeholder view to the status bar height so the content starts below the status
     * bar; the cast needs the view's parent to be a RelativeLayout.
     */
    private void initStatusBar(){
        statusBarView=findViewById(R.id.statusBarView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
        layoutParams.height= DisplayUtils.getStatusBarHeight(getBaseActivity());
        statusBarView.setLayoutParams(layoutParams);
    }

    protected void initViews() {
        initStatusBar();
        firstImage = findViewById(R.id.iv_live_replay_first);
        ImageView backView = findViewById(R.id.iv_live_replay_close);
        RelativeLayout infoLayout = findViewById(R.id.rl_live_replay_room_info);
        headerView = findViewById(R.id.iv_live_replay_header);
        nicknameView = findViewById(R.id.tv_live_replay_nickname);
        audienceNumView = findViewById(R.id.tv_live_replay_audience_num);
        followView = findViewById(R.id.iv_live_replay_audience_follow);
        postListView = findViewById(R.id.iv_live_replay_post_list);
        // Loaded through Glide rather than setImageResource, so an animated drawable resource also
        // plays.
        Glide.with(this)
                .load(Integer.valueOf(R.drawable.live_icon_play_post_2))
                .into(postListView);
        ImageView shareView = findViewById(R.id.iv_live_replay_share);
        // Sharing is offered only for status 1.
        if (replayParam.status == 1) {
            shareView.setVisibility(View.VISIBLE);
        } else {
            shareView.setVisibility(View.GONE);
        }

        infoLayout.setOnClickListener(this);
        backView.setOnClickListener(this);
        followView.setOnClickListener(this);
        postListView.setOnClickListener(this);
        shareView.setOnClickListener(this);


        playerController = new LiveReplayHelper(this);

        // Shows a blurred backdrop from the cover URL passed in right away, before the replay
        // request returns.
        if (getArguments() != null) {
            loadCover(getArguments().getString("coverUrl"));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped, so a double tap cannot send two follow
        // requests.
        if (ClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_live_replay_audience_follow:
                if (isReplayMissing()) return;
                // Already following: returns without tracking, since unfollowing is not offered
                // here.
                if (replayParam.liveReplayRM.isAtt) {
                    return;
                } else {
                    RetrofitManager.getInstance().followAnchor(replayParam.liveReplayRM.anchorId)
                            .subscribe(new CustomerObserver<JsonElement>(mContext, true) {
                                @Override
                                public void onComplete() {
                                    super.onComplete();
                                    ToastUtils.show("关注成功");
                                    // Local state and the icon change only after the request
                                    // succeeds; the tracking below fires when the request is sent,
                                    // whatever its result.
                                    replayParam.liveReplayRM.isAtt = true;
                                    playFollowAnimation();
                                }
                            });
                }
                trackEvent("follow", "关注");
                trackFollow();
                break;
            case R.id.iv_live_replay_share:
                if (isReplayMissing()) return;
                ShareItem shareItem = new ShareItem();
                shareItem.shareDesc = "了解出国工作那些事儿，我推荐看这个视频。";
                shareItem.shareTitle = replayParam.liveReplayRM.name;
                shareItem.shareSingleDesc = replayParam.liveReplayRM.name;
                shareItem.shareImageUrl = replayParam.liveReplayRM.cover;
                shareItem.setShareWebUrl(replayParam.liveReplayRM.shareUrl);
                ShareBasePopupWindow shareBasePopupWindow = new ShareBasePopupWindow(getBaseActivity(), shareItem);
                shareBasePopupWindow.setShareSource("回放", replayParam.replayId,"直播回放");
                shareBasePopupWindow.show();
                trackEvent("share", "分享");
                break;
            case R.id.iv_live_replay_close:
                // The player is released before finishing the activity instead of waiting for
                // onDestroy.
                playerController.release();
                getBaseActivity().finish();
                break;
            case R.id.iv_live_replay_post_list:
                loadPostList(true);
                trackEvent("jobpackage", "岗位");
                break;
            case R.id.rl_live_replay_room_info:
                if (isReplayMissing()) return;
                LiveAnchorInfoDialog anchorInfoDialog = new LiveAnchorInfoDialog(mContext, (content, action) -> onAnchorInfoAction(content, action));
                LiveAnchorInfoVM vm = new LiveAnchorInfoVM(replayParam.liveReplayRM);
                // Viewing the anchor's own replay makes the anchor dialog view-only.
                vm.isOnlySee = replayParam.isMyReply;
                anchorInfoDialog.bindAnchor(vm);
                DialogUtils.showDialog(mContext, anchorInfoDialog);
                trackEvent("headsculpture", "主播头像");
                break;
        }
    }

    /**
     * Action 7 copies the follow state chosen in the dialog back to the replay and animates the
     * button; actions 6 and 8 are only tracked, and any other action is ignored.
     */
    private void onAnchorInfoAction(LiveAnchorInfoVM anchorInfoVM, int action) {
        if (action == 6) {
            trackEvent("report", "主播简介举报");
        } else if (action == 7) {
            replayParam.liveReplayRM.isAtt = anchorInfoVM.isAtt;
            playFollowAnimation();
            trackEvent("follow", "主播简介关注");
        } else if (action == 8) {
            trackEvent("principal", "主播简介主页");
        }
    }


    /**
     * Shrinks the button from scale 1.0 to 0.8 and back to 1.0 over 500 ms, and only switches to
     * the followed icon at the end, so the change shows after the pulse.
     */
    private void playFollowAnimation() {
        AnimUtils.create().target(followView)
                .duration(500)
                .scale(1.0f, 0.8f, 1.0f)
                .listener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        followView.setImageResource(R.drawable.live_icon_play_follow_check);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .start();
    }

    /**
     * true until the replay request has succeeded, which is why most handlers check it before
     * reading liveReplayRM.
     */
    public boolean isReplayMissing() {
        return replayParam == null || replayParam.liveReplayRM == null;
    }

    /**
     * 获取到页面index的切换，判断是否播放当前回放
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPageSelectedEvent(LiveFeedPageSelectedEvent event) {
        // A sticky event can arrive before the player exists; it is ignored and the page-selection
        // check in loadReplayInfo handles that case instead.
        if (playerController == null || playerController.player == null) return;
        if (event.position == position) {
            playerController.player.start();
            // Each selection starts a new watch timer; leaving the page pauses it, reports it and
            // clears it.
            watchTimer = new TrackHelper("回放", replayParam.replayId);
            watchTimer.start();
        } else {
            playerController.player.pause();
            if (watchTimer != null) {
                watchTimer.pause();
                watchTimer.report();
                watchTimer = null;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityLifeEvent(LiveFeedLifeEvent event) {
        // Several feed activities can post this event; only the one that hosts this fragment is
        // handled.
        if (mContext != event.context) return;
        if (event.lifeState == LiveFeedLifeEvent.FINISH) {
            playerController.release();
        }
    }

    boolean resumed;

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        resumed = true;
        // Resume and stop are forwarded to the helper, which handles playback across
        // backgrounding.
        playerController.onActivityResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        Log.i(TAG, "onPause");
    }


    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        playerController.onActivityStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Unregistered before release so that no event handler reaches the player after it has
        // been released.
        EventBus.getDefault().unregister(this);
        playerController.release();
        // Reports watch time for a page that is destroyed while still selected.
        if (watchTimer != null) {
            watchTimer.pause();
            watchTimer.report();
            watchTimer = null;
        }
    }

    //报名了岗位
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signUpPost(CommentParams event) {
        // Marks the job in the dialog if the dialog has been created; if it has not, the next list
        // load fetches the state from the server.
        if (postListDialog != null) {
            postListDialog.markApplied(event.id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFollow(LiveFlagTextHolder event) {
        // event.message is compared with the anchor id and event.enabled holds the new follow
        // state, so follow changes made for this anchor on other screens show up here.
        if (isReplayMissing() || !replayParam.liveReplayRM.anchorId.equals(event.message)) return;
        replayParam.liveReplayRM.isAtt = event.enabled;
        updateFollowState();
    }

    /**
     * The button is always made visible; for the anchor's own replay it is disabled and shows a
     * separate icon, whatever isAtt holds.
     */
    private void updateFollowState() {
        followView.setVisibility(View.VISIBLE);
        if (replayParam.isMyReply) {
            followView.setEnabled(false);
            followView.setImageResource(R.drawable.live_icon_play_follow_encheck);
        } else {
            followView.setEnabled(true);
            if (replayParam.liveReplayRM.isAtt) {
                followView.setImageResource(R.drawable.live_icon_play_follow_check);
            } else {
                followView.setImageResource(R.drawable.live_icon_play_follow_uncheck);
            }
        }
    }
    //*******************************数据统计相关******************************************************-----begin---

    public void trackEvent(String description, String des) {
        if (isReplayMissing()) return;
        try {
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("eventname", description);
            eventMap.put("mediaid", replayParam.liveReplayRM.id);
            eventMap.put("channelfrom", "live20191205_c");
            eventMap.put("name", replayParam.liveReplayRM.name);
            eventMap.put("desc", des);
            eventMap.put("type", "回放");
            eventMap.put("username", replayParam.liveReplayRM.anchorName);
            EventTracker.track("live20191205", eventMap);
        } catch (Exception e) {
        }
    }

    /**
     * Same fields as trackEvent plus the job's id, name and company, so job clicks can be tied to
     * both the replay and the job.
     */
    public void trackJobEvent(String description, String des, PostListModel jobModel) {
        if (isReplayMissing()) return;
        try {
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("eventname", description);
            eventMap.put("mediaid", replayParam.liveReplayRM.id);
            eventMap.put("channelfrom", "live20191205_c");
            eventMap.put("name", replayParam.liveReplayRM.name);
            eventMap.put("desc", des);
            eventMap.put("type", "回放");
            eventMap.put("jobid", jobModel.getId());
            eventMap.put("jobname", jobModel.getName());
            eventMap.put("companyname", jobModel.companyName);
            eventMap.put("username", replayParam.liveReplayRM.anchorName);
            EventTracker.track("live20191205", eventMap);
        } catch (Exception e) {
        }
    }

    /**
     * Has no missing-replay check of its own; its only caller runs after isReplayMissing, and
     * exceptions are swallowed.
     */
    public void trackFollow() {
        try {
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("name", replayParam.liveReplayRM.anchorName);
            eventMap.put("page", "回放");
            EventTracker.track("LiveAnchorFollow", eventMap);
        } catch (Exception e) {
        }
    }

    /**
     * Action 0 is opening a job's details and 1 is tapping apply; any other action is not tracked.
     */
    public void onPostItemClick(LivePlayPostListVM targetVM, int action) {
        if (action == 0) {
            trackJobEvent("toJobDetail", "岗位列表跳转岗位详情", targetVM.data);
        } else if (action == 1) {
            trackJobEvent("handleApply", "点击报名", targetVM.data);
        }
    }
    //*******************************数据统计相关******************************************************-----end---
}
