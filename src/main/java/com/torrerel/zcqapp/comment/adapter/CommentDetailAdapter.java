/*
 * Binds reply rows for a comment-detail list: avatar, name, content with a highlighted "@name"
 * prefix for replies, time, praise count, and a delete or report icon chosen by whether the
 * current user wrote the reply. A praise click goes through updatePraiseState, which changes the
 * row on screen at once and starts sendPraise. One set of adapter fields tracks both the state
 * shown and the state the server confirmed, so only one row can have a request in flight.
 * sendPraise writes each confirmed result into the bean, chains another request if the user
 * toggled meanwhile, and posts a CommentPraiseEvent when each request finishes.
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
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.adapter.BaseBravhAdapter;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.comment.CommentDetailActivity;
import com.torrerel.zcqapp.comment.CommentReportActivity;
import com.torrerel.zcqapp.comment.event.CommentPraiseEvent;
import com.torrerel.zcqapp.comment.model.ReplysBean;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds ReplysBean rows. The praise flags below are adapter fields shared by every row, not per
 * item, and a click reloads them from the clicked row's bean when no request is running.
 */
@Deprecated
public class CommentDetailAdapter extends BaseBravhAdapter {
    /**
     * One listener instance serves every row; the row's ReplysBean reaches it through the view tag
     * set in bindReply.
     */
    private View.OnClickListener reportOrDeleteListener;
    // praise state currently shown on screen
    private boolean pendingPraise;
    // praise state last confirmed by the server
    private boolean praised;
    /**
     * True from sendPraise until onFinish. While it is set, clicks on requestingBean's row only
     * change what is shown and pendingPraise, and clicks on other rows are ignored.
     */
    private boolean requesting;
    // row whose praise request is running
    private ReplysBean requestingBean;
    /**
     * Vertical and horizontal padding, in pixels, around the content of status-3 rows; converted
     * once from 2 dp and 5 dp in the constructor.
     */
    private int paddingVertical;
    private int paddingHorizontal;
    /**
     * Holds the last started praise animation; startPraiseAnimation replaces it each time.
     */
    private AnimationDrawable praiseAnimation;


    public CommentDetailAdapter() {
        super(R.layout.comment_item_reply_layout);
        reportOrDeleteListener = v -> onReportOrDeleteClick(v);

        paddingVertical = DensityUtils.dp2px(2.0F);
        paddingHorizontal = DensityUtils.dp2px(5.0F);
    }

