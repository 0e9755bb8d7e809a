/*
 * Plays a video full screen in a loop and, depending on the mode and Intent extras, shows post
 * details, a job card or an entry for adding a job. startActivity packs every input into an
 * Intent. onCreate reads the extras back, binds the views, fills the content and starts playback,
 * then adjusts the buttons, in that order. initData sets visibility by mode, and showButton runs
 * after it and can override that. A matching VideoJobDraft event from EventBus swaps in a new job
 * and reruns initData. The lifecycle callbacks forward pause, resume, back and release to Jzvd's
 * static methods.
 */
package com.torrerel.zcqapp.addvideo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.torrerel.commonbase.util.DisplayUtils;
import com.torrerel.commonbase.util.StatusBarUtils;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.addvideo.form.VideoJobDraft;
import com.torrerel.zcqapp.addvideo.model.PostVideoJobRM;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.comment.video.JzvdStdShowShareButtonAfterFullscreen;
import com.torrerel.zcqapp.postmanage.model.PostListModel;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布视频
 * @description: 视频播放页面
 */
public class PostVideoPlayActivity extends BaseActivity implements JzvdStdShowShareButtonAfterFullscreen.VideoStateListener {

    /**
     * Mode values sent as the "type" extra. A value outside these three matches no case in
     * initData and falls into the else branches of showButton.
     */
    public static final int ONLYPLAY = 0;
    public static final int PREVIEW  = 1;
    public static final int ADDPOST  = 2;

    int type;

    RelativeLayout  titleLayout;
    ImageView       backButton;
    JzvdStdShowShareButtonAfterFullscreen videoPlayer;
    RelativeLayout  videoContainer;
    LinearLayout    addPostLayout;
    RelativeLayout  postCardLayout;
    TextView        cardName;
    TextView        cardLocation;
    TextView        cardSalary;
    TextView        cardChangeButton;
    LinearLayout    contentLayout;
    TextView        titleText;
    ImageView       headImage;
    TextView        nameText;
    TextView        timeText;
    TextView        contentText;
    TextView        anchorNameText;
    TextView        descText;
    FlexboxLayout   tagLayout;

    /**
     * Stays at its default 0 below KitKat, because neither branch in setTitleHeight assigns it
     * there.
     */
    private int  titleHeight;                                         //标题栏的顶部边距
    private boolean isChange;//是否可编辑
    String      uploadUrl, imageUrl, videoId;
    HashMap<String, Object> extraMap;
    PostVideoJobRM jobModel;
    private boolean isSynchro;//是否同步工作信息

    public static final String IS_CHANGE = "is_change";
    public static final String IS_SYNCHRO = "is_synchro";

