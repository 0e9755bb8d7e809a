/*
 * Shows one comment as a list header above its paged replies, and lets the user reply to it or to
 * a reply, delete or report it, and toggle a praise on it. The comment arrives as a serialized
 * intent extra; initView builds the header from it and loadComments fills the adapter page by page
 * through RetrofitManager. Replies and deletions are posted as CommentChangeEvent on EventBus, and
 * this activity also receives them in deleteComment to keep the reply count in the title and the
 * 全部回复 label in step. Praise shows an optimistic state in isPraiseSelected and reconciles it with
 * the server-confirmed isPraised through chained requests.
 */
package com.torrerel.zcqapp.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.RecycleRefreshLayout;
import com.torrerel.zcqapp.comment.adapter.CommentExpandableItemAdapter;
import com.torrerel.zcqapp.comment.dialog.CommentDialog;
import com.torrerel.zcqapp.comment.event.CommentChangeEvent;
import com.torrerel.zcqapp.comment.event.CommentPraiseEvent;
import com.torrerel.zcqapp.comment.model.CommonBean;
import com.torrerel.zcqapp.comment.model.RecordsBean;
import com.torrerel.zcqapp.comment.view.CommentLoadMoreView;
import com.torrerel.zcqapp.users.UserManager;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed as the flag of a type-2 CommentChangeEvent; deleteComment in this class skips the
     * reply-count decrement when the flag is true, so deleting the header comment does not count
     * as losing a reply.
     */
    public static final boolean ACTION_POSITIVE = true;
    public static final boolean ACTION_NEGATIVE = false;
    private static final String EXTRA_KEY = "extra_key";
    private BaseWhiteTitleBar titleBar;
    private RecyclerView recyclerView;
    private CommentExpandableItemAdapter adapter;
    /**
     * Zero-based page number sent to getCommentMoreList. Pull-to-refresh resets it to 0, load-more
     * increments it, and a failed load rolls the increment back.
     */
    private int pageIndex = 0;
    private int pageSize = 12;
    private View headerView;
    private RecordsBean comment;
    /**
     * Comment the next reply is addressed to. It is either the header comment or a tapped reply,
     * and it must be set before showReplyDialog, because articleComment reads its user id and id
     * without a null check.
     */
    private RecordsBean replyTarget;
    private LinearLayout commentInputLayout;
    private LinearLayout headerContainer;
    private TextView contentView;
    TextView likeCountView;
    ImageView praiseIcon;

    /**
     * Praise state the server has confirmed. It changes only in praiseComment's success callback.
     */
    private boolean isPraised;
    /**
     * Praise state currently drawn on screen. It may run ahead of isPraised while a request is in
     * flight.
     */
    private boolean isPraiseSelected;
    /**
     * True from the moment a praise request is sent until the last request in a chain finishes.
     * While it is set, togglePraise sends no new request and leaves reconciliation to the pending
     * response.
     */
    private boolean isPraising;

    private TextView allRepliesView;
    private RecycleRefreshLayout refreshLayout;
    private String title;

    /**
     * The comment is stored with the Serializable overload of putExtra, so RecordsBean must be
     * serializable for getBundle's cast to work. The title is forwarded unchanged to every reply
     * request.
     */
    public static void startActivity(Context context, RecordsBean comment, String title) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra(EXTRA_KEY, comment);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void getBundle() {
        super.getBundle();
        Intent intent = getIntent();
        // With no extras, comment stays null and initView stops before building the header or
        // loading replies.
        if (intent.getExtras() != null) {
            comment = (RecordsBean) intent.getSerializableExtra(EXTRA_KEY);
            title = intent.getStringExtra("title");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy. Without it, deleteComment never
        // sees the events this screen posts about its own replies.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_comment_detail);
        titleBar = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.listview);
        refreshLayout.setOnVerticalRefreshListener(new RecycleRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                loadComments();
            }
        });
        // The adapter starts empty and is filled by loadComments. The child-click listener below
        // reads through this.adapter because the lambda parameter shadows the field.
        adapter = new CommentExpandableItemAdapter(new ArrayList<>());
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            RecordsBean item = (RecordsBean) this.adapter.getItem(position);
            if (item != null) {
                replyTarget = item;
                showReplyDialog(item.getUserName());
            }
        });
        adapter.setLoadMoreView(new CommentLoadMoreView());
        // Keeps the header comment visible when the empty view is shown after a short or empty
        // first page.
        adapter.setHeaderAndEmpty(true);
        adapter.setOnLoadMoreListener(() -> {
            loadNextPage();
        }, refreshLayout.getRecyclerView());
        commentInputLayout = findViewById(R.id.ll_comment_fake);
        commentInputLayout.setOnClickListener(this);
        recyclerView = refreshLayout.getRecyclerView();
        RecyclerViewUtils.setLayoutManager(recyclerView, new LinearLayoutManager(getBaseContext()));
        recyclerView.setAdapter(adapter);
        initItemClickListener();
        // Everything after this line reads comment, so a missing extra leaves only the empty list
        // and the input bar.
        if (comment == null) return;
        initHeaderView();
        loadComments();
    }

    private void loadNextPage() {
        pageIndex++;
        loadComments();
    }

    private void initItemClickListener() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping a reply row makes that reply the reply target. The root comment id is still
            // sent as the parent in articleComment.
            replyTarget = (RecordsBean) adapter.getData().get(position);
            showReplyDialog(replyTarget.getUserName());
        });
    }

    /**
     * Deletion is only sent after the confirm popup's OK button. On success the input bar is
     * hidden, the local copy is marked as status 3 and the content is redrawn as the deleted
     * placeholder, without reloading the reply list.
     */
    public void commentDelete(String id) {
        ConfirmPopupWindow confirmPopupWindow = new ConfirmPopupWindow(this);
        confirmPopupWindow.show();
        confirmPopupWindow.setTitle("确认").setMessage("确认要删除吗").setOkListener(view -> {
            confirmPopupWindow.dismiss();
            RetrofitManager.getInstance()
                    .articleCommentDelete(id)
                    .subscribe(new CustomerObserver<Object>(getBaseContext(), true) {
                        @Override
                        public void onSafeNext(Object data) {
                            super.onSafeNext(data);
                            commentInputLayout.setVisibility(View.GONE);
                            ToastUtils.getInstance().setText("删除成功！").show();
                            // This activity receives its own event too. With type 2 and the
                            // positive flag, deleteComment skips the decrement and only re-checks
                            // the 全部回复 label.
                            EventBus.getDefault().post(new CommentChangeEvent(2, comment.getId(), CommentDetailActivity.ACTION_POSITIVE));
                            comment.setStatus(3);
                            refreshContent();
                        }

                        @Override
                        protected void onFinish(boolean success) {
                            super.onFinish(success);
                        }
                    });
        }).setCancelListener(view -> {
            confirmPopupWindow.dismiss();
        });
    }

    private void showReplyDialog(String userName) {
        new CommentDialog()
                .setFragmentManager(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_comment_layout)
                .setContentListener(this::sendReply)
                .setViewListener(new CommentDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        EditText editText = v.findViewById(R.id.edit_comment);
                        // Shows whose comment the reply goes to, for example 回复 Alice: when a
                        // reply by Alice was tapped.
                        editText.setHint(String.format("回复 %s:", userName));
                    }
                })
                .setDimAmount(0.6f)
                .setCancelOnOutside(false)
                .setTag("comment").showAndStartCountdown();
    }

    private void sendReply(String comment) {
        articleComment(comment);
    }

    /**
     * Sends the text with the article's source id and type, the target's user id and comment id,
     * and the header comment's id as the root. On success the new reply is inserted at the top of
     * the list rather than reloading the page.
     */
    public void articleComment(String comment) {
        if (this.comment == null) return;
        RetrofitManager.getInstance().articleComment(comment,
                this.comment.getSourceId(),
                replyTarget.getUserId(),
                replyTarget.getId(),
                this.comment.getId(), this.comment.getSourceType(), title)
                .subscribe(new CustomerObserver<RecordsBean>(this, true) {
                    @Override
                    public void onSafeNext(RecordsBean data) {
                        super.onSafeNext(data);
                        ToastUtils.show("回复成功");
                        adapter.addData(0,data);
                        // Delivered back to deleteComment here. Since the type is not 2, the title
                        // count goes up by one and the 全部回复 label is restored if the count was
                        // zero.
                        EventBus.getDefault().post(new CommentChangeEvent(1, data));
                        // Only when the returned reply's level is 3 or more is the target's own
                        // reply counter bumped. Replies at lower levels rely on the header count
                        // changed through the event.
                        if (data.getLevel() >= 3) {
                            replyTarget.setReplayCount(replyTarget.getReplayCount() + 1);
                        }
                    }

                    @Override
                    protected void onFinish(boolean success) {
                        super.onFinish(success);
                    }
                });
    }

    private void increaseReplyCount() {
        comment.setReplayCount(comment.getReplayCount() + 1);
        titleBar.setTitle("共" + comment.getReplayCount() + "条回复");
    }

    /**
     * The title changes from 共N条回复 to 暂无回复 when the count reaches exactly 0. For example, 1
     * becomes 0 and shows 暂无回复.
     */
    private void decreaseReplyCount() {
        comment.setReplayCount(comment.getReplayCount() - 1);
        titleBar.setTitle("共" + comment.getReplayCount() + "条回复");
        if (comment.getReplayCount() == 0) {
            titleBar.setTitle("暂无回复");
        }
    }

    private void initHeaderView() {
        if (comment == null) return;
        // Status 3 marks a deleted comment, as set by commentDelete. Any status of 3 or above
        // hides the reply input.
        if (comment.getStatus() >= 3) {
            commentInputLayout.setVisibility(View.GONE);
        }
        if (comment.getReplayCount() == 0) {
            titleBar.setTitle("暂无回复");
        } else {
            titleBar.setTitle("共" + comment.getReplayCount() + "条回复");
        }
        // Inflated with a null parent, so the row's root layout params are not applied. The view
        // is then wrapped in headerContainer below.
        headerView = LayoutInflater.from(getBaseContext()).inflate(R.layout.comment_item_layout, null);
        ImageView ivHead = headerView.findViewById(R.id.iv_head);
        contentView = headerView.findViewById(R.id.tv_comment_content);
        TextView name = headerView.findViewById(R.id.tv_comment_name);
        TextView time = headerView.findViewById(R.id.tv_comment_time);
        TextView enterprise = headerView.findViewById(R.id.tv_comment_enterprise_tag);
        enterprise.setVisibility(comment.isPublisher() ? View.VISIBLE : View.GONE);
        headerView.findViewById(R.id.v_line).setVisibility(View.GONE);
        likeCountView = headerView.findViewById(R.id.tv_comment_like);
        praiseIcon = headerView.findViewById(R.id.iv_comment_praise);
        ImageView reportOrDelete = headerView.findViewById(R.id.iv_comment_report_or_delete);
        // The owner sees a delete icon and anyone else sees a report icon. onReportOrDeleteClick
        // repeats the same user-id test to choose the action.
        if (TextUtils.equals(UserManager.getInstance().getUserId(), comment.getUserId())) {
            reportOrDelete.setImageResource(R.drawable.ic_comment_delete);
        } else {
            reportOrDelete.setImageResource(R.drawable.ic_comment_report);
        }
        if (comment.getStatus() == 3) {
            // INVISIBLE rather than GONE keeps the row layout from shifting once the comment is
            // deleted.
            reportOrDelete.setVisibility(View.INVISIBLE);
        }
        reportOrDelete.setOnClickListener(this::onReportOrDeleteClick);
        refreshContent();
        ImageLoader2.loadUrl(ivHead, comment.getUserAvater());
        name.setText(comment.getUserName());
        time.setText(TimeUtils.formatDate(comment.getCreateTime()));
        likeCountView.setText(String.valueOf(comment.getPraiseCount()));
        // Clears any earlier header so that rebuilding the header never stacks a second copy above
        // the list.
        adapter.removeAllHeaderView();

        headerContainer = new LinearLayout(this);
        headerContainer.setOrientation(LinearLayout.VERTICAL);

        allRepliesView = new TextView(this);
        allRepliesView.setText("全部回复");
        allRepliesView.getPaint().setFakeBoldText(true);
        allRepliesView.setTextColor(ContextCompat.getColor(this, R.color.customer_black_color));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dp2px(this, 15f);
        params.topMargin = DensityUtils.dp2px(this, 15f);
        allRepliesView.setLayoutParams(params);

        View divider = new View(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 0.5f));
        lp.topMargin = DensityUtils.dp2px(this, 10f);
        divider.setLayoutParams(lp);
        divider.setBackgroundColor(Color.parseColor("#eaeaea"));

        // The order is fixed at the header row, then the divider, then the label.
        // refreshReplyFooter relies on this order, treating three children as meaning the label is
        // present and re-inserting it at index 2.
        headerContainer.addView(headerView);
        headerContainer.addView(divider);
        headerContainer.addView(allRepliesView);

        adapter.addHeaderView(headerContainer);
        // At start the displayed and confirmed praise states agree, so the first tap always takes
        // togglePraise's request-sending branch.
        isPraised = comment.isPraise();
        isPraiseSelected = isPraised;
        if (isPraiseSelected) {
            likeCountView.setTextColor(ContextCompat.getColor(this, R.color.customer_icon_select_color));
            likeCountView.setText(String.format("%1s", comment.getPraiseCount()));
            praiseIcon.setImageDrawable(getPraiseIcon(true));
        } else {
            likeCountView.setTextColor(ContextCompat.getColor(this, R.color.customer_unselected_color));
            likeCountView.setText(String.format("%1s", comment.getPraiseCount()));
            praiseIcon.setImageDrawable(getPraiseIcon(false));
        }
        praiseIcon.setOnClickListener(this::onPraiseClick);
        refreshReplyFooter();
    }

    private void onReportOrDeleteClick(View view) {
        if (TextUtils.equals(UserManager.getInstance().getUserId(), comment.getUserId())) {
            commentDelete(comment.getId());
        } else {
            CommentReportActivity.onStartActivity(this, comment.getId(), CommentReportActivity.COMMENT);
        }
    }

    private void onPraiseClick(View view) {
        togglePraise();
    }

    /**
     * Padding is converted from dp, for example 5dp becomes 15px at density 3. A deleted comment,
     * with status 3, gets a grey boxed 已删除-style string, and any other status gets the plain
     * content on a transparent background.
     */
    private void refreshContent() {
        int horizonPadding = DensityUtils.dp2px(this, 5f);
        int verticalPadding = DensityUtils.dp2px(this, 2f);
        if (comment.getStatus() == 3) {
            contentView.setBackgroundColor(Color.parseColor("#f7f7f7"));
            contentView.setTextColor(ContextCompat.getColor(this, R.color.customer_unselected_color));
            contentView.setPadding(horizonPadding, verticalPadding, horizonPadding, verticalPadding);
        } else {
            contentView.setBackgroundColor(Color.TRANSPARENT);
            contentView.setTextColor(ContextCompat.getColor(this, R.color.customer_black_color));
            contentView.setPadding(0, 0, 0, 0);
        }

        if (comment.getStatus() == 3) {
            contentView.setText(getString(R.string.comment_deleted));
        } else {
            contentView.setText(comment.getContent());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tapping the fake input bar replies directly to the header comment.
        if (v.getId() == R.id.ll_comment_fake) {//评论
            if (comment == null) return;
            replyTarget = comment;
            showReplyDialog(comment.getUserName());
        }
    }

    private void loadComments() {
        // The first page replaces the adapter's data and later pages append to it. A page with
        // fewer than pageSize records, for example 5 of 12, ends load-more. A full page of exactly
        // 12 allows one more request, which returns 0 records and then ends it.
        RetrofitManager.getInstance().getCommentMoreList(pageIndex, pageSize, comment.getId())
                .subscribe(new CustomerObserver<CommonBean<RecordsBean>>(getBaseContext(), true) {

                    @Override
                    public void onSafeNext(CommonBean<RecordsBean> data) {
                        super.onSafeNext(data);
                        if (pageIndex == 0) {
                            adapter.setNewData(data.getRecords());
                        } else {
                            adapter.addData(data.getRecords());
                            adapter.loadMoreComplete();
                        }
                        if (data.getRecords().size() < pageSize) {
                            adapter.loadMoreEnd();
                            adapter.setEmptyView(R.layout.comment_empty_view, recyclerView);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Shows the adapter's loading state as soon as the request is subscribed,
                        // before any data arrives.
                        super.onSubscribe(d);
                        RecyclerViewUtils.showLoading(adapter);
                    }

                    @Override
                    protected void onFinish(boolean success) {
                        super.onFinish(success);
                        // Runs on both success and failure, so the pull-to-refresh spinner always
                        // stops.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Undoes loadNextPage's increment so the next load-more retries the same
                        // page. Page 0 is never decremented below zero.
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                        RecyclerViewUtils.showError(adapter);
                    }
                });
    }

    private void refreshReplyFooter() {
        // Hides the 全部回复 label while there are no replies and restores it once the count goes
        // above zero. The child-count checks make repeated calls harmless.
        if (comment.getReplayCount() <= 0) {
            if (headerContainer.getChildCount() == 3) {
                headerContainer.removeView(allRepliesView);
            }
        } else {
            if (headerContainer.getChildCount() != 3) {
                headerContainer.addView(allRepliesView, 2);
            }
        }
    }

    /**
     * If the displayed state already differs from the confirmed one, a request is in flight, so
     * the tap only returns the view to the confirmed count without a new request. Otherwise the
     * count is shown optimistically as the confirmed count plus or minus one and a request is
     * sent. For example, with a confirmed count of 10 not praised, a tap shows 11 and sends
     * praise. A second tap before the reply shows 10, and the praise response then chains an
     * unpraise.
     */
    private void togglePraise() {
        boolean isPraise = false;
        if (isPraised != isPraiseSelected) {
            if (isPraiseSelected) {
                isPraiseSelected = false;
                likeCountView.setText(String.format("%1s", comment.getPraiseCount()));
                praiseIcon.setImageDrawable(getPraiseIcon(false));
                likeCountView.setTextColor(ContextCompat.getColor(this, R.color.customer_unselected_color));
            } else {
                playPraiseAnimation();
                isPraiseSelected = true;
                likeCountView.setText(String.format("%1s", comment.getPraiseCount()));
                likeCountView.setTextColor(ContextCompat.getColor(this, R.color.customer_icon_select_color));
            }
        } else {
            if (isPraiseSelected) {
                isPraiseSelected = false;
                int temp = comment.getPraiseCount() - 1;
                likeCountView.setText(String.format("%1s", temp));
                praiseIcon.setImageDrawable(getPraiseIcon(false));
                likeCountView.setTextColor(ContextCompat.getColor(this, R.color.customer_unselected_color));
            } else {
                playPraiseAnimation();
                isPraiseSelected = true;
                int temp = comment.getPraiseCount() + 1;
                likeCountView.setText(String.format("%1s", temp));
                likeCountView.setTextColor(ContextCompat.getColor(this, R.color.customer_icon_select_color));
                isPraise = true;
            }
            // While an earlier request is pending, no second request is started. Its onSafeNext
            // compares the states and sends the follow-up.
            if (!isPraising) {
                praiseComment(isPraise, comment.getId());
            }
        }
    }

    public void praiseComment(boolean isPraise, String curPraiseId) {
        isPraising = true;
        Observable<Object> observable;
        int praiseType;
        // Praise type 6 is used for comments above level 1 and type 5 for top-level ones. The same
        // type goes to both the praise and the unpraise endpoints.
        if (comment.getLevel() > 1) {
            praiseType = 6;
        } else {
            praiseType = 5;
        }
        if (isPraise) {
            observable = RetrofitManager.getInstance().articlePraise(curPraiseId, praiseType);
        } else {
            observable = RetrofitManager.getInstance().articleUnPraise(curPraiseId, praiseType);
        }
        observable.subscribe(new CustomerObserver<Object>(getBaseContext(), true) {
            private boolean chained;

            @Override
            public void onSafeNext(Object data) {
                super.onSafeNext(data);
                int praiseCount = comment.getPraiseCount();
                if (isPraise) {
                    comment.setPraiseCount(praiseCount + 1);
                    comment.setPraise(true);
                    isPraised = true;
                } else {
                    comment.setPraiseCount(praiseCount - 1);
                    comment.setPraise(false);
                    isPraised = false;
                }
                // The user toggled again while this request ran, so a request for the state now on
                // screen is sent. chained keeps onFinish from clearing isPraising, because the new
                // request has already set it.
                if (isPraiseSelected != isPraised) {
                    chained = true;
                    praiseComment(isPraiseSelected, comment.getId());
                }
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                if (!chained) {
                    isPraising = false;
                }
                // On failure the optimistic display is discarded and the last confirmed state and
                // count are redrawn.
                if (!success) {
                    showConfirmedPraise();
                }
                // Posted after every request, including failed and chained ones, carrying the
                // confirmed state rather than the displayed one.
                EventBus.getDefault().post(new CommentPraiseEvent(isPraised, curPraiseId));
            }
        });
    }

    private void showConfirmedPraise() {
        isPraiseSelected = isPraised;
        likeCountView.setText(String.format("%1s", comment.getPraiseCount()));
        praiseIcon.setImageDrawable(getPraiseIcon(isPraised));
        likeCountView.setTextColor(ContextCompat.getColor(this, isPraised
                ? R.color.customer_icon_select_color : R.color.customer_unselected_color));
    }

    /**
     * The animation drawable replaces the static icon. The cast assumes the animation-list
     * resource inflates to an AnimationDrawable, and start must run after it is attached to the
     * ImageView.
     */
    private void playPraiseAnimation() {
        new AnimationDrawable();
        Drawable animationDrawable = ContextCompat.getDrawable(praiseIcon.getContext(), R.drawable.article_praise_animation_list);
        praiseIcon.setImageDrawable(animationDrawable);
        ((AnimationDrawable) praiseIcon.getDrawable()).start();
    }

    private Drawable getPraiseIcon(boolean isPraised) {
        Drawable drawable;
        if (isPraised) {
            drawable = getResources().getDrawable(R.drawable.icon_praise_selected_small);
        } else {
            drawable = getResources().getDrawable(R.drawable.icon_praise_normal_samll);
        }
        // Bounds are set to the drawable's minimum size, which matters only where a drawable is
        // drawn without an ImageView sizing it.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight()); //设置边界
        return drawable;
    }

    /**
     * Handles every CommentChangeEvent, whether posted here or by other screens. Any type other
     * than 2 counts as a new reply, and type 2 with a false flag counts as a removed reply.
     */
    @Subscribe
    public void deleteComment(CommentChangeEvent event) {
        if (event.type == 2) {
            if (!event.flag) {
                decreaseReplyCount();
            }
        } else {
            increaseReplyCount();
        }
        refreshReplyFooter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