    /**
     * Every item is cast to ReplysBean, so the data list must hold only that type.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        ReplysBean bean = (ReplysBean) item;
        bindReply(helper, bean);
    }

    protected void bindReply(BaseViewHolder helper, ReplysBean bean) {
        ImageView ivHead = helper.getView(R.id.iv_head);
        TextView tvName = helper.getView(R.id.tv_reply_name);
        TextView tvContent = helper.getView(R.id.tv_reply_content);
        TextView tvTime = helper.getView(R.id.tv_reply_time);
        TextView tvLike = helper.getView(R.id.tv_reply_like);
        TextView tvReplyCount = helper.getView(R.id.tv_reply_count);
        ImageView ivLike = helper.getView(R.id.iv_reply_like);
        View line = helper.getView(R.id.v_line);
        // The reply-count label and the divider line are hidden on every reply row.
        tvReplyCount.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        ImageLoader2.loadUrl(ivHead, bean.getUserAvater());

        tvLike.setText(String.format("%1s", bean.getPraiseCount()));

        helper.setGone(R.id.tv_comment_enterprise_tag, true);

        // Icon and colour follow the bean's stored praise flag, which sendPraise changes only
        // after the server confirms.
        if (bean.isPraise()) {
            tvLike.setTextColor(ContextCompat.getColor(mContext, R.color.customer_icon_select_color));
            ivLike.setImageDrawable(getPraiseIcon(true));
        } else {
            tvLike.setTextColor(ContextCompat.getColor(mContext, R.color.customer_unselected_color));
            ivLike.setImageDrawable(getPraiseIcon(false));
        }

        // The listener captures this row's bean and views, so each rebind of a recycled view
        // installs a fresh one.
        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no request is running, both flags start equal to the bean's confirmed
                // state, so updatePraiseState takes its first branch for this click.
                if (requesting && requestingBean != bean) {
                    return;
                }
                if (!requesting) {
                    praised = bean.isPraise();
                    pendingPraise = praised;
                }
                updatePraiseState(ivLike, tvLike, bean);
            }
        });

        ImageView ivReport = helper.getView(R.id.iv_comment_report_or_delete);
        // The icon depends on comparing the current user's id with the author's id;
        // onReportOrDeleteClick repeats the same comparison to pick the action.
        if (TextUtils.equals(UserManager.getInstance().getUserId(), bean.getUserId())) {
            ivReport.setImageResource(R.drawable.ic_comment_delete);
        } else {
            ivReport.setImageResource(R.drawable.ic_comment_report);
        }
        // The tag hands the bean to the shared reportOrDeleteListener.
        ivReport.setTag(bean);
        ivReport.setOnClickListener(reportOrDeleteListener);

        tvName.setText(bean.getUserName());
        // Replies that name a reply-to user get a prefix, except at level 3, which shows the
        // content alone.
        if (!StringUtils2.isEmpty(bean.getReplayUserName())) {
            if (bean.getLevel() == 3) {
                tvContent.setText(bean.getContent());
            } else {
                String text = "回复 @" + bean.getReplayUserName() + "：" + bean.getContent();
                SpannableString spannableString = new SpannableString(text);
                // The span starts at index 3, the '@' at the end of the four-character prefix, and
                // ends after the name: for a three-character name the end is 3 + 4 = 7, exclusive,
                // so indices 3 to 6 ("@" plus the name) are coloured.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#685BF8")), 3, bean.getReplayUserName().length() + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvContent.setText(spannableString);
            }
        } else {
            tvContent.setText(bean.getContent());
        }
        tvTime.setText(TimeUtils.formatDate(bean.getCreateTime()));
        tvLike.setText("" + bean.getPraiseCount());

        // Both branches set background, colour and padding, because a recycled view keeps whatever
        // styling the previous row gave it.
        if (bean.getStatus() == 3) {
            tvContent.setBackgroundColor(Color.parseColor("#f7f7f7"));
            tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.customer_unselected_color));
            tvContent.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        } else {
            tvContent.setBackgroundColor(Color.TRANSPARENT);
            tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.customer_black_color));
            tvContent.setPadding(0, 0, 0, 0);
        }

    }


    /**
     * When praised equals pendingPraise, no toggle is outstanding: the click flips the shown
     * state, shows the bean count plus or minus one, and sends a request unless one is running.
     * When they differ, the user already toggled during a request, and the click returns to the
     * confirmed state and shows the bean's own count. Example: an unpraised bean with 10 praises;
     * a click shows 11 and sends a praise; a second click before the reply shows 10 with
     * pendingPraise false; when the praise succeeds, onSafeNext sees the mismatch and sends an
     * unpraise.
     */
    private void updatePraiseState(ImageView ivLike, TextView tvLike, ReplysBean bean) {
        boolean sendRequest = false;
        if (praised == pendingPraise) {
            if (pendingPraise) {
                pendingPraise = false;

                tvLike.setText(String.format("%1s", bean.getPraiseCount() - 1));
                ivLike.setImageDrawable(getPraiseIcon(false));

                tvLike.setTextColor(ContextCompat.getColor(mContext, R.color.customer_unselected_color));
            } else {
                startPraiseAnimation(ivLike);
                pendingPraise = true;

                tvLike.setText(String.format("%1s", bean.getPraiseCount() + 1));
                tvLike.setTextColor(ContextCompat.getColor(mContext, R.color.customer_icon_select_color));

                sendRequest = true;
            }
            // While a request runs for this row, only pendingPraise changes here; the running
            // request's onSafeNext compares it with praised and sends whatever difference remains.
            if (!requesting) {
                sendPraise(sendRequest, bean, bean.getId());
            }
        } else {
            if (pendingPraise) {
                pendingPraise = false;
                tvLike.setText(String.format("%1s", bean.getPraiseCount()));
                ivLike.setImageDrawable(getPraiseIcon(false));

                tvLike.setTextColor(ContextCompat.getColor(mContext, R.color.customer_unselected_color));
            } else {
                startPraiseAnimation(ivLike);
                pendingPraise = true;
                tvLike.setText(String.format("%1s", bean.getPraiseCount()));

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
     * Marks this row as the requesting one, then calls the praise or unpraise endpoint; the type
     * argument is 6 for beans above level 1 and 5 otherwise. On success the bean's count and flag
     * move by one and praised follows them; if pendingPraise no longer matches, the same method is
     * called again for the opposite action.
     */
    public void sendPraise(boolean isPraise, ReplysBean referBean, String id) {
        requesting = true;
        requestingBean = referBean;

        int type = referBean.getLevel() > 1 ? 6 : 5;
        (isPraise ? RetrofitManager.getInstance().articlePraise(id, type)
                : RetrofitManager.getInstance().articleUnPraise(id, type))
                .subscribe(new CustomerObserver<Object>(mContext, true) {
            // Set when onSafeNext has chained a new request, so onFinish leaves requesting true
            // for that chained call.
            private boolean resent;

            @Override
            public void onSafeNext(Object bean) {
                super.onSafeNext(bean);
                int praiseCount = referBean.getPraiseCount();
                if (isPraise) {
                    referBean.setPraiseCount(praiseCount + 1);
                    referBean.setPraise(true);
                    praised = true;
                } else {
                    referBean.setPraiseCount(praiseCount - 1);
                    referBean.setPraise(false);
                    praised = false;
                }
                // the user toggled again while the request was running
                if (pendingPraise != praised) {
                    resent = true;
                    sendPraise(pendingPraise, referBean, referBean.getId());
                }
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                // Only the last request in a chain clears requesting; clearing it earlier would
                // let clicks on other rows start requests while the chained one is still running.
                if (!resent) {
                    requesting = false;
                }

                // Posted on every finish, success or failure, with the current confirmed flag and
                // the id this request used.
                EventBus.getDefault().post(new CommentPraiseEvent(praised, id));
            }
        });

    }

    /**
     * The new AnimationDrawable is replaced at once by the drawable inflated from the
     * animation-list resource; the cast requires that resource to inflate to an AnimationDrawable.
     */
    private void startPraiseAnimation(ImageView ivLike) {
        praiseAnimation = new AnimationDrawable();

        ivLike.setImageDrawable(ContextCompat.getDrawable(ivLike.getContext(), R.drawable.article_praise_animation_list));
        praiseAnimation = (AnimationDrawable) ivLike.getDrawable();

        praiseAnimation.start();
    }


    /**
     * Drops rapid repeat clicks reported by ClickUtils. For the author, deletion is handed to
     * CommentDetailActivity and happens only when the adapter's context is that activity; anyone
     * else is sent to CommentReportActivity with the reply id.
     */
    private void onReportOrDeleteClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_comment_report_or_delete:
                ReplysBean bean = null;
                if (view.getTag() != null && view.getTag() instanceof ReplysBean) {
                    bean = (ReplysBean) view.getTag();
                }
                if (bean == null) return;
                if (TextUtils.equals(UserManager.getInstance().getUserId(), bean.getUserId())) {
                    if (mContext instanceof CommentDetailActivity) {
                        ((CommentDetailActivity) mContext).commentDelete(bean.getId());
                    }
                } else {
                    CommentReportActivity.onStartActivity(mContext, bean.getId(), CommentReportActivity.COMMENT);
                }
                break;
            default:
                break;
        }
    }
}