    /**
     * videoId is added only when non-empty, and extraMap and jobModel only when non-null. This
     * lets getIntentData use hasExtra and leave the missing fields null. extraMap travels as a
     * Serializable, so every value in it must be serializable as well.
     */
    public static void startActivity(Context context, int type, String videoId, String uploadUrl, String imageUrl, HashMap<String, Object> extraMap, PostVideoJobRM jobModel, boolean isChange, boolean isSynchro) {
        Intent intent = new Intent(context, PostVideoPlayActivity.class);
        intent.putExtra("type", type);
        if(!StringUtils2.isEmpty(videoId)) {
        	intent.putExtra("videoId", videoId);
        }
        intent.putExtra("uploadUrl", uploadUrl);
        intent.putExtra("imageUrl", imageUrl);
        if(extraMap != null) {
        	intent.putExtra("map", extraMap);
        }
        if(jobModel != null) {
        	intent.putExtra("job", jobModel);
        }
        intent.putExtra(IS_CHANGE,isChange);
        intent.putExtra(IS_SYNCHRO,isSynchro);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The status bar is configured before super.onCreate. A notched screen gets a black bar
        // with fitsSystemWindows. Other screens get a transparent bar, which is why setTitleHeight
        // pushes the title down by the status bar height on those screens.
        immersionBar(true);
        if (ImmersionBar.hasNotchScreen(this)) {
            ImmersionBar.with(this).statusBarColor(R.color.black).fitsSystemWindows(true).init();
        } else {
            ImmersionBar.with(this).transparentStatusBar().init();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_activity_video_play);
        // Registered here and unregistered in onDestroy. Between those calls onPostVideoEvent can
        // change the job while the screen is open.
        EventBus.getDefault().register(this);
        // The order matters: setupContent reads the fields set by getIntentData and the views
        // bound by initViews. showButton runs last so that its visibility choices win over those
        // made in initData.
        getIntentData();
        initViews();
        setupContent();
        showButton();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // A missing type falls back to ONLYPLAY, which hides both the add entry and the job card.
        type = intent.getIntExtra("type", ONLYPLAY);
        uploadUrl = intent.getStringExtra("uploadUrl");
        imageUrl = intent.getStringExtra("imageUrl");
        if(intent.hasExtra("videoId")) {
        	videoId = intent.getStringExtra("videoId");
        }
        if(intent.hasExtra("job")) {
        	jobModel = (PostVideoJobRM) intent.getSerializableExtra("job");
        }
        if(intent.hasExtra("map")) {
        	// Unchecked cast: keys and values are not verified here, and showPostInfo later casts
        	// specific values to String.
        	extraMap = (HashMap<String, Object>) intent.getSerializableExtra("map");
        }
        isChange = intent.getBooleanExtra(IS_CHANGE,false);
        isSynchro = intent.getBooleanExtra(IS_SYNCHRO,false);
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.rl_post_video_play_title);
        backButton = (ImageView) findViewById(R.id.iv_post_video_play_back);
        videoPlayer = (JzvdStdShowShareButtonAfterFullscreen) findViewById(R.id.jz_post_video);
        videoContainer = (RelativeLayout) findViewById(R.id.rl_post_video);
        addPostLayout = (LinearLayout) findViewById(R.id.ll_post_video_play_add_post);
        postCardLayout = (RelativeLayout) findViewById(R.id.rl_post_video_play_post_card);
        cardName = (TextView) findViewById(R.id.tv_card_name);
        cardLocation = (TextView) findViewById(R.id.tv_card_location);
        cardSalary = (TextView) findViewById(R.id.tv_card_salary);
        cardChangeButton = (TextView) findViewById(R.id.tv_card_change);
        contentLayout = (LinearLayout) findViewById(R.id.ll_post_video_play_content);
        tagLayout = (FlexboxLayout) findViewById(R.id.tagFlexboxLayout);
        tagLayout = (FlexboxLayout) findViewById(R.id.tagFlexboxLayout);
        // The flex direction, wrap and justification are set once here, before showPostInfo adds
        // any tag views.
        tagLayout.setFlexDirection(0);
        tagLayout.setFlexWrap(1);
        tagLayout.setJustifyContent(0);
        titleText = (TextView) findViewById(R.id.tv_post_video_play_title);
        headImage = (ImageView) findViewById(R.id.iv_post_video_play_head);
        nameText = (TextView) findViewById(R.id.tv_post_video_play_name);
        timeText = (TextView) findViewById(R.id.tv_post_video_play_time);
        contentText = (TextView) findViewById(R.id.tv_post_video_play_content);
        anchorNameText = (TextView) findViewById(R.id.tv_anchor_name);
        descText = (TextView) findViewById(R.id.tv_desc);

        backButton.setOnClickListener(this);
        addPostLayout.setOnClickListener(this);
        cardChangeButton.setOnClickListener(this);

