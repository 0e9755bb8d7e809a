/*
 * Overlay for one short-video feed item: it binds a FeedVideoModel to the author, title, praise,
 * comment, share, follow and job-card views, and routes each tap to navigation, a network call or
 * a popup. setData stores the model and its sub-objects in fields that the click handlers,
 * setFollowState and analytics read later, so it has to run before them. Network actions (apply,
 * share, praise, follow) subscribe through RetrofitManager with a CustomerObserver; on success
 * they change the shared model and re-run the matching view setter. onResume and onPause schedule
 * and cancel a delayed fade-in of the job card, and onTouchEvent records the last touch-down point
 * that onDoubleTap uses for the like animation.
 */
package com.torrerel.zcqapp.videos.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lxj.xpopup.XPopup;
import com.torrerel.commonbase.util.AnimUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.widget.ResumeDetailHolder;
import com.torrerel.zcqapp.article.model.ArticleDetailRM;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.OtherUrls;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.comment.CommentReportActivity;
import com.torrerel.zcqapp.comment.view.VideoDoubleTapLikeView;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.integral.IntegralHelper;
import com.torrerel.zcqapp.integral.enums.IntegralTaskEnum;
import com.torrerel.zcqapp.live.ui.LiveAnchorActivity;
import com.torrerel.zcqapp.live.ui.LiveManageCenterActivity;
import com.torrerel.zcqapp.live.ui.LivePlayActivity;
import com.torrerel.zcqapp.main.model2.AdverType;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.share.BlackListType;
import com.torrerel.zcqapp.share.ShareBasePopupWindow;
import com.torrerel.zcqapp.share.ShareContent;
import com.torrerel.zcqapp.share.ShareItem;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.AdverEntityModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.videos.model.FeedVideoModel;
import com.torrerel.zcqapp.videos.ui.FeedVideoDetailActivity;
import com.torrerel.zcqapp.videos.widget.FeedVideoCommentPopupWindow;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述 小视频UI view
 */
public class FeedVideoUiView extends FrameLayout implements View.OnClickListener {

    private ImageView ivHead, ivComment, ivPraise, ivFollow;
    private TextView tvPraiseCount, tvCommentCount, tvFollow, tvAuthorName, tvTitle, tvLive;
    private RelativeLayout rlPostCard;
    private TextView tvCardName, tvLocation, tvSalary, tvSign, tvLook;
    private VideoDoubleTapLikeView mVideoDoubleTapLikeView;
    /**
     * Last ACTION_DOWN position in this view's coordinates: index 0 is x, index 1 is y.
     * onTouchEvent writes it and onDoubleTap reads it.
     */
    public float[] lastTouchDownXY = new float[2];
    /**
     * Created lazily on the first comment tap and reused on later taps; release() clears it.
     */
    private FeedVideoCommentPopupWindow mCommentPopup;

    TextView tvShareCount;
    private ImageView ivShare;
    FeedVideoModel.AuthorInfoVo authorInfo;
    FeedVideoModel.SmallVideoInfoVo videoInfo;
    private FeedVideoModel.LiveInfoVo liveInfo;
    private FeedVideoModel.JobInfoVo jobInfo;
    /**
     * Kept as a single final instance so that removeCallbacks can cancel exactly the pending
     * fade-in before a new one is posted or the card is hidden.
     */
    private final Runnable mCardFadeIn = () -> AnimUtils.fadeIn(rlPostCard, 300L);
    FeedVideoModel data;
    /**
     * Defaults to false, so a share tap only shows a toast until setShare(true) is called.
     */
    boolean isShare;

    public FeedVideoUiView(@NonNull Context context) {
        super(context);
        init();
    }

    public FeedVideoUiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeedVideoUiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot is true, so the layout's children become children of this FrameLayout and
        // the findViewById calls below resolve against them.
        LayoutInflater.from(getContext()).inflate(R.layout.video_feed_video_ui_view, this, true);
        ivHead = findViewById(R.id.iv_feed_video_ui_head);
        ivShare = findViewById(R.id.iv_feed_video_ui_share);
        ivFollow = findViewById(R.id.iv_feed_video_ui_tag);
        tvPraiseCount = findViewById(R.id.tv_feed_video_ui_praise_count);
        tvLive = findViewById(R.id.tv_feed_video_ui_live);
        tvCommentCount = findViewById(R.id.tv_feed_video_ui_comment_count);
        tvShareCount = findViewById(R.id.tv_feed_video_ui_share_count);
        tvFollow = findViewById(R.id.tv_feed_video_ui_follow);
        tvAuthorName = findViewById(R.id.tv_feed_video_ui_name);
        tvTitle = findViewById(R.id.iv_feed_video_ui_desc);
        ivComment = findViewById(R.id.iv_feed_video_ui_comment);
        ivPraise = findViewById(R.id.iv_feed_video_ui_praise);
        tvLook = findViewById(R.id.iv_feed_video_ui_look);

