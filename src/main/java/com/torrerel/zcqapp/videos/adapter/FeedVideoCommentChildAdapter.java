/*
 * Binds reply rows under a short-video comment and handles taps on their praise and delete/report
 * controls. convert fills each row and stores the adapter position as a tag on the clickable
 * views, and onClick reads that tag back to find the item. A praise tap goes through startPraise,
 * which sends the praise or unpraise request first, then flips the item's local flag and count
 * right after subscribing, without reading the response, and finally rebinds the row that
 * getPosition finds.
 */
package com.torrerel.zcqapp.videos.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.adapter.BaseBravhAdapter;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.comment.model.RecordsBean;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.ClickUtils;

/**
 * 类描述：短视频评论的回复adapter
 */
public class FeedVideoCommentChildAdapter extends BaseBravhAdapter<RecordsBean, BaseViewHolder> implements View.OnClickListener {

    public  int page = 0;

    public FeedVideoCommentChildAdapter() {
        super(R.layout.video_feed_video_comment_child_recycle_item);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RecordsBean item) {
        // The position is captured at bind time and written into the view tags, so every rebind
        // refreshes what onClick will read.
        int position = helper.getAdapterPosition();
        ImageView ivAvatar = (ImageView) helper.getView(R.id.iv_video_comment_item_avatar);
        ImageLoader2.loadUrl(mContext, ivAvatar, item.getUserAvater());
        helper.setText(R.id.tv_video_comment_item_username, item.getUserName());
        helper.setText(R.id.tv_video_comment_item_content, item.getContent());
        helper.setText(R.id.tv_video_comment_item_time, TimeUtils.formatDate(item.getCreateTime()));

        ImageView ivCommentDelOrReport = (ImageView) helper.getView(R.id.iv_video_comment_item_del_or_report);
        // The delete icon shows when the reply user id equals the row's user id, otherwise the
        // report icon; TextUtils.equals also counts two nulls as equal.
        ivCommentDelOrReport.setImageResource(TextUtils.equals(item.getReplayUserId(), item.getUserId()) ?
                R.drawable.ic_comment_delete : R.drawable.ic_comment_report);
        ivCommentDelOrReport.setTag(position);
        ivCommentDelOrReport.setOnClickListener(this);

        TextView tvCommentPraiseCount = (TextView) helper.getView(R.id.tv_video_comment_item_praise_count);
        // A count of zero or less shows the word for praise instead of a number.
        tvCommentPraiseCount.setText(item.getPraiseCount() > 0 ? DateUtils.formatCount(item.getPraiseCount()) : "赞");
        ImageView ivPraise = (ImageView) helper.getView(R.id.iv_video_comment_item_praise);
        ivPraise.setImageDrawable(getPraiseIcon(item.isPraise()));
        ViewGroup llCommentPraise = (ViewGroup) helper.getView(R.id.rl_video_comment_item_praise_layout);
        llCommentPraise.setTag(position);
        llCommentPraise.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Taps arriving too quickly after the previous one are dropped before any lookup.
        if (ClickUtils.isFastDoubleClick()) return;

        // A missing or non-integer tag throws on the cast; the catch prints it and ends the
        // handler, as does a null item.
        try {
            int position = (int) v.getTag();
            RecordsBean item = getItem(position);
            if (item == null) return;
            switch (v.getId()) {
                case R.id.rl_video_comment_item_praise_layout://点赞
                    startPraise(v, item);
                    break;
                case R.id.iv_video_comment_item_del_or_report:

                    break;
                default:
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up by equals first, then falls back to matching ids, so a replaced but equivalent bean
     * is still found; returns -1 when neither matches.
     */
    private int getPosition(RecordsBean item) {
        if (getData().indexOf(item) != -1) {
            return getData().indexOf(item);
        } else {
            for (int i = 0; i < getData().size(); i++) {
                RecordsBean ft = getData().get(i);
                if (TextUtils.equals(item.getId(), ft.getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void startPraise(View v, RecordsBean item) {
        ImageView mImag = (ImageView) v.findViewById(R.id.iv_video_comment_item_praise);

        // The count is read before praiseComment, and praiseComment runs before the flag is
        // toggled, because it picks praise or unpraise from the pre-tap flag; e.g. unpraised with
        // 3 sends a praise request, then sets 4 and true.
        int count = item.getPraiseCount();
        praiseComment(item);
        if (!item.isPraise()) { //未点赞时改为已点赞，数量+1；已点赞时改为未点赞，数量-1
            mImag.setImageDrawable(ContextCompat.getDrawable(mImag.getContext(), R.drawable.article_praise_animation_list));//点赞动画
            // The animation-list drawable is a frame animation, so the cast holds and start plays
            // it.
            AnimationDrawable animationDrawable = (AnimationDrawable) mImag.getDrawable();
            animationDrawable.start();
            item.setPraiseCount(++count);
            item.setPraise(true);
        } else {
            mImag.setImageDrawable(getPraiseIcon(false));
            item.setPraiseCount(--count);
            item.setPraise(false);
        }
        // Rebinding the row through convert redraws the count text and icon from the updated item.
        notifyItemChanged(getPosition(item));
    }

    /**
     * 获取点赞图标
     *
     * @param praise 是否已点赞
     */
    private Drawable getPraiseIcon(boolean praise) {
        Drawable drawable = praise ? ContextCompat.getDrawable(mContext, R.drawable.icon_praise_selected_small)
                : ContextCompat.getDrawable(mContext, R.drawable.icon_praise_normal_samll);
        // Bounds are set to the drawable's minimum size.
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }


    /**
     * 评论点赞或取消点赞
     *
     * @param item 评论
     */
    private void praiseComment(RecordsBean item) {
        // A level above 1 sends type 6; level 1 or below sends type 5.
        int type = item.getLevel() > 1 ? 6 : 5;
        // 未点赞时点赞，否则取消点赞
        (!item.isPraise() ? RetrofitManager.getInstance().articlePraise(item.getId(), type)
                : RetrofitManager.getInstance().articleUnPraise(item.getId(), type))
                .subscribe(new CustomerObserver<Object>(mContext, true) {
            @Override
            public void onSafeNext(Object object) {
                // Only delegates to the base observer; the response body is not used here.
                super.onSafeNext(object);
            }

        });
    }
}