        // The cast requires the container's parent to be a LinearLayout. The container takes the
        // full screen height, so the content below it is reached by scrolling or overlay,
        // depending on the layout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
        params.height = DisplayUtils.getScreenHeight(this);
        videoContainer.setLayoutParams(params);
    }

    private void setupContent() {
        setTitleHeight();
        initData();
        setupVideoPlayer();
    }
    /**
     * With ADDPOST and no job, the add entry that initData made visible is hidden again unless
     * isChange is true. With a job, the change button is hidden when isSynchro is set, and
     * otherwise shown only when isChange is true. This runs only from onCreate, not after an
     * event.
     */
    private void showButton(){
        if (type == ONLYPLAY || type == PREVIEW){
            addPostLayout.setVisibility(View.GONE);
            postCardLayout.setVisibility(View.GONE);
        }else if (jobModel == null){
            addPostLayout.setVisibility(isChange ? View.VISIBLE : View.GONE);
        }else {
            if (isSynchro){
                cardChangeButton.setVisibility(View.GONE);
            }else {
                cardChangeButton.setVisibility(isChange ? View.VISIBLE : View.GONE);
            }

        }
    }

    /**
     * Also rerun by onPostVideoEvent, so every branch sets both layouts explicitly rather than
     * relying on earlier state. The post content is hidden whenever no extraMap was passed.
     */
    private void initData() {
        switch (type) {
            case ONLYPLAY:
                addPostLayout.setVisibility(View.GONE);
                postCardLayout.setVisibility(View.GONE);
                break;
            case PREVIEW:
                addPostLayout.setVisibility(View.GONE);
                postCardLayout.setVisibility(View.GONE);
                break;
            case ADDPOST:
                if(jobModel == null) {
                    addPostLayout.setVisibility(View.VISIBLE);
                    postCardLayout.setVisibility(View.GONE);
                } else {
                    addPostLayout.setVisibility(View.GONE);
                    postCardLayout.setVisibility(View.VISIBLE);
                    showJobCard();
                }

                break;
        }

        if(extraMap != null) {
        	showPostInfo();
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }
    /** 显示岗位卡片 */
    private void showJobCard() {
        showJobInfo();
    }
    /** 显示视频信息 */
    private void showPostInfo() {
        // Each of these values is cast to String, so a non-String value stored under one of these
        // keys throws ClassCastException.
        String titleStr = (String) extraMap.get("title");
        String searchTags = (String) extraMap.get("searchTags");
        String contentStr = (String) extraMap.get("content");
        if(StringUtils2.isEmpty(searchTags)) {
            tagLayout.setVisibility(View.GONE);
        }else {
            tagLayout.setVisibility(View.VISIBLE);
            // A list such as "a,b,c" yields three tag views. Java's split drops trailing empty
            // pieces, so "a,b," gives two, but "a,,b" still gives three with an empty middle tag.
            String[] strings = searchTags.split(",");
            // Clearing first keeps tags from piling up when initData runs again after an event.
            tagLayout.removeAllViews();
            for (int i = 0; i < strings.length; i++) {
                // The tag is inflated with no parent, so the root layout attributes in the tag XML
                // are not applied. The FlexboxLayout supplies default layout params in addView.
                View view = LayoutInflater.from(this).inflate(R.layout.post_cellview_video_play_tag, null);
                TextView tag = (TextView) view.findViewById(R.id.tv_post_video_play_tag_name);
                tag.setText(strings[i]);
                tagLayout.addView(view);
            }
        }
        if(StringUtils2.isEmpty(titleStr)) {
        	titleText.setVisibility(View.GONE);
        } else {
        	titleText.setVisibility(View.VISIBLE);
        	titleText.setText(titleStr);
        }
        if(StringUtils2.isEmpty(contentStr)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(contentStr);

        }

        // Keys are tested with containsKey, so a missing key keeps the view's default content; a
        // missing time shows the current time.
        if (extraMap.containsKey("avatar")){
            ImageLoader2.loadUrl(this, headImage, (String) extraMap.get("avatar"));
        }
        if (extraMap.containsKey("userName")){
            nameText.setText((String) extraMap.get("userName"));
            // The same user name fills two views; the anchor copy gets an "@" prefix, so "abc"
            // becomes "@abc".
            anchorNameText.setText(String.format("@%s",extraMap.get("userName")));
        }
        if (extraMap.containsKey("title")){
            // The title appears both here and in titleText above.
            descText.setText((String) extraMap.get("title"));
        }
        if (extraMap.containsKey("time")){
            timeText.setText((String) extraMap.get("time"));
        } else {
            timeText.setText(TimeUtils.formatDate(System.currentTimeMillis()));
        }
    }

    private void showJobInfo() {
        // Guards the event path, which can call this before or without a job. Both salaries are
        // unboxed with longValue, so a null minSalary or maxSalary throws NullPointerException.
        if (jobModel == null) return;
        cardName.setText(jobModel.name);
        cardLocation.setText(jobModel.workAddress);
        // Each bound goes through PostListModel.getMonthStrThousand, and the two results are
        // joined as "min-max/月".
        cardSalary.setText(String.format("%s-%s/月", PostListModel.getMonthStrThousand(jobModel.minSalary.longValue()), PostListModel.getMonthStrThousand(jobModel.maxSalary.longValue())));
    }

    public void setTitleHeight(){
        if (hasKitKat() && !hasLollipop()) {
            // From KitKat up to but not including Lollipop the margin is 0. From Lollipop on it is
            // the real status bar height.
            titleHeight = 0;
        }else if (hasLollipop()){
            titleHeight = StatusBarUtils.getStatusBarHeight(this);
        }
        // The margin is applied only when the same ImmersionBar.hasNotchScreen(this) check used in onCreate is
        // false.
        if (!ImmersionBar.hasNotchScreen(this)){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            params.setMargins(0,titleHeight,0,0);
            titleLayout.setLayoutParams(params);
        }
    }
    /**
     * 版本判断（4.4）
     * @return
     */
    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * 版本判断（android.os.Build.VERSION_CODES.LOLLIPOP）
     * @return
     */
    public static boolean hasLollipop() {
        return android.os.Build.VERSION.SDK_INT >= 21;
    }

    /**
     * Called from setupContent, so playback starts as soon as the screen is created. The
     * fullscreen button is hidden and the poster is loaded with Glide from imageUrl.
     */
    private void setupVideoPlayer() {
        videoPlayer.setVideoStateListener(this);
        videoPlayer.fullscreenButton.setVisibility(View.GONE);
        Glide.with(this).load(imageUrl).into(videoPlayer.posterImageView);
        JZDataSource jzDataSource = new JZDataSource(uploadUrl, "视频");
        // With looping set, the player restarts the source when it ends instead of stopping.
        jzDataSource.looping = true;
        videoPlayer.setUp(jzDataSource, 0);
        videoPlayer.startVideo();
    }

    /**
     * The VideoStateListener callbacks below have empty bodies, so player events registered in
     * setupVideoPlayer produce no reaction here.
     */
    @Override
    public void share() {

    }

    public void videoState(int state) {

    }

    @Override
    public void touchDoubleUp() {

    }

    @Override
    public void touchSingleUp() {

    }

    @Override
    public void gotoScreenNormal() {

    }

    @Override
    public void onClick(int id) {
        // BaseActivity handles the click first. The back button then goes through onBackPressed,
        // so a player in fullscreen is given the press before the activity closes.
        super.onClick(id);
        if(id == R.id.iv_post_video_play_back) {
            onBackPressed();
        }
    }


    /**
     * Delivered on the main thread because the handler touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostVideoEvent(VideoJobDraft event) {
        // The event is applied only when sourceType is 4, a job is present and the non-empty
        // sourceId equals videoId. If no videoId was passed, equals against null is false and no
        // event matches.
        if(event.sourceType == 4 && event.job != null && !StringUtils2.isEmpty(event.sourceId) && event.sourceId.equals(videoId)) {
            jobModel = event.job;
            // initData shows the card and hides the add entry for ADDPOST. showJobInfo then
            // refills the card text. showButton is not rerun, so the change button keeps its
            // onCreate visibility.
            initData();
            showJobInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onDestroy nulls videoPlayer, so these checks skip the Jzvd calls once the screen is torn
        // down.
        if(videoPlayer != null) {
            Jzvd.goOnPlayOnResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(videoPlayer != null) {
            Jzvd.goOnPlayOnPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release happens before the listener is detached and the field nulled, so the player
        // stops while it can still report to this activity.
        Jzvd.releaseAllVideos();
        if(videoPlayer != null) {
        	videoPlayer.setVideoStateListener(null);
        	videoPlayer = null;
        }
        // Unregistering pairs with the register call in onCreate; it stops events from reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the player has consumed the press and the activity
        // stays open.
        if (Jzvd.backPress()){
            return;
        }
        super.onBackPressed();
    }
}
