/*
 * Binds comment rows in a comment list and handles praise toggles, deletion, reporting and opening
 * a comment's detail screen. Taps reach onChildClick or openCommentDetail through two shared
 * listeners that read the RecordsBean from the view tag, while the reply button goes to the
 * adapter's item-child click handling instead. Praise uses adapter-wide loading, pendingPraise and
 * praised fields, so one row's request runs at a time, and extra toggles made during it are
 * replayed by chaining requests. Deletion asks for confirmation, then either marks a comment that
 * has replies as status 3 or removes it and lowers the hosting activity's count.
 */
package com.torrerel.zcqapp.comment.adapter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.adapter.BaseBravhAdapter;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.comment.CommentActivity;
import com.torrerel.zcqapp.comment.CommentArticleActivity;
import com.torrerel.zcqapp.comment.CommentDetailActivity;
import com.torrerel.zcqapp.comment.CommentReportActivity;
import com.torrerel.zcqapp.comment.event.CommentChangeEvent;
import com.torrerel.zcqapp.comment.model.RecordsBean;
import com.torrerel.zcqapp.comment.view.EllipsizeTextView;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.DensityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CommentExpandableItemAdapter extends BaseBravhAdapter {

    /**
     * Shared by the delete/report icon and the reply-count label; onChildClick dispatches on the
     * view id.
     */
    private View.OnClickListener clickListener;
    /**
     * Fires from the content view, whose tag holds the row's bean.
     */
    private EllipsizeTextView.OnExpandClickListener expandListener;
    /**
     * True from sendPraise until onFinish of the last request it chains. Clicks on loadingBean's
     * row during that time change only the display and pendingPraise; other rows ignore clicks.
     */
    private boolean loading;
    // row whose praise request is running
    private RecordsBean loadingBean;
    // praise state currently shown on screen
    private boolean pendingPraise;
    // praise state last confirmed by the server
    private boolean praised;
    /**
     * Pixel padding around status-3 content, converted once from 2 dp and 5 dp.
     */
    private int paddingVertical;
    private int paddingHorizontal;
    /**
     * Passed to CommentDetailActivity when a comment is opened; null until setArticleId is called.
     */
    private String articleId;
    /**
     * Sent with report tracking events; null until setMediaId is called.
     */
    private String mediaId;
    /**
     * Last started praise animation, replaced on every start.
     */
    private AnimationDrawable praiseAnimation;


    /**
     * Both listeners are built once here and reused by every bound row.
     */
    public CommentExpandableItemAdapter(List data) {
        super(R.layout.comment_item_layout, data);
        expandListener = new EllipsizeTextView.OnExpandClickListener() {
            @Override
            public void onClick(View v) {
                openCommentDetail(v);
            }
        };

        clickListener = v -> onChildClick(v);

        paddingVertical = DensityUtils.dp2px(2.0F);
        paddingHorizontal = DensityUtils.dp2px(5.0F);
    }

    /**
     * Every item is cast to RecordsBean, so the list must hold only that type.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindComment(helper, (RecordsBean) item);
    }

    protected void bindComment(final BaseViewHolder helper, final RecordsBean bean) {
        ImageView ivHead = helper.getView(R.id.iv_head);
        ImageLoader2.loadUrl(ivHead, bean.getUserAvater());

        helper.setText(R.id.tv_comment_name, bean.getUserName());
        EllipsizeTextView tvContent = helper.getView(R.id.tv_comment_content);
        // Expansion is on everywhere except when the host is CommentDetailActivity.
        tvContent.setExpand(!(mContext instanceof CommentDetailActivity));
        tvContent.setText(bean.getContent());
        // The tag lets the shared expandListener find the bean when the content is tapped.
        tvContent.setTag(bean);
        tvContent.setOnExpandClickListener(expandListener);

        ImageView ivDeleteOrReport = helper.getView(R.id.iv_comment_report_or_delete);
        // Made visible first, because a recycled view may have shown a status-3 row, which hides
        // the icon.
        ivDeleteOrReport.setVisibility(View.VISIBLE);
        if (TextUtils.equals(UserManager.getInstance().getUserId(), bean.getUserId())) {
            ivDeleteOrReport.setImageResource(R.drawable.ic_comment_delete);
        } else {
            ivDeleteOrReport.setImageResource(R.drawable.ic_comment_report);
        }
        ivDeleteOrReport.setTag(bean);
        ivDeleteOrReport.setOnClickListener(clickListener);

        // deleteComment sets status 3 on a deleted comment that still has replies. Such a row
        // hides the icon but keeps its space, and its content is replaced by the deleted
        // placeholder text inside a grey box.
        if (bean.getStatus() == 3) {
            ivDeleteOrReport.setVisibility(View.INVISIBLE);
            tvContent.setBackgroundColor(Color.parseColor("#f7f7f7"));
            tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.customer_unselected_color));
            tvContent.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            tvContent.setText(R.string.comment_deleted);
        } else if (bean.getLevel() >= 3) {
            String text = "回复 @" + bean.getReplayUserName() + "：" + bean.getContent();
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#685BF8")), 3, bean.getReplayUserName().length() + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvContent.setBackgroundColor(Color.TRANSPARENT);
            tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.customer_black_color));
            tvContent.setPadding(0, 0, 0, 0);
            tvContent.setText(spannableString);
        } else {
            tvContent.setBackgroundColor(Color.TRANSPARENT);
            tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.customer_black_color));
            tvContent.setPadding(0, 0, 0, 0);
        }

        helper.setGone(R.id.tv_comment_enterprise_tag, bean.isPublisher());

        TextView tvCommentReplyCount = helper.getView(R.id.tv_comment_reply_count);
        // The reply total is shown only for level-1 comments with at least one reply; tapping it
        // opens the detail screen through onChildClick.
        if (bean.getReplayCount() > 0 && bean.getLevel() == 1) {
            tvCommentReplyCount.setVisibility(View.VISIBLE);
            tvCommentReplyCount.setText(String.format("共%s条回复", bean.getReplayCount()));
            tvCommentReplyCount.setTag(bean);
            tvCommentReplyCount.setOnClickListener(clickListener);
        } else {
            tvCommentReplyCount.setVisibility(View.GONE);
        }

        TextView tvReply = helper.getView(R.id.tv_comment_reply);
        // Registered as an item-child click, so the reply action is handled by whatever listens on
        // the adapter, not here.
        helper.addOnClickListener(R.id.tv_comment_reply);
        // The reply button shows only for status 1 or 2, and even then not on a level-1 comment
        // that already shows a reply-count link.
        if (bean.getStatus() == 2 || bean.getStatus() == 1) {
            if (bean.getReplayCount() == 0 || bean.getLevel() != 1) {
                tvReply.setVisibility(View.VISIBLE);
            } else {
                tvReply.setVisibility(View.GONE);
            }
        } else {
            tvReply.setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_comment_time, TimeUtils.formatDate(bean.getCreateTime()));

        TextView tvLike = helper.getView(R.id.tv_comment_like);
        ImageView ivLike = helper.getView(R.id.iv_comment_praise);
        tvLike.setText(DateUtils.formatCount(bean.getPraiseCount()));
        if (bean.isPraise()) {
            tvLike.setTextColor(ContextCompat.getColor(mContext, R.color.customer_icon_select_color));
            ivLike.setImageDrawable(getPraiseIcon(true));
        } else {
            tvLike.setTextColor(ContextCompat.getColor(mContext, R.color.customer_unselected_color));
            ivLike.setImageDrawable(getPraiseIcon(false));
        }

        // The lambda captures this row's bean and views, so rebinding a recycled view installs a
        // fresh listener.
        helper.getView(R.id.iv_comment_praise).setOnClickListener(v -> onPraiseClick(bean, ivLike, tvLike, v));

    }

    /**
     * Reloads both flags from this bean unless a request is running; they are shared by all rows.
     */
    private void onPraiseClick(RecordsBean bean, ImageView ivLike, TextView tvLike, View v) {
        if (loading && loadingBean != bean) {
            return;
        }
        if (!loading) {
            praised = bean.isPraise();
            pendingPraise = praised;
        }
        updatePraiseState(ivLike, tvLike, bean);
    }

    /**
     * When praised equals pendingPraise, a click flips the shown state, shows the bean count plus
     * or minus one, and sends a request if none is running. When they differ, the click returns to
     * the confirmed state and shows the bean's own count. Example: a praised bean with 5 praises;
     * a click shows 4 and sends an unpraise; a second click before the reply shows 5 again with
     * pendingPraise true; when the unpraise succeeds the bean holds 4, unpraised, and onSafeNext
     * chains a praise.
     */
    private void updatePraiseState(ImageView ivLike, TextView tvLike, RecordsBean bean) {
        boolean sendRequest = false;
        if (praised == pendingPraise) {
            if (pendingPraise) {
                pendingPraise = false;
                if (bean != null) {
                    tvLike.setText(DateUtils.formatCount(bean.getPraiseCount() - 1));
                }
                ivLike.setImageDrawable(getPraiseIcon(false));
                tvLike.setTextColor(ContextCompat.getColor(mContext, R.color.customer_unselected_color));
            } else {
                startPraiseAnimation(ivLike);
                pendingPraise = true;
                if (bean != null) {
                    tvLike.setText(DateUtils.formatCount(bean.getPraiseCount() + 1));
                }
                tvLike.setTextColor(ContextCompat.getColor(mContext, R.color.customer_icon_select_color));
                sendRequest = true;
            }
            // While a request runs, only pendingPraise changes here; sendPraise's onSafeNext
            // compares it with praised and sends the difference.
            if (!loading && bean != null) {
                sendPraise(sendRequest, bean, bean.getId());
            }
        } else {
            if (bean != null) {
                tvLike.setText(DateUtils.formatCount(bean.getPraiseCount()));
            }
            if (pendingPraise) {
                pendingPraise = false;
                ivLike.setImageDrawable(getPraiseIcon(false));
                tvLike.setTextColor(ContextCompat.getColor(mContext, R.color.customer_unselected_color));
            } else {
                startPraiseAnimation(ivLike);
                pendingPraise = true;
                tvLike.setTextColor(ContextCompat.getColor(mContext, R.color.customer_icon_select_color));
            }
        }
    }

    /**
     * Loads a new drawable on each call and sets its bounds to its minimum width and height.
     */
    private Drawable getPraiseIcon(boolean selected) {
        Drawable drawableLeft;
        if (selected) {
            drawableLeft = mContext.getResources().getDrawable(R.drawable.icon_praise_selected_small);
        } else {
            drawableLeft = mContext.getResources().getDrawable(R.drawable.icon_praise_normal_samll);
        }
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        return drawableLeft;
    }

    /**
     * Marks this row as loading and calls the praise or unpraise endpoint, with type 6 for
     * comments above level 1 and 5 otherwise. On success the comment's count and flag move by one
     * and praised follows them; a mismatch with pendingPraise chains another call for the opposite
     * action.
     */
    public void sendPraise(boolean isPraise, RecordsBean comment, String id) {
        loading = true;
        loadingBean = comment;
        (isPraise ? RetrofitManager.getInstance().articlePraise(id, comment.getLevel() > 1 ? 6 : 5)
                : RetrofitManager.getInstance().articleUnPraise(id, comment.getLevel() > 1 ? 6 : 5))
                .subscribe(new CustomerObserver<Object>(mContext, true) {
            // Set when onSafeNext chained a new request, so this observer's onFinish leaves
            // loading true.
            private boolean resent;

            @Override
            public void onSafeNext(Object bean) {
                super.onSafeNext(bean);
                int praiseCount = comment.getPraiseCount();
                if (isPraise) {
                    comment.setPraiseCount(praiseCount + 1);
                    comment.setPraise(true);
                    praised = true;
                } else {
                    comment.setPraiseCount(praiseCount - 1);
                    comment.setPraise(false);
                    praised = false;
                }
                // the user toggled again while the request was running
                if (pendingPraise != praised) {
                    resent = true;
                    sendPraise(pendingPraise, comment, comment.getId());
                }
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                // Only the last request in a chain clears loading; otherwise other rows could
                // start requests while the chained one runs.
                if (!resent) {
                    loading = false;
                }
                // A failed request rebinds the rows from their beans, which hold the confirmed state.
                if (!success) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Drops rapid repeat clicks. For the author the delete dialog opens. For anyone else the
     * report screen opens, and a tracking event records the button, mediaId and, inside
     * CommentActivity, its viewChannelId.
     */
    private void onChildClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_comment_report_or_delete:
                RecordsBean recordsBean = null;
                if (view.getTag() != null && view.getTag() instanceof RecordsBean) {
                    recordsBean = (RecordsBean) view.getTag();
                }
                if (recordsBean == null) return;
                if (TextUtils.equals(UserManager.getInstance().getUserId(), recordsBean.getUserId())) {
                    showDeleteDialog(recordsBean);
                } else {
                    CommentReportActivity.onStartActivity(mContext, recordsBean.getId(), CommentReportActivity.COMMENT);
                    Map<String, Object> map = new HashMap<>(2);
                    map.put("buttonName", "举报");
                    map.put("mediaId", mediaId);
                    if (mContext instanceof CommentActivity) {
                        map.put("viewchannelid", ((CommentActivity) mContext).viewChannelId);
                    }
                    EventTracker.track("zcqMediaViewEvent", map);
                }
                break;
            case R.id.tv_comment_reply_count:
                openCommentDetail(view);
                break;
            default:
                break;
        }
    }

    /**
     * The cast relies on each view using this path carrying a RecordsBean tag, which bindComment
     * sets on both the content and the reply-count label; a null tag passes a null comment.
     */
    private void openCommentDetail(View view) {
        RecordsBean comment = view.getTag() != null ? ((RecordsBean) view.getTag()) : null;
        CommentDetailActivity.startActivity(mContext, comment, articleId);
    }

    /**
     * The popup gets the context when it is a BaseActivity and null otherwise. It is shown before
     * its texts and listeners are set; OK runs deleteComment and cancel only dismisses.
     */
    public void showDeleteDialog(final RecordsBean comment) {
        BaseActivity activity = (mContext instanceof BaseActivity) ? (BaseActivity) mContext : null;
        ConfirmPopupWindow popup = new ConfirmPopupWindow(activity);
        popup.show();
        popup.setOkText("确认").setTitle("确认要删除吗")
                .setOkListener(v -> deleteComment(popup, comment, v))
                .setCancelListener(v -> dismissDialog(popup, v));
    }

    /**
     * Dismisses the popup first, then calls the delete endpoint; the list changes only if the
     * request succeeds.
     */
    private void deleteComment(ConfirmPopupWindow popup, final RecordsBean comment, View v) {
        popup.dismiss();
        RetrofitManager.getInstance().articleCommentDelete(comment.getId())
                .subscribe(new CustomerObserver<Object>(mContext, true) {
                    @Override
                    public void onSafeNext(Object o) {
                        super.onSafeNext(o);
                        ToastUtils.getInstance().setText("删除成功").show();
                        // Index within getData(); adapter positions add the header count, hence
                        // the offset passed to notifyItemChanged.
                        int index = getData().indexOf(comment);
                        // A comment with replies stays in the list, marked status 3 with the
                        // deleted placeholder text, which bindComment renders greyed out. Any
                        // other comment is removed, and a CommentActivity or
                        // CommentArticleActivity host lowers its comment count.
                        if (comment.getReplayCount() > 0) {
                            ((RecordsBean) getData().get(index)).setStatus(3);
                            ((RecordsBean) getData().get(index)).setContent(mContext.getString(R.string.comment_deleted));
                            notifyItemChanged(index + getHeaderLayoutCount());
                        } else {
                            remove(index);
                            if (mContext instanceof CommentActivity) {
                                ((CommentActivity) mContext).subtractCommentCount();
                            }
                            if (mContext instanceof CommentArticleActivity) {
                                ((CommentArticleActivity) mContext).subtractCommentCount();
                            }
                        }
                        // Only inside CommentDetailActivity, posts a type-2 CommentChangeEvent
                        // with the top parent id in its message field and flag false.
                        if (mContext instanceof CommentDetailActivity) {
                            EventBus.getDefault().post(new CommentChangeEvent(2, comment.getTopParentId(), false));
                        }
                    }

                    @Override
                    protected void onFinish(boolean success) {
                        super.onFinish(success);
                    }
                });
    }

    /**
     * Static because it only touches the popup passed in.
     */
    private static void dismissDialog(ConfirmPopupWindow popup, View v) {
        popup.dismiss();
    }

    /**
     * The new AnimationDrawable is replaced at once by the drawable inflated from the
     * animation-list resource; the cast requires that resource to be an AnimationDrawable.
     */
    private void startPraiseAnimation(ImageView ivLike) {
        praiseAnimation = new AnimationDrawable();
        ivLike.setImageDrawable(ContextCompat.getDrawable(ivLike.getContext(), R.drawable.article_praise_animation_list));
        praiseAnimation = (AnimationDrawable) ivLike.getDrawable();
        praiseAnimation.start();
    }

    /**
     * Must be set before report clicks, or the tracking event carries a null mediaId.
     */
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * Must be set before a comment is opened, or CommentDetailActivity receives a null article id.
     */
    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
