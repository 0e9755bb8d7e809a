/*
 * Renders the top bar of a comment or article detail screen and handles its back, praise, collect,
 * comment and share taps. setData must run first: it picks the data source (the article detail
 * when one is given, else the comment bean), fills counts and icons, and every later count, flag
 * and request reads from that source. Praise and collect each keep two flags, the server-confirmed
 * state and the state shown after taps, so a tap updates the view at once. A toggle sends a
 * request only when none is in flight, and that request's observer sends a follow-up when the
 * shown state has moved on. refreshStyle switches between a light and a dark look and sets the
 * status-bar font through the activity given to setActivity.
 */
package com.torrerel.zcqapp.comment.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.gyf.barlibrary.ImmersionBar;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.StatusBarUtils;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.article.model.ArticleDetailRM;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.comment.CommentActivity;
import com.torrerel.zcqapp.comment.CommentReportActivity;
import com.torrerel.zcqapp.comment.model.CommentArticleBean;
import com.torrerel.zcqapp.share.BlackListType;
import com.torrerel.zcqapp.share.ShareBasePopupWindow;
import com.torrerel.zcqapp.share.ShareContent;
import com.torrerel.zcqapp.share.ShareItem;
import com.torrerel.zcqapp.utils.DateUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description : 评价列表头部
 */
public class BaseCommentTitle extends LinearLayout implements View.OnClickListener {

    /**
     * refreshStyle switches this layout's background between the bg_comment_title drawable and a
     * solid white color; titleLayout inside it is the view that receives the status-bar top
     * margin.
     */
    private LinearLayout topLayout;
    private RelativeLayout titleLayout;
    private ImageView backView;
    private TextView commentText;
    private TextView praiseText;
    private ImageView praiseIcon;
    private ImageView collectIcon;
    private TextView collectText;
    private ImageView shareIcon;
    private View titleLine;
    private Context context;
    /**
     * True means white icons and text. Every icon getter reads it, so change it through setTop,
     * which also repaints.
     */
    private boolean whiteStyle = true;
    /**
     * Filled by updateLayoutMargin. It stays 0 on API 19 and 20, and below API 19 it keeps its
     * starting 0.
     */
    private int statusBarHeight;
    /**
     * Set only by setData: 2 when an article detail was given, otherwise 3. Before setData it is
     * 0, which the getters treat like 3, so they read commentArticle.
     */
    private int dataType; //2:文章、视频 3:评论
    private String mediaId; //媒体id
    private ArticleDetailRM articleDetail; // 文章或视频详情
    private CommentArticleBean commentArticle;
    private CommentListener commentListener;
    private AnimationDrawable praiseAnimation;   // 点赞动画
    private AnimationDrawable collectAnimation;   // 收藏动画
    /**
     * The state the server has confirmed, changed only by setPraiseData after a successful
     * request. praiseToggled is what the user currently sees, and the two differ while a tap is
     * waiting on, or ahead of, the server.
     */
    private boolean isPraised;   // 是否已点赞
    private boolean isCollected;   // 是否已收藏
    /**
     * togglePraise compares this with isPraised: when they are equal a tap flips it and may send a
     * request, when they differ a tap only restores the confirmed view.
     */
    private boolean praiseToggled; // 用于防连点的标签
    /**
     * True from the start of requestPraise until the last request of a follow-up chain finishes,
     * so togglePraise does not start a second request alongside it.
     */
    private boolean praiseRequesting;  // 点赞请求中
    /**
     * Same two-flag scheme as praise, checked by toggleCollect and cleared by requestCollect's
     * observer.
     */
    private boolean collectToggled; // 收藏的防连点标签
    private boolean collectRequesting;  // 收藏请求中
    /**
     * Set separately from the inflation context through setActivity; setStatusBar hands it to
     * ImmersionBar and trackClick reads the channel id from it.
     */
    private BaseActivity activity;

    /**
     * Each constructor ends in initView, so the child views exist before any setter runs.
     */
    public BaseCommentTitle(Context context) {
        super(context);
        initView(context);
    }

    public BaseCommentTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public BaseCommentTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view, so root is this LinearLayout and the lookups below
        // search its new children.
        View root = inflater.inflate(R.layout.comment_title_layout, this);

