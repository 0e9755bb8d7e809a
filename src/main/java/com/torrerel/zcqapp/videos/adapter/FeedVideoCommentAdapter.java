/*
 * Shows a video's comments and their replies as one flat list with four view types: type 0 is an
 * "expand replies" row, type 1 a top-level comment, and types 2 and 3 replies that share one
 * layout. Replies sit in the same list and point to their top comment through topParentId. addData
 * places a cloned expand row after every comment that has replies. Tapping that row fetches the
 * next page of replies and inserts them after it. One onClick serves every clickable view: each
 * view's tag holds its BaseViewHolder, and praise and delete change the local item and send a
 * RetrofitManager request.
 */
package com.torrerel.zcqapp.videos.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.view.popup.LoadingPopup;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.comment.CommentActivity;
import com.torrerel.zcqapp.comment.CommentReportActivity;
import com.torrerel.zcqapp.comment.model.RecordsBean;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public class FeedVideoCommentAdapter extends BaseMultiItemQuickAdapter<RecordsBean, BaseViewHolder> implements View.OnClickListener {

    /**
     * Padding in pixels, set once in the constructor from 5dp across and 2dp down, which frames
     * the grey box drawn for a deleted comment.
     */
    private int paddingW;
    private int paddingH;

    /**
     * onDeleteSuccess is fired only when a row is actually removed, not when a comment with
     * replies is just marked deleted.
     */
    public interface OnCommentOperateCallBack {
        void onAddSuccess();

        void onDeleteSuccess();
    }

    public void setOnCommentOperateCallBack(OnCommentOperateCallBack onCommentOperateCallBack) {
        mOnCommentOperateCallBack = onCommentOperateCallBack;
    }

    /**
     * Stays null until a listener is set; deleteComment checks for null before calling it.
     */
    private OnCommentOperateCallBack mOnCommentOperateCallBack;


    /**
     * Starts from an empty list; rows arrive later through addData.
     */
    public FeedVideoCommentAdapter() {
        super(new ArrayList<>());
        // Type 0 gets the expand layout, and types 2 and 3 share the child layout.
        addItemType(0, R.layout.video_feed_video_comment_more_recycle_item);
        addItemType(1, R.layout.video_feed_video_comment_recycle_item);
        addItemType(2, R.layout.video_feed_video_comment_child_recycle_item);
        addItemType(3, R.layout.video_feed_video_comment_child_recycle_item);
        paddingH = DensityUtils.dp2px(2.0F);
        paddingW = DensityUtils.dp2px(5.0F);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, RecordsBean item) {
        try {
            switch (helper.getItemViewType()) {
                // Type 0 and any unregistered type land here and bind the expand button.
                default:
                    TextView tvCommentItemExpand = helper.getView(R.id.tv_video_comment_item_expand);
                    tvCommentItemExpand.setVisibility(View.VISIBLE);

                    int replyCount = item.getReplayCount();
                    // Counts the replies already loaded into the list. For example, with
                    // replyCount 5 and none loaded the button reads "expand 5 replies"; once 5 are
                    // loaded, 5 >= 5 and the button is hidden. A replyCount reset to 0 by
                    // getMoreCommentData also hides it.
                    int childCount = getChildCommentCount(item.getId());

                    //已有子回复显示时，显示展开更多回复
                    if (childCount > 0) {
                        tvCommentItemExpand.setText("展开更多回复");
                    } else {
                        tvCommentItemExpand.setText(String.format("展开%s条回复", replyCount));
                    }

                    //已显示的子回复数不少于回复数时，隐藏按钮
                    if (childCount >= replyCount) {
                        tvCommentItemExpand.setVisibility(View.GONE);
                    }

                    // The holder, not a position, goes into the tag so onClick reads the row's
                    // current position at tap time.
                    tvCommentItemExpand.setTag(helper);
                    tvCommentItemExpand.setOnClickListener(this);
                    break;
                case 1:
                    // The divider line is hidden when the comment has no replies.
                    helper.setGone(R.id.view_line, item.getReplayCount() <= 0);
                    //显示作者标签
                    helper.setGone(R.id.tv_video_comment_item_author, TextUtils.equals(item.getReplayUserId(), item.getUserId()));
                    setConvertData(helper, item);
                    break;
                case 2:
                    setConvertData(helper, item);
                    break;
                case 3:
                    setConvertData(helper, item);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the shared parts of a comment or reply row, then styles the content according to
     * status and level.
     */
    private void setConvertData(BaseViewHolder helper, RecordsBean item) {
        ImageView ivVideoCommentItemAvatar = helper.getView(R.id.iv_video_comment_item_avatar);
        ImageLoader2.loadUrl(mContext, ivVideoCommentItemAvatar, item.getUserAvater());
        helper.setText(R.id.tv_video_comment_item_username, item.getUserName());
        TextView tvCommentItemContent = helper.getView(R.id.tv_video_comment_item_content);
        tvCommentItemContent.setText(item.getContent());
        helper.setText(R.id.tv_video_comment_item_time, TimeUtils.formatDate(item.getCreateTime()));
        ImageView ivCommentItemDel = helper.getView(R.id.iv_video_comment_item_del_or_report);

        //自己的评论显示删除，否则显示举报
        int ivCommentItemDelRes = TextUtils.equals(UserManager.getInstance().getUserId(), item.getUserId()) ? R.drawable.ic_comment_delete : R.drawable.ic_comment_report;
        ivCommentItemDel.setImageResource(ivCommentItemDelRes);
        ivCommentItemDel.setTag(helper);
        ivCommentItemDel.setOnClickListener(this);
        ivCommentItemDel.setVisibility(View.VISIBLE);

        TextView tvCommentItemPraiseCount = helper.getView(R.id.tv_video_comment_item_praise_count);
        // A count of zero or less shows empty text rather than "0".
        String praiseCount = item.getPraiseCount() > 0 ? DateUtils.formatCount(item.getPraiseCount()) : "";
        tvCommentItemPraiseCount.setText(praiseCount);

        ImageView ivCommentItemPraise = helper.getView(R.id.iv_video_comment_item_praise);
        ivCommentItemPraise.setImageDrawable(getPraiseIcon(item.isPraise()));
        ViewGroup llCommentItemPriase = helper.getView(R.id.rl_video_comment_item_praise_layout);
        llCommentItemPriase.setTag(helper);
        llCommentItemPriase.setOnClickListener(this);

        //评论已被删除
        if (item.getStatus() == 3) {
            ivCommentItemDel.setVisibility(View.INVISIBLE);
            tvCommentItemContent.setBackgroundColor(Color.parseColor("#f7f7f7"));
            tvCommentItemContent.setTextColor(ContextCompat.getColor(mContext, R.color.customer_unselected_color));
            tvCommentItemContent.setPadding(paddingW, paddingH, paddingW, paddingH);
            String strCommentStatus = mContext.getString(R.string.comment_deleted);
            tvCommentItemContent.setText(strCommentStatus);
        } else if (item.getLevel() < 3) {
            tvCommentItemContent.setBackgroundColor(Color.TRANSPARENT);
            tvCommentItemContent.setTextColor(ContextCompat.getColor(mContext, R.color.customer_black_color));
            tvCommentItemContent.setPadding(0, 0, 0, 0);
        } else {
            tvCommentItemContent.setBackgroundColor(Color.TRANSPARENT);
            tvCommentItemContent.setTextColor(ContextCompat.getColor(mContext, R.color.customer_black_color));
            tvCommentItemContent.setPadding(0, 0, 0, 0);
            // For level 3 and above the content is prefixed with the reply target. The span from 0
            // to 2 greys only the two-character reply word: "回复 @Li：ok" has grey on characters 0
            // and 1.
            String content = "回复 @" + item.getReplayUserName() + "：" + item.getContent();
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.customer_unselected_color)), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvCommentItemContent.setText(spannableString);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped.
        if (ClickUtils.isFastClick()) return;
        try {
            BaseViewHolder holder = (BaseViewHolder) v.getTag();
            int adapterPosition = holder.getAdapterPosition();
            // A row that no longer maps to an item yields null, and the tap is ignored.
            final RecordsBean item = (RecordsBean) getItem(adapterPosition);
            if (item == null) return;
            switch (v.getId()) {
                case R.id.tv_video_comment_item_expand:
                    getMoreCommentData(item.getId());
                    break;
                case R.id.rl_video_comment_item_praise_layout:
                    // v is the praise layout, so startPraise finds the icon inside it.
                    startPraise(v, item);
                    break;
                case R.id.iv_video_comment_item_del_or_report:
                    //自己的评论可删除，他人的评论进入举报
                    if (TextUtils.equals(UserManager.getInstance().getUserId(), item.getUserId())) {
                        commentDelete(item);
                    } else {
                        // Opens the report screen for this comment and logs a tracking event with
                        // the media id. The view channel id is added only when the host is a
                        // CommentActivity.
                        CommentReportActivity.onStartActivity(mContext, item.getId(), CommentReportActivity.COMMENT);
                        Map<String, Object> map = new HashMap<>(2);
                        map.put("buttonName", "举报");
                        map.put("mediaId", item.getSourceId());
                        if (mContext instanceof CommentActivity) {
                            map.put("viewchannelid", ((CommentActivity) mContext).viewChannelId);
                        }
                        EventTracker.track("zcqMediaViewEvent", map);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks the bean up with indexOf, which uses equals. If that fails it falls back to the first
     * row with the same id, or -1 when there is none.
     */
    private int getPosition(RecordsBean CommentItem) {
        if (getData().indexOf(CommentItem) != -1) {
            return getData().indexOf(CommentItem);
        } else {
            return getPosition(CommentItem.getId());
        }
    }

    /**
     * Returns the first index whose id matches, or -1 when none does.
     */
    private int getPosition(String id) {
        int position = -1;
        for (int i = 0; i < getData().size(); i++) {
            if (TextUtils.equals(id, getData().get(i).getId())) {
                return i;
            }
        }
        return position;
    }

    /**
     * Scans the whole list and keeps the last match. When ids repeat, as with a comment and the
     * expand row cloned from it, the later row wins. Returns -1 if nothing matches.
     */
    final int getLastPosition(String id) {
        int lastPostion = -1;
        for (int i = 0; i < getData().size(); i++) {
            if (TextUtils.equals(id, getData().get(i).getId())) {
                lastPostion = i;
            }
        }
        return lastPostion;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null parentId counts the rows whose
     * topParentId is null.
     */
    public int getChildCommentCount(String parentId) {
        int count = 0;
        for (int i = 0; i < getData().size(); i++) {
            String cid = getData().get(i).getTopParentId();
            if (TextUtils.equals(parentId, cid)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void addData(@NonNull Collection<? extends RecordsBean> newData) {
        List<RecordsBean> commentList = new ArrayList<>();
        try {
            @SuppressWarnings("unchecked")
            List<? extends RecordsBean> newCommentList = (List<? extends RecordsBean>) newData;
            for (int i = 0; i < newCommentList.size(); i++) {
                RecordsBean comment = newCommentList.get(i);
                commentList.add(comment);
                //有回复时追加一条“展开回复”项
                if (comment.getReplayCount() > 0) {
                    RecordsBean commentMore = comment.clone();
                    commentMore.setLevel(0);
                    commentList.add(commentMore);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.addData(commentList);
    }

    /**
     * praiseComment runs before the local state flips, so it still reads the old isPraise to
     * choose praise or unpraise. For example, with count 4 and not yet praised, a praise request
     * is sent and the count becomes 5 without waiting for the reply.
     */
    private void startPraise(View view, RecordsBean bean) {
        ImageView ivPraise = view.findViewById(R.id.iv_video_comment_item_praise);
        int theCount = bean.getPraiseCount();
        praiseComment(bean);
        if (!bean.isPraise()) {
            ivPraise.setImageDrawable(ContextCompat.getDrawable(ivPraise.getContext(), R.drawable.article_praise_animation_list));
            AnimationDrawable animationDrawable = (AnimationDrawable) ivPraise.getDrawable();
            animationDrawable.start();
            //本地点赞数加1
            bean.setPraiseCount(theCount + 1);
            bean.setPraise(true);
        } else {
            // Un-praising shows the static icon at once and lowers the count by one.
            ivPraise.setImageDrawable(getPraiseIcon(false));

            bean.setPraiseCount(theCount - 1);
            bean.setPraise(false);
        }
        notifyItemChanged(getPosition(bean));
    }


    /**
     * The drawable gets its minimum size as bounds. The null check covers a resource that cannot
     * be loaded.
     */
    private Drawable getPraiseIcon(boolean praise) {
        Drawable rightDrawable;
        if (praise) {
            rightDrawable = ContextCompat.getDrawable(mContext, R.drawable.icon_praise_selected_small);
        } else {
            rightDrawable = ContextCompat.getDrawable(mContext, R.drawable.icon_praise_normal_samll);
        }
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        }
        return rightDrawable;
    }


    private void praiseComment(RecordsBean bean) {
        Observable<Object> observable;
        //层级大于1时类型为6，否则为5
        int type = (bean.getLevel() > 1) ? 6 : 5;

        if (!bean.isPraise()) {
            //点赞
            observable = RetrofitManager.getInstance().articlePraise(bean.getId(), type);
        } else {
            //取消点赞
            observable = RetrofitManager.getInstance().articleUnPraise(bean.getId(), type);
        }

        // The reply is only handed to the base observer; the local change from startPraise stays
        // as it is.
        observable.subscribe(new CustomerObserver<Object>(mContext, true) {
            @Override
            public void onSafeNext(Object data) {
                super.onSafeNext(data);
            }
        });
    }

    //获取更多评论
    private void getMoreCommentData(String parentId) {
        // The page sits in a one-element array so the observer can change it. It defaults to 0 the
        // first time this parent is expanded.
        int[] page = {0};
        if (pageMap.containsKey(parentId)) {
            page[0] = pageMap.get(parentId);
        }

        RetrofitManager.getInstance().getCommentMoreList(page[0], 10, parentId)
                .map(bean -> bean.getRecords())
                .subscribe(new CustomerObserver<List<RecordsBean>>(mContext, true) {
                    @Override
                    public void onSafeNext(List<RecordsBean> data) {
                        super.onSafeNext(data);
                        List<RecordsBean> reversedData = new ArrayList<>(data);

                        // A page shorter than 10 is taken as the last one. replayCount on the row
                        // found by getLastPosition is set to 0, which hides the expand button. For
                        // example, 23 replies load as 10, 10 and 3; after the third page the page
                        // number stays at 2.
                        if (reversedData.size() < 10) {
                            int lastPosition = getLastPosition(parentId);
                            RecordsBean commentItem = FeedVideoCommentAdapter.this.getItem(lastPosition);
                            if (commentItem != null) {
                                commentItem.setReplayCount(0);
                            }
                            notifyItemChanged(lastPosition);

                        } //满一页时，页数加1
                        else {
                            page[0] += 1;
                        }

                        // The position is looked up again rather than reused, and the replies go
                        // right after the last row whose id is parentId.
                        int lastPosition = getLastPosition(parentId);

                        FeedVideoCommentAdapter.this.addData(lastPosition + 1, reversedData);
                        // The page is saved after the insert, so the next tap asks for the page
                        // after this one.
                        pageMap.put(parentId, page[0]);
                    }
                });
    }

    /**
     * Nothing is deleted unless the user confirms the dialog.
     */
    public void commentDelete(RecordsBean item) {
        String content = "确认要删除吗";
        String title = "温馨提示";
        new XPopup.Builder(mContext)
                .asConfirm(title, content, () -> {
                    deleteComment(item);
                })
                .bindLayout(R.layout.confirm_popup)
                .show();
    }

    private void deleteComment(final RecordsBean item) {
        LoadingPopup.getInstance().show();
        // The loading popup is dismissed in onFinish, which runs whether or not the call succeeds.
        RetrofitManager.getInstance().articleCommentDelete(item.getId())
                .subscribe(new CustomerObserver<Object>(mContext, true) {
                    @Override
                    public void onSafeNext(Object data) {
                        super.onSafeNext(data);
                        // The position is looked up when the reply arrives, since rows may have
                        // moved while the request was in flight.
                        int position = FeedVideoCommentAdapter.this.getData().indexOf(item);
                        //有回复的评论只标记为已删除
                        if (item.getReplayCount() > 0) {
                            FeedVideoCommentAdapter.this.getData().get(position).setStatus(3);
                            FeedVideoCommentAdapter.this.getData().get(position).setContent(mContext.getString(R.string.comment_deleted));
                            FeedVideoCommentAdapter.this.notifyItemChanged(position);
                        } else {
                            FeedVideoCommentAdapter.this.remove(position);
                            // After the removal, the last row whose id is the deleted reply's
                            // topParentId has its replayCount lowered by one and is redrawn.
                            int lastPosition = getLastPosition(item.getTopParentId());
                            RecordsBean commentItem = FeedVideoCommentAdapter.this.getItem(lastPosition);
                            if (commentItem != null) {
                                commentItem.setReplayCount(commentItem.getReplayCount() - 1);
                                FeedVideoCommentAdapter.this.notifyItemChanged(lastPosition);
                            }

                            if (mOnCommentOperateCallBack != null) {
                                mOnCommentOperateCallBack.onDeleteSuccess();
                            }
                        }
                    }

                    @Override
                    protected void onFinish(boolean success) {
                        super.onFinish(success);
                        LoadingPopup.getInstance().dismiss();
                    }
                });
    }


    /**
     * Maps each parent comment id to the next page of replies to request. It is filled by
     * getMoreCommentData.
     */
    Map<String, Integer> pageMap = new HashMap<>();
}