        rlPostCard = findViewById(R.id.rl_post_card);
        tvCardName = findViewById(R.id.tv_card_name);
        tvLocation = findViewById(R.id.tv_card_location);
        tvSalary = findViewById(R.id.tv_card_salary);
        tvSign = findViewById(R.id.tv_card_sign);

        // Every clickable child shares this view as its listener, and onClick dispatches on the
        // view id.
        rlPostCard.setOnClickListener(this);
        tvAuthorName.setOnClickListener(this);
        tvSign.setOnClickListener(this);
        tvLook.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        ivFollow.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        tvPraiseCount.setOnClickListener(this);
        tvCommentCount.setOnClickListener(this);
        tvShareCount.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        ivComment.setOnClickListener(this);
        ivPraise.setOnClickListener(this);
        findViewById(R.id.iv_card_delete).setOnClickListener(this);

        mVideoDoubleTapLikeView = findViewById(R.id.video_doublie_tap_like_view);
    }


    /**
     * 设置数据
     *
     * @param data FeedVideoModel
     */
    public void setData(FeedVideoModel data) {
        // The whole binding is wrapped. A null model, or a null author or video sub-object, throws
        // inside initData. The exception is only printed, and the views stay partly bound.
        try {
            this.data = data;
            this.authorInfo = this.data.authorInfoVo;
            this.videoInfo = this.data.smallVideoInfoVo;
            this.liveInfo = this.data.liveInfoVo;
            this.jobInfo = this.data.jobInfoVo;
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // authorInfo and videoInfo are dereferenced without null checks; the catch in setData
        // absorbs the failure.
        tvAuthorName.setText("@" + authorInfo.name);
        tvTitle.setText(videoInfo.title);
        if (TextUtils.isEmpty(authorInfo.avatar)) {
            ivHead.setImageResource(R.drawable.icon_photo_image_fail);
        } else {
            ImageLoader2.loadUrl(getContext(), ivHead, authorInfo.avatar);
        }
        setFollowView();
        if (authorInfo.isOnLive) {
            tvLive.setVisibility(VISIBLE);
        } else {
            tvLive.setVisibility(GONE);
        }

        setPraiseView();

        // A count of zero or less shows a text label instead of a number. The share and praise
        // counts follow the same rule.
        if (videoInfo.commentCount > 0) {
            tvCommentCount.setText(DateUtils.formatCount(videoInfo.commentCount));
        } else {
            tvCommentCount.setText("评论");
        }

        if (videoInfo.shareCount > 0) {
            tvShareCount.setText(DateUtils.formatCount(videoInfo.shareCount));
        } else {
            tvShareCount.setText("分享");
        }
        //立即查看
        if (data.adInfoVo != null && data.adInfoVo.viewType > 0 && data.adInfoVo.param != null) {
            tvLook.setVisibility(VISIBLE);
        } else {
            tvLook.setVisibility(GONE);
        }

        //岗位信息
        setPostCardView();

    }

    /**
     * 设置岗位信息UI
     */
    private void setPostCardView() {
        // When there is no job, any fade-in posted earlier is also cancelled, so it cannot bring
        // the hidden card back.
        if (isEmptyJob()) {
            rlPostCard.removeCallbacks(mCardFadeIn);
            rlPostCard.setVisibility(GONE);
            return;
        }
        // This branch sets text only and never changes visibility. The card appears through the
        // delayed fade-in that onResume posts.
        boolean isApply = jobInfo.map.isApply;
        PostListModel job = jobInfo.map.job;
        tvCardName.setText(job.getName());
        tvLocation.setText(job.getWorkAddress());
        // The low and high salary bounds each go through getStrThousand and are joined with a dash
        // and a per-year suffix.
        String salary = String.format("%s-%s/年", PostListModel.getStrThousand(job.getSalary()),
                PostListModel.getStrThousand(job.getSalaryHigh()));
        tvSalary.setText(salary);
        // An applied job disables the sign button, so taps on it no longer reach onClick, and its
        // background turns grey.
        if (isApply) {
            tvSign.setText("已投递");
            tvSign.setBackgroundResource(R.drawable.grey_card_shape_bg_);
            tvSign.setEnabled(false);
        } else {
            tvSign.setText("投简历");
            tvSign.setBackgroundResource(R.drawable.card_shape_bg_);
            tvSign.setEnabled(true);
        }
    }


    /**
     * The card fades in 3000 ms after resume. Removing the callback first keeps repeated onResume
     * calls from stacking several fade-ins.
     */
    public void onResume() {
        if (!isEmptyJob()) {
            rlPostCard.removeCallbacks(mCardFadeIn);
            rlPostCard.postDelayed(mCardFadeIn, 3000);
        } else {
            rlPostCard.removeCallbacks(mCardFadeIn);
            rlPostCard.setVisibility(GONE);
        }

    }

    /**
     * Cancels any pending fade-in and fades the card out over 300 ms, whether or not a job is
     * bound.
     */
    public void onPause() {
        rlPostCard.removeCallbacks(mCardFadeIn);
        AnimUtils.fadeOut(rlPostCard, 300L);
    }


    /**
     * 设置关注样式
     */
    private void setFollowView() {
        // Follow controls appear only when the author is an anchor and is not the signed-in user.
        // INVISIBLE keeps their layout space. Once the author is followed, the follow text is
        // disabled and loses its add icon.
        String userId = UserManager.getInstance().getUserId();
        boolean equals = TextUtils.equals(authorInfo.id, userId);//相等则是作者
        if (authorInfo.isAnchor && !equals) {
            ivFollow.setVisibility(VISIBLE);
            tvFollow.setVisibility(VISIBLE);
            if (authorInfo.isAtt) {
                ivFollow.setImageResource(R.drawable.ic_video_followed);
                tvFollow.setText("已关注");
                tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvFollow.setEnabled(false);
            } else {
                ivFollow.setImageResource(R.drawable.ic_video_go_follow);
                tvFollow.setText("关注");
                tvFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_video_follow_add, 0, 0, 0);
                tvFollow.setEnabled(true);
            }
            // While the anchor is live, only the follow icon is hidden and the follow text stays.
            // initData shows the live badge in this state.
            if (authorInfo.isOnLive) {
                ivFollow.setVisibility(INVISIBLE);
            }
        } else {
            ivFollow.setVisibility(INVISIBLE);
            tvFollow.setVisibility(INVISIBLE);
        }
    }

    /**
     * The job card needs all three levels to be non-null: the job info, its map and the job.
     */
    private boolean isEmptyJob() {
        return jobInfo == null || jobInfo.map == null || jobInfo.map.job == null;
    }

    /**
     * 判断广告信息为空，
     */
    private boolean isEmptyAdInfo() {
        // Assumes data is non-null; clickData and doOperatPosClick both reach it after setData.
        FeedVideoModel.AdInfoVo adInfoVo = data.adInfoVo;
        return adInfoVo == null ||
                adInfoVo.param == null ||
                adInfoVo.viewType <= 0;
    }

    /**
     * 设置点赞状态
     */
    private void setPraiseView() {
        if (videoInfo.praiseCount > 0) {
            tvPraiseCount.setText(DateUtils.formatCount(videoInfo.praiseCount));
        } else {
            tvPraiseCount.setText("赞");
        }

        // The icon follows videoInfo.isPraise, which praiseComment changes only after a successful
        // request.
        if (videoInfo.isPraise) {
            ivPraise.setImageResource(R.drawable.ic_video_detail_praised);
        } else {
            ivPraise.setImageResource(R.drawable.ic_video_detail_unpraise);
        }
    }

    /**
     * 点击作者头像--跳转商铺<br/>
     * 点击作者头像跳转：主播-直播间跳转，非主播直接跳转商铺信息
     */
    private void clickData() {
        // Checks run in priority order. The user's own video opens the live manage center.
        // Otherwise, ad info runs the ad action. Otherwise, an anchor leads to the live room if
        // live, or else to the anchor page. Any other author leads to a web page.
        if (TextUtils.equals(authorInfo.id, UserManager.getInstance().getUserId())) {
            LiveManageCenterActivity.onStartActivity(getContext());
            return;
        }
        if (!isEmptyAdInfo()) {
            doOperatPosClick();
            return;
        }
        if (authorInfo.isAnchor) {
            if (authorInfo.isOnLive) {
                LivePlayActivity.startActivity(getContext(), authorInfo.channelId);
            } else {
                LiveAnchorActivity.startActivity(getContext(), authorInfo.id);
            }
        } else {
            // A non-anchor author with an empty id does nothing on tap.
            if (StringUtils2.isEmpty(authorInfo.id)) {
                return;
            }
            // OtherUrls.MYSHOP is used as a format string that takes the author id first and the
            // channel second.
            String format = String.format(OtherUrls.MYSHOP, authorInfo.id, DensityUtils.getChannel());
            WebViewActivity.startActivity(getContext(), format);
        }
    }


    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before dispatch, including the share toast.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Exceptions from any handler are printed and swallowed, so a failed tap leaves the view
        // unchanged instead of crashing.
        try {
            switch (v.getId()) {
                case R.id.iv_card_delete: //关闭岗位卡片
                    AnimUtils.fadeOut(rlPostCard, 300L);
                    break;
                case R.id.iv_feed_video_ui_head:
                    clickData();
                    analytics("头像");
                    break;
                case R.id.tv_feed_video_ui_name:
                    clickData();
                    analytics("用户名");
                    break;
                case R.id.iv_feed_video_ui_look:
                    doOperatPosClick();
                    analytics("立即查看");
                    break;
                case R.id.iv_feed_video_ui_share:
                case R.id.tv_feed_video_ui_share_count:
                    // When sharing is disabled through setShare(false), only the toast is shown and
                    // nothing is tracked.
                    if (!isShare) {
                        ToastUtils.show("该视频暂不支持分享～");
                        return;
                    }
                    showVideoShare();
                    analytics("分享");
                    break;
                case R.id.iv_feed_video_ui_tag:
                case R.id.tv_feed_video_ui_follow:
                    // followAnchor returns early for an author who is already followed, but the
                    // tap is still tracked.
                    followAnchor();
                    analytics("头像关注");
                    break;
                case R.id.iv_feed_video_ui_praise:
                case R.id.tv_feed_video_ui_praise_count:
                    praiseComment();
                    analytics("点赞");
                    break;
                case R.id.iv_feed_video_ui_comment:
                case R.id.tv_feed_video_ui_comment_count:
                    // The popup is bound to the video id it was first built with. Later taps
                    // reshow the same instance, so after setData binds another video, it keeps the
                    // old id until release() clears it.
                    if (mCommentPopup == null) {
                        mCommentPopup = (FeedVideoCommentPopupWindow)
                                new XPopup.Builder(getContext())
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new FeedVideoCommentPopupWindow(getContext(), videoInfo.id))
                                        .show();
                        // Keeps the comment label in sync with the count the popup reports.
                        // videoInfo.commentCount itself is not updated.
                        mCommentPopup.setOnCommentCountChangeListener(ct -> {
                            if (ct > 0) {
                                tvCommentCount.setText(DateUtils.formatCount(ct));
                            } else {
                                tvCommentCount.setText("评论");
                            }
                        });
                    } else {
                        mCommentPopup.show();
                    }
                    analytics("评论");
                    break;
                case R.id.tv_card_sign: //报名/投递简历
                    onSignUpData();
                    analytics("岗位卡片报名");
                    break;
                case R.id.rl_post_card: //跳转岗位详情
                    // When the detail screen was opened from job details, a card tap does nothing.
                    // The early return also skips analytics.
                    if (getContext() instanceof FeedVideoDetailActivity && ((FeedVideoDetailActivity) getContext()).isFromJobDetails()) {
                        return;
                    }
                    if (!isEmptyJob()) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("jobId", jobInfo.map.job.getId());
                        PostInfoActivity.startActivity(getContext(), jobInfo.map.job.getId());
                    }
                    analytics("岗位卡片跳转详情");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void doOperatPosClick() {
        try {
            FeedVideoModel.AdInfoVo adInfoVo = data.adInfoVo;
            if (!isEmptyAdInfo()) {
                // A Gson round trip copies the ad info into AdverEntityModel: the object is
                // serialised and then parsed, so fields match by JSON name.
                AdverEntityModel model = GsonUtils.parseJsonWithGson(GsonUtils.toJson(adInfoVo), AdverEntityModel.class);
                AdverType.intentData(getContext(), model, "首页小视频");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 投递简历、报名岗位
     */
    public void onSignUpData() {
        if (isEmptyJob()) {
            return;
        }
        // The request carries the current resume id, the job id, the job owner's user id and the
        // channel id from getViewChannelId.
        Map<String, Object> map = new HashMap<>();
        map.put("resumeId", ResumeDetailHolder.getInstance().getResumeDetail().id);
        map.put("jobId", jobInfo.map.job.getId());
        map.put("servantId", jobInfo.map.job.userId);
        map.put("viewChannelId", getViewChannelId());
        RetrofitManager.getInstance().applySignUp(map)
                .subscribe(new CustomerObserver<JsonElement>(getContext(), true) {
                    @Override
                    protected void onSafeNext(JsonElement data) {
                        super.onSafeNext(data);
                        // On success the job is marked applied locally and the card is rebound,
                        // which disables the sign button. The APPLY integral task then starts.
                        jobInfo.map.isApply = true;
                        setPostCardView();
                        IntegralHelper.getInstance().startTask(mContext, IntegralTaskEnum.APPLY);
                    }

                    @Override
                    protected void onFinish(boolean isSuccess) {
                        super.onFinish(isSuccess);
                    }
                });
    }

    /**
     * Example: video id "42" gives "SMALL_VIDEO_42". A missing model, a missing video or an empty
     * id gives "SMALL_VIDEO".
     */
    private String getViewChannelId() {
        if (data != null && data.smallVideoInfoVo != null && !StringUtils2.isEmpty(data.smallVideoInfoVo.id)) {
            return String.format("%s_%s", "SMALL_VIDEO", data.smallVideoInfoVo.id);
        }
        return "SMALL_VIDEO";
    }


    /**
     * Set before the share-URL request and cleared in onFinish, so taps made while a request is in
     * flight return at once.
     */
    boolean isShareFlag = false;

    /**
     * 分享视频
     */
    public void showVideoShare() {
        if (isShareFlag) {
            return;
        }
        isShareFlag = true;
        RetrofitManager.getInstance().getShareUrl(videoInfo.id, 2)
                .subscribe(new CustomerObserver<JsonObject>(getContext(), true) {
                    @Override
                    public void onSafeNext(JsonObject t) {
                        super.onSafeNext(t);
                        // Gson's JsonObject.get returns null for an absent member, so a response
                        // without "url" throws here and no popup opens.
                        String shareUrl = t.get("url").getAsString();
                        ShareItem item = new ShareItem();
                        item.shareTitle = TextUtils.isEmpty(videoInfo.title) ? "出国工作小视频" : videoInfo.title;
                        // shareDesc is set only for titles longer than 80 characters, and then
                        // holds their first 80 characters. A 100-character title gives a shareDesc
                        // of 80 characters; shorter titles leave shareDesc at ShareItem's default.
                        if (item.shareTitle.length() > 80) {
                            item.shareDesc = item.shareTitle.substring(0, 80);
                        }
                        item.shareSingleDesc = item.shareDesc;
                        item.shareImageUrl = !TextUtils.isEmpty(videoInfo.cover) ? videoInfo.cover : "https://images.example/icon/bg_120_120_lite.png";
                        item.setShareWebUrl(shareUrl);
                        ShareBasePopupWindow popupWindow = new ShareBasePopupWindow((BaseActivity) mContext, item);
                        popupWindow.setShareSource("视频", FeedVideoUiView.this.data.smallVideoInfoVo.id, "首页小视频");
                        ShareContent shareContent = new ShareContent();
                        shareContent.type = 2;
                        ArticleDetailRM model = new ArticleDetailRM();
                        model.setId(videoInfo.id);
                        model.setAuthor(authorInfo.name);
                        model.setCover(videoInfo.cover);
                        model.setTitle(videoInfo.title);
                        model.setHeadUrl(authorInfo.avatar);
                        model.setPraiseCount(videoInfo.praiseCount);
                        shareContent.fromArticleDetailSecondary(model);
                        popupWindow.setShareContent(shareContent);
                        popupWindow.show();
                        // The user's own video gets only the copy-link option. Other videos also
                        // get report and blacklist options.
                        if (TextUtils.equals(authorInfo.id, UserManager.getInstance().getUserId())) {
                            popupWindow.addCopyLinkOption();
                        } else {
                            popupWindow.addCopyLinkOption()
                                    .addOption(R.drawable.icon_share_report, "举报", (pw, optionPosition) -> {
                                        CommentReportActivity.onStartActivity(mContext, videoInfo.id, CommentReportActivity.VIDIEO);
                                    })
                                    .addOption(R.drawable.icon_share_blacklist, "加入黑名单", (pw, optionPosition) -> {
                                        pw.addToBlacklist(videoInfo.id, BlackListType.VIDEO);
                                    });
                        }
                        // Each completed share increments videoInfo.shareCount and the label
                        // together. The SHARE integral task starts only when the context is an
                        // Activity.
                        popupWindow.setShareCompleteListener(shareType -> {
                            int shareCount = ++videoInfo.shareCount;
                            tvShareCount.setText(DateUtils.formatCount(shareCount));
                            if (mContext instanceof Activity) {
                                IntegralHelper.getInstance().startTask(mContext, IntegralTaskEnum.SHARE);
                            }
                        });
                    }

                    @Override
                    protected void onFinish(boolean isSuccess) {
                        super.onFinish(isSuccess);
                        isShareFlag = false;
                    }
                });
    }

    /**
     * 视频点赞
     */
    public void praiseComment() {
        // The target state is computed before the request. The model and views change only in
        // onSafeNext, so a failed request leaves the praise state as it was. Example: not praised
        // with count 5 sends a praise; on success isPraise becomes true, the count becomes 6, and
        // the label shows the formatted 6.
        boolean isPraise = !videoInfo.isPraise;
        (isPraise ? RetrofitManager.getInstance().articlePraise(videoInfo.id, 2) : RetrofitManager.getInstance().articleUnPraise(videoInfo.id, 2))
                .subscribe(new CustomerObserver<Object>(getContext(), true) {
            @Override
            public void onSafeNext(Object jsonObject) {
                super.onSafeNext(jsonObject);
                videoInfo.isPraise = isPraise;

                if (videoInfo.isPraise) {
                    videoInfo.praiseCount = ++videoInfo.praiseCount;
                } else {
                    videoInfo.praiseCount = --videoInfo.praiseCount;
                }
                setPraiseView();
            }

        });

    }


    /**
     * 关注对应的用户
     */
    private void followAnchor() {
        if (authorInfo.isAtt) {
            return;
        }
        boolean isAtt = !authorInfo.isAtt;
        (isAtt ? RetrofitManager.getInstance().followAnchor(authorInfo.id) : RetrofitManager.getInstance().disFollowAnchor(authorInfo.id))
                .subscribe(new CustomerObserver<JsonElement>(getContext(), true) {
            @Override
            public void onComplete() {
                super.onComplete();
                authorInfo.isAtt = isAtt;
                if (authorInfo.isAtt) {
                    ToastUtils.show("关注成功");
                }
                setFollowView();
            }
        });

    }

    /**
     * Lets outside code push a follow state into the bound author and redraw the controls; needs
     * setData to have run first.
     */
    public void setFollowState(boolean followState) {
        authorInfo.isAtt = followState;
        setFollowView();
    }


    /**
     * Dropping the reference makes the next comment tap build a fresh popup for the currently
     * bound video.
     */
    public void release() {
        mCommentPopup = null;
    }

    /**
     * A double tap always plays the like animation at the last touch-down point. It sends a praise
     * only when the video is not praised yet, so it never removes a praise.
     */
    public void onDoubleTap() {
        if (mVideoDoubleTapLikeView != null) {
            mVideoDoubleTapLikeView.showLikeAt(lastTouchDownXY[0], lastTouchDownXY[1]);
        }
        if (videoInfo != null && !videoInfo.isPraise) {
            praiseComment();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is recorded. Returning super's result keeps default touch handling
        // unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchDownXY[0] = event.getX();
            lastTouchDownXY[1] = event.getY();
        }
        return super.onTouchEvent(event);
    }


    public void setShare(boolean isShare) {
        this.isShare = isShare;
    }


    /**
     * 埋点
     */
    public void analytics(String buttonName) {
        // Sends one tracking event per tap with the button name and video and author attributes.
        // If no video or author is bound, the exception is printed and the event is not sent.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("buttonname", buttonName);//按钮名称
            params.put("mediaid", videoInfo.id);//媒体id
            params.put("title", videoInfo.title);//标题
            params.put("qrcodetype", videoInfo.sourceTypeZh);//类型
            params.put("authtype", authorInfo.isAnchor ? "主播" : "非主播");//是否主播
            params.put("status", authorInfo.isOnLive ? "直播中" : "非直播中");//是否直播
            EventTracker.track("zcqMediaViewEvent", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