        topLayout = (LinearLayout) root.findViewById(R.id.ll_top);
        titleLayout = (RelativeLayout) root.findViewById(R.id.rl_title);
        backView = (ImageView) root.findViewById(R.id.iv_back);
        praiseText = (TextView) root.findViewById(R.id.tv_praise);
        praiseIcon = (ImageView) root.findViewById(R.id.iv_feed_video_ui_praise);
        collectText = (TextView) root.findViewById(R.id.tv_collect);
        collectIcon = (ImageView) root.findViewById(R.id.iv_collect);
        commentText = (TextView) root.findViewById(R.id.tv_comment);
        shareIcon = (ImageView) root.findViewById(R.id.iv_share);
        titleLine = root.findViewById(R.id.v_title_line);

        // Praise and collect each have an icon and a text label wired to this listener, and
        // onClick sends both views of a pair to the same handler.
        backView.setOnClickListener(this);
        praiseIcon.setOnClickListener(this);
        praiseText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        commentText.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        ViewUtils.setNumberTypeface(praiseText);
        ViewUtils.setNumberTypeface(collectText);
        ViewUtils.setNumberTypeface(commentText);
    }

    /**
     * 设置本控件显示的数据
     *
     * @param articleDetail  文章或视频详情
     * @param commentArticle 文章或视频（评论）
     * @param mediaId        媒体id
     */
    public void setData(ArticleDetailRM articleDetail, CommentArticleBean commentArticle, String mediaId) {
        this.articleDetail = articleDetail;
        this.commentArticle = commentArticle;
        this.mediaId = mediaId;
        // A null articleDetail makes this a comment header, and commentArticle must then be
        // non-null, because the counts and flags below read it.
        if (articleDetail != null) {
            this.dataType = 2;  // 2:文章、视频
        } else {
            this.dataType = 3;  // 3:评论
        }

        praiseText.setText(DateUtils.formatCount(getPraiseCount()));
        collectText.setText(DateUtils.formatCount(getCollectCount()));
        if (dataType == 2) {
            this.isPraised = articleDetail.getIsPraise() == 1;
            this.isCollected = articleDetail.getIsCollect() == 1;
        } else {
            this.isPraised = commentArticle.getPraise() == 1;
            this.isCollected = commentArticle.getCollection() == 1;
        }
        // The shown state starts equal to the confirmed state, so the first tap takes the request
        // branch of togglePraise and toggleCollect.
        praiseToggled = this.isPraised;
        collectToggled = this.isCollected;
        praiseIcon.setImageDrawable(getPraiseDrawable(isPraised));
        collectIcon.setImageDrawable(getCollectDrawable(isCollected));
    }

    public void updateLayoutMargin() {
        //4.4系统上不预留状态栏高度，5.0及以上取状态栏高度
        if (isKitKatOrAbove() && !isLollipopOrAbove()) {
            statusBarHeight = 0;
        } else if (isLollipopOrAbove()) {
            statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        }
        // The top margin is applied only when ImmersionBar.hasNotchScreen(this) returns false. setStatusBar
        // checks the same call.
        if (!ImmersionBar.hasNotchScreen(this)) {
            //为titleLayout设置margin属性预留出状态栏高度的空间
            LayoutParams layoutParams = (LayoutParams) titleLayout.getLayoutParams();
            // LayoutParams here is LinearLayout.LayoutParams, inherited as a nested type, so
            // titleLayout's parent must hand out that type for the cast to hold.
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            titleLayout.setLayoutParams(layoutParams);
        }
    }

    public void setCommentCount(String text) {
        commentText.setText(text);
    }

    /**
     * Reads the number back from the label rather than from the data beans. Any text that is not a
     * plain integer, empty text included, logs the exception and yields 0.
     */
    public int getCommentCount() {
        try {
            String text = commentText.getText().toString();
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 开始点赞动画
     */
    private void startPraiseAnimation() {
        trackClick("点赞");
        // Runs only for a tap that turns praise on, so it also records the tap event. The icon is
        // swapped for the animation-list resource and read back from the ImageView as an
        // AnimationDrawable, which requires that resource to be an animation-list.
        praiseAnimation = new AnimationDrawable();
        Drawable drawable = ContextCompat.getDrawable(praiseText.getContext(), R.drawable.article_praise_animation_list);
        praiseIcon.setImageDrawable(drawable);
        praiseAnimation = (AnimationDrawable) praiseIcon.getDrawable();
        praiseAnimation.start();
    }

    /**
     * 开始收藏动画
     */
    private void startCollectAnimation() {
        trackClick("收藏");
        // Same steps as the praise animation, using the collect animation-list.
        collectAnimation = new AnimationDrawable();
        Drawable drawable = ContextCompat.getDrawable(collectText.getContext(), R.drawable.article_collect_animation_list);
        collectIcon.setImageDrawable(drawable);
        collectAnimation = (AnimationDrawable) collectIcon.getDrawable();
        collectAnimation.start();
    }

    /**
     * 判断是否为4.4或更高的系统
     */
    public static boolean isKitKatOrAbove() {
        // API 19 is Android 4.4 and API 21 below is Android 5.0.
        return 19 <= Build.VERSION.SDK_INT;
    }

    /**
     * 判断是否为5.0或更高的系统
     */
    public static boolean isLollipopOrAbove() {
        return 21 <= Build.VERSION.SDK_INT;
    }

    /**
     * Stores the look and repaints at once. true picks white icons and text over the
     * bg_comment_title background, and false picks a white bar with black content and a divider
     * line.
     */
    public void setTop(boolean whiteStyle) {
        this.whiteStyle = whiteStyle;
        refreshStyle();
    }

    public void refreshStyle() {
        // Icons are rebuilt from the confirmed isPraised and isCollected, not from the shown
        // toggled state.
        praiseIcon.setImageDrawable(getPraiseDrawable(isPraised));
        collectIcon.setImageDrawable(getCollectDrawable(isCollected));
        // getCommentIcon returns a drawable with its bounds already set, which
        // setCompoundDrawables needs in order to draw it.
        commentText.setCompoundDrawables(getCommentIcon(), null, null, null);

        if (whiteStyle) {
            topLayout.setBackground(getResources().getDrawable(R.drawable.bg_comment_title));
            backView.setImageResource(R.drawable.icon_back_white);
            praiseText.setTextColor(context.getResources().getColor(R.color.master_white_color));
            commentText.setTextColor(context.getResources().getColor(R.color.master_white_color));
            collectText.setTextColor(context.getResources().getColor(R.color.master_white_color));
            shareIcon.setImageResource(R.drawable.icon_more_normal_white);
            titleLine.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            // The white look leaves the status-bar text light; the solid white bar below asks for
            // dark text.
            setStatusBar(false);
        } else {
            topLayout.setBackgroundColor(context.getResources().getColor(R.color.master_white_color));
            backView.setImageResource(R.drawable.icon_back_black);
            praiseText.setTextColor(context.getResources().getColor(R.color.customer_black_color));
            commentText.setTextColor(context.getResources().getColor(R.color.customer_black_color));
            collectText.setTextColor(context.getResources().getColor(R.color.customer_black_color));
            shareIcon.setImageResource(R.drawable.icon_more_normal_black);
            titleLine.setBackgroundColor(context.getResources().getColor(R.color.master_card_line_color));
            setStatusBar(true);
        }
    }

    public void setStatusBar(boolean whiteStatusBar) {
        if (ImmersionBar.hasNotchScreen(this)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // whiteStatusBar is passed as ImmersionBar's dark-font flag, so true asks for dark
            // status-bar text. The activity comes from setActivity.
            ImmersionBar.with(activity).statusBarDarkFont(whiteStatusBar, 0.2f).init();
        }
    }

    private Drawable getCommentIcon() {
        Drawable drawable;
        if (whiteStyle) {
            drawable = context.getResources().getDrawable(R.drawable.icon_comment_normal_w);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.icon_comment_normal_b);
        }
        // Bounds come from the minimum size because the caller uses setCompoundDrawables, which
        // draws nothing for a drawable without bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * 获取收藏图标
     *
     * @param isCollected 是否已收藏
     */
    private Drawable getCollectDrawable(boolean isCollected) {
        Drawable drawable;
        // A collected item shows the same selected icon in both looks; only the unselected icon
        // follows whiteStyle.
        if (isCollected) {
            drawable = context.getResources().getDrawable(R.drawable.icon_collect_selected);
        } else {
            if (whiteStyle) {
                drawable = context.getResources().getDrawable(R.drawable.icon_collect_normal_w);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.icon_collect_normal_b);
            }
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * 获取点赞图标
     *
     * @param isPraised 是否已赞
     */
    private Drawable getPraiseDrawable(boolean isPraised) {
        Drawable drawable;
        // As with collect, only the unpraised icon depends on whiteStyle.
        if (isPraised) {
            drawable = context.getResources().getDrawable(R.drawable.icon_praise_selected);
        } else {
            if (whiteStyle) {
                drawable = context.getResources().getDrawable(R.drawable.icon_praise_normal_w);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.icon_praise_normal_b);
            }
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (null != this.commentListener) {
                    this.commentListener.onBackClick();
                }
                break;
            case R.id.tv_praise:
            case R.id.iv_feed_video_ui_praise:
                // Praise and collect requests are keyed on mediaId, so an empty id shows an error
                // toast and sends nothing.
                if (StringUtils2.isEmpty(mediaId)) {
                    ToastUtils.getInstance().setText("数据错误").show();
                    return;
                }
                togglePraise();
                break;

            case R.id.iv_collect:
            case R.id.tv_collect:
                if (StringUtils2.isEmpty(mediaId)) {
                    ToastUtils.getInstance().setText("数据错误").show();
                    return;
                }
                toggleCollect();
                break;

            case R.id.tv_comment:
                // The tap is tracked even when no listener is set.
                trackClick("评论");
                if (this.commentListener != null) {
                    this.commentListener.onCommentClick();
                }
                break;

            case R.id.iv_share:
                // Without mediaId, share does nothing and shows no message.
                if (StringUtils2.isEmpty(mediaId)) return;
                trackClick("更多");
                // Articles and videos first fetch a share URL from the server; comments share
                // their own urlPath directly.
                if (dataType == 2) {
                    //文章、视频
                    shareArticle();
                } else {
                    //评论
                    showSharePopup();
                }
                break;
        }
    }

    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * Lets the host screen handle back and comment taps; both taps are ignored when no listener is
     * set.
     */
    public interface CommentListener {
        void onBackClick();

        void onCommentClick();
    }

    /**
     * 点赞切换处理，防连点
     */
    public void togglePraise() {
        // When the shown state differs from the confirmed one, a request is already out or has
        // failed. The tap then only restores the confirmed count and flips the shown flag back,
        // and it sends nothing. Turning praise back on replays the animation.
        if (isPraised != praiseToggled) {
            praiseText.setText(DateUtils.formatCount(getPraiseCount()));
            if (praiseToggled) {
                //取消点赞
                praiseToggled = false;
                praiseIcon.setImageDrawable(getPraiseDrawable(praiseToggled));
            } else {
                startPraiseAnimation();
                praiseToggled = true;
            }
            return;
        }

        boolean needRequest = false;
        if (praiseToggled) {
            //取消点赞
            praiseToggled = false;
            // The shown count is the confirmed count plus or minus one, e.g. 10 confirmed becomes
            // 9 on unpraise and 11 on praise.
            praiseText.setText(DateUtils.formatCount(getPraiseCount() - 1));
            praiseIcon.setImageDrawable(getPraiseDrawable(praiseToggled));
        } else {
            startPraiseAnimation();
            praiseToggled = true;
            praiseText.setText(DateUtils.formatCount(getPraiseCount() + 1));
            needRequest = true;
        }
        // With a request already out, no new one is sent; on success that request's observer
        // compares praiseToggled with isPraised and sends a follow-up if they differ.
        if (!praiseRequesting) {
            requestPraise(needRequest);
        }
    }

    /**
     * 点赞请求
     *
     * @param toPraise true为去点赞，false为取消点赞
     */
    public void requestPraise(boolean toPraise) {
        // toPraise true calls the praise endpoint and false calls the unpraise one. The flag is
        // set before subscribing, so taps during the call stay local.
        praiseRequesting = true;
        (toPraise ? RetrofitManager.getInstance().articlePraise(mediaId, getNoteType())
                : RetrofitManager.getInstance().articleUnPraise(mediaId, getNoteType()))
                .subscribe(new CustomerObserver<Object>(context, true) {
            // Marks that this observer handed the in-flight flag on to a follow-up request.
            private boolean followUpSent;

            @Override
            public void onSafeNext(Object dataJsonObject) {
                super.onSafeNext(dataJsonObject);
                // Commits the server result to the bean and isPraised before the comparison, so
                // the check below sees the new confirmed state.
                setPraiseData(toPraise);

                // Example: 10 confirmed, unpraised. A tap shows 11 and requests praise, and a
                // second tap shows 10. Success then sets the count to 11 and isPraised to true
                // while praiseToggled is false, so requestPraise(false) runs. Its success sets 10
                // and false, and the chain ends.
                if (praiseToggled != isPraised) {
                    followUpSent = true;
                    requestPraise(praiseToggled);
                }
            }

            @Override
            protected void onFinish(boolean hasError) {
                super.onFinish(hasError);
                // This is cleared whatever hasError is, so a later tap can send a request again
                // after a failed one. A follow-up request clears it in its own onFinish.
                if (!followUpSent) {
                    praiseRequesting = false;
                }
            }
        });
    }

    public boolean isPraised() {
        return isPraised;
    }

    /**
     * Reads the bean chosen by setData, so it reflects every setPraiseData change. togglePraise
     * adds or subtracts one for the shown value.
     */
    public int getPraiseCount() {
        if (dataType == 2) {
            return articleDetail.getPraiseCount();
        }
        return commentArticle.getPraiseCount();
    }

    public int getCollectCount() {
        if (dataType == 2) {
            return articleDetail.getCollectCount();
        }
        return commentArticle.getCollectCount();
    }

    /**
     * Article note types come from the detail; comment headers always send 3. shareArticle also
     * reads this value to pick a share-content mapping.
     */
    public int getNoteType() {
        if (dataType == 2) {
            return articleDetail.getNoteType();
        }
        return 3;
    }

    /**
     * 更新本地点赞数据
     */
    private void setPraiseData(boolean toPraise) {
        // The bean flag uses 1 for praised and 2 for not praised. The count moves by one from the
        // bean's current value on each successful call.
        int praiseCount = getPraiseCount();
        if (toPraise) {
            if (dataType == 2) {
                articleDetail.setPraiseCount(praiseCount + 1);
                articleDetail.setIsPraise(1);
            } else {
                commentArticle.setPraiseCount(praiseCount + 1);
                commentArticle.setPraise(1);
            }
            isPraised = true;
        } else {
            if (dataType == 2) {
                articleDetail.setPraiseCount(praiseCount - 1);
                articleDetail.setIsPraise(2);
            } else {
                commentArticle.setPraiseCount(praiseCount - 1);
                commentArticle.setPraise(2);
            }
            isPraised = false;
        }
    }

    /**
     * 更新本地收藏数据
     */
    private void setCollectData(boolean toCollect) {
        // 1 marks collected and 2 marks not collected. Only this success path changes isCollected.
        int collectCount = getCollectCount();
        if (toCollect) {
            if (dataType == 2) {
                articleDetail.setCollectCount(collectCount + 1);
                articleDetail.setIsCollect(1);
            } else {
                commentArticle.setCollectCount(collectCount + 1);
                commentArticle.setCollection(1);
            }
            isCollected = true;
        } else {
            if (dataType == 2) {
                articleDetail.setCollectCount(collectCount - 1);
                articleDetail.setIsCollect(2);
            } else {
                commentArticle.setCollectCount(collectCount - 1);
                commentArticle.setCollection(2);
            }
            isCollected = false;
        }
    }


    /**
     * 收藏切换处理，防连点
     */
    private void toggleCollect() {
        // Mirrors togglePraise: when the shown and confirmed states differ, a tap only restores
        // the confirmed count and icon and sends nothing.
        if (isCollected != collectToggled) {
            collectText.setText(DateUtils.formatCount(getCollectCount()));
            if (collectToggled) {
                //取消收藏
                collectToggled = false;
                collectIcon.setImageDrawable(getCollectDrawable(collectToggled));
            } else {
                startCollectAnimation();
                collectToggled = true;
            }
            return;
        }

        // Only a tap that turns collect on plays the animation; turning it off swaps the icon
        // directly.
        boolean needRequest = false;
        if (collectToggled) {
            //取消收藏
            collectToggled = false;
            collectText.setText(DateUtils.formatCount(getCollectCount() - 1));
            collectIcon.setImageDrawable(getCollectDrawable(collectToggled));
        } else {
            startCollectAnimation();
            collectToggled = true;
            collectText.setText(DateUtils.formatCount(getCollectCount() + 1));
            needRequest = true;
        }
        // The in-flight observer reconciles collectToggled after its response, so no parallel
        // request is sent.
        if (!collectRequesting) {
            requestCollect(needRequest);
        }
    }

    /**
     * 收藏请求
     *
     * @param toCollect true为去收藏，false为取消收藏
     */
    private void requestCollect(boolean toCollect) {
        // toCollect true calls the collect endpoint and false calls the uncollect one. The flag is
        // raised before subscribing so that later taps stay local.
        collectRequesting = true;
        (toCollect ? RetrofitManager.getInstance().articleCollection(mediaId, getNoteType())
                : RetrofitManager.getInstance().articleUnCollection(mediaId, getNoteType()))
                .subscribe(new CustomerObserver<Object>(context, true) {
            private boolean followUpSent;

            @Override
            public void onSafeNext(Object dataJsonObject) {
                super.onSafeNext(dataJsonObject);
                setCollectData(toCollect);
                // After the result is committed, a shown state that moved on during the call
                // triggers one more request carrying the shown value.
                if (collectToggled != isCollected) {
                    followUpSent = true;
                    requestCollect(collectToggled);
                }
            }

            @Override
            protected void onFinish(boolean hasError) {
                super.onFinish(hasError);
                // A follow-up keeps the flag set; that request's own observer clears it when it
                // ends, on success or on error.
                if (!followUpSent) {
                    collectRequesting = false;
                }
            }
        });
    }

    /**
     * 显示评论分享弹窗
     */
    public void showSharePopup() {
        // Comment sharing needs the comment bean, and its summary must be non-null because its
        // length is read.
        if (commentArticle == null) {
            return;
        }
        ShareItem shareItem = new ShareItem();
        shareItem.shareTitle = TextUtils.isEmpty(commentArticle.getTitle()) ? "海外通" : commentArticle.getTitle();
        // The description keeps at most the first 80 characters; e.g. a 120-character summary is
        // cut to 80.
        if (commentArticle.getSummary().length() > 80) {
            shareItem.shareDesc = commentArticle.getSummary().substring(0, 80);
        } else {
            shareItem.shareDesc = commentArticle.getSummary();
        }
        shareItem.shareSingleDesc = shareItem.shareDesc;
        // An empty cover falls back to a fixed default image URL.
        shareItem.shareImageUrl = !TextUtils.isEmpty(commentArticle.getCover()) ? commentArticle.getCover() : "https://cdn.example/icon/bg_120_120_lite.png";
        shareItem.setShareWebUrl(commentArticle.getUrlPath());

        // The cast needs the view's context to be a BaseActivity.
        ShareBasePopupWindow popupWindow = new ShareBasePopupWindow((BaseActivity) context, shareItem);
        //组装分享数据
        ShareContent shareContent = new ShareContent();
        shareContent.fromComment(commentArticle);

        popupWindow.setShareContent(shareContent);
        // Extra options are appended to the popup after show; the report and blacklist entries
        // both act on mediaId with the ARTICLE type.
        popupWindow.show();
        popupWindow.addCopyLinkOption().addOption(R.drawable.icon_share_report, "举报", (window, position) -> {
            reportFromShare(window, position);
        }).addOption(R.drawable.icon_share_blacklist, "加入黑名单", (window, position) -> {
            blockFromShare(window, position);
        });
    }

    /**
     * 从分享弹窗里面点击了举报
     */
    private void reportFromShare(ShareBasePopupWindow window, int position) {
        //评论
        CommentReportActivity.onStartActivity(context, mediaId, CommentReportActivity.ARTICLE);
    }

    /**
     * 从分享弹窗里面点击了加入黑名单
     */
    private void blockFromShare(ShareBasePopupWindow window, int position) {
        //评论
        window.addToBlacklist(mediaId, BlackListType.ARTICLE);
    }

    /**
     * 分享文章、视频
     */
    public void shareArticle() {
        // articleDetail and dataType are both set only by setData, so a non-null detail means
        // dataType is 2 for the rest of this path.
        if (articleDetail == null) {
            return;
        }
        RetrofitManager.getInstance()
                .getShareUrl(mediaId, getNoteType())
                .subscribe(new CustomerObserver<JsonObject>(context, true) {
                    @Override
                    public void onSafeNext(JsonObject dataJsonObject) {
                        super.onSafeNext(dataJsonObject);
                        try {
                            // The response must carry a url field. A missing field, or any other
                            // exception while building the popup, is printed, and no popup shows.
                            String shareUrl = dataJsonObject.get("url").getAsString();
                            ShareItem shareItem = new ShareItem();
                            shareItem.shareTitle = TextUtils.isEmpty(articleDetail.getTitle()) ? "出国工作小视频" : articleDetail.getTitle();
                            // Content longer than 80 characters is cut to 80; shorter content that
                            // is empty uses a fixed default text.
                            if (articleDetail.getContent().length() > 80) {
                                shareItem.shareDesc = articleDetail.getContent().substring(0, 80);
                            } else {
                                shareItem.shareDesc = TextUtils.isEmpty(articleDetail.getContent()) ? "轻松工作无国界，找工作就上海外通。" : articleDetail.getContent();
                            }
                            shareItem.shareSingleDesc = shareItem.shareDesc;
                            shareItem.shareImageUrl = !TextUtils.isEmpty(articleDetail.getCover()) ? articleDetail.getCover() : "https://cdn.example/icon/bg_120_120_lite.png";
                            shareItem.setShareWebUrl(shareUrl);

                            ShareBasePopupWindow popupWindow = new ShareBasePopupWindow((BaseActivity) mContext, shareItem);
                            //组装分享数据
                            ShareContent shareContent = new ShareContent();
                            // Note type 2 builds share content with the secondary article mapping;
                            // other note types use the plain mapping.
                            if (getNoteType() == 2) {
                                shareContent.fromArticleDetailSecondary(articleDetail);
                            } else {
                                shareContent.fromArticleDetail(articleDetail);
                            }

                            popupWindow.setShareContent(shareContent);
                            popupWindow.show();
                            popupWindow.addCopyLinkOption().addOption(R.drawable.icon_share_report, "举报", (window, position) -> {
                                reportArticle(window, position);
                            }).addOption(R.drawable.icon_share_blacklist, "加入黑名单", (window, position) -> {
                                blockArticle(window, position);
                            });
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    private void reportArticle(ShareBasePopupWindow window, int position) {
                        // Because dataType is 2 on this path, the report uses VIDIEO and the
                        // blacklist entry below uses VIDEO.
                        CommentReportActivity.onStartActivity(mContext, mediaId, dataType != 2 ? CommentReportActivity.ARTICLE : CommentReportActivity.VIDIEO);
                    }

                    private void blockArticle(ShareBasePopupWindow window, int position) {
                        window.addToBlacklist(mediaId, dataType == 2 ? BlackListType.VIDEO : BlackListType.ARTICLE);
                    }

                    @Override
                    protected void onFinish(boolean hasError) {
                        super.onFinish(hasError);
                    }
                });
    }

    /**
     * 埋点追踪
     *
     * @param buttonName 按钮名称
     */
    private void trackClick(String buttonName) {
        // Each event carries the button name and mediaId. The channel id is added only when the
        // host activity is a CommentActivity.
        Map<String, Object> map = new HashMap<>(1);
        map.put("buttonName", buttonName);
        map.put("mediaId", mediaId);
        if (activity instanceof CommentActivity) {
            map.put("viewchannelid", ((CommentActivity) activity).viewChannelId);
        }
        EventTracker.track("zcqMediaViewEvent", map);
    }
}
