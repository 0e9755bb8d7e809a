/*
 * Binds one managed-video row per list item and handles its "more" menu. bindVideo fills the
 * cover, title, time, counts and review badges, and stores the item as the more button's tag.
 * onClick reads that tag back and opens VideoOperateDialog for the item. The dialog's result goes
 * to handleOperateResult, which changes or removes the item in the adapter's data and redraws the
 * whole list. The single adapter instance is the click listener for every row.
 */
package com.torrerel.zcqapp.live.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torrerel.commonbase.util.ClickUtil;
import com.torrerel.commonbase.util.DialogUtil;
import com.torrerel.commonbase.util.TextViewUtil;
import com.torrerel.commonbase.util.TimeUtil;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.addvideo.model.PostVideoRM;
import com.torrerel.zcqapp.addvideo.widget.VideoOperateDialog;
import com.torrerel.zcqapp.base.adapter.BaseBravhAdapter;
import com.torrerel.zcqapp.base.image.ImageLoader2;

/**
 * 描述：直播中心的管理——视频列表的适配器
 */
public class LiveCenterManageVideoAdapter extends BaseBravhAdapter implements View.OnClickListener {

    public LiveCenterManageVideoAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        // Every item must be a PostVideoRM, or this cast throws ClassCastException.
        bindVideo(helper, (PostVideoRM) item);
    }

    /**
     * 绑定视频的数据
     */
    protected void bindVideo(@NonNull BaseViewHolder helper, PostVideoRM item) {
        RoundedImageView ivLiveCover = helper.getView(R.id.iv_live_cover);
        ImageLoader2.loadUrl(mContext, ivLiveCover, item.cover);

        TextView tvLiveTitle = helper.getView(R.id.tv_live_title);
        // A topStatus of 1 shows the title with the stick icon through TextViewUtil.setStickText;
        // any other value sets plain text.
        if (item.topStatus == 1) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.live_stick_icon);
            TextViewUtil.setStickText(tvLiveTitle, item.title, drawable);
        } else {
            tvLiveTitle.setText(item.title);
        }
        helper.setText(R.id.tv_post_video_list_time, TimeUtil.formatCreateTime(item.createTime));


        RelativeLayout rl_bottom = helper.getView(R.id.rl_bottom);
        TextView tvReson = helper.getView(R.id.tv_reason);
        tvReson.setText(item.reason);

        ImageView imageViewMove = helper.getView(R.id.img_more);
        // The tag is rewritten on every bind, so a reused button always points at the item its row
        // currently shows.
        imageViewMove.setOnClickListener(this);
        imageViewMove.setTag(item);

        TextView tvPraise = helper.getView(R.id.tv_post_video_list_like_size);
        TextView tvCollection = helper.getView(R.id.tv_post_video_list_collection_size);
        TextView tvComment=helper.getView(R.id.tv_post_video_list_comment_size);
        TextViewUtil.resetTextStyle(tvPraise);
        TextViewUtil.resetTextStyle(tvCollection);
        TextViewUtil.resetTextStyle(tvComment);
        // The counts become text by appending an empty string, so 3 gives "3".
        tvCollection.setText(item.praiseCount + "");
        tvComment.setText(item.commentCount+"");

        RelativeLayout rlTag = helper.getView(R.id.rl_tag);

        TextView tvShenHe = helper.getView(R.id.tv_shenhe);
        TextView tvPass = helper.getView(R.id.tv_tongguo);
        TextView tvUp = helper.getView(R.id.tv_shangjia);
        TextView tvReject = helper.getView(R.id.tv_jujue);
        // All four badges and the reason bar are hidden, and the tag row is shown, before the
        // switch. Holders are reused, and each status case only turns on what it needs.
        tvShenHe.setVisibility(View.GONE);
        tvPass.setVisibility(View.GONE);
        tvUp.setVisibility(View.GONE);
        tvReject.setVisibility(View.GONE);
        rl_bottom.setVisibility(View.GONE);
        rlTag.setVisibility(View.VISIBLE);
        switch (item.seekStatus) {
            // Any seekStatus outside 0–3 also hides the tag row. Status 3 keeps the tag row
            // visible with all badges hidden.
            default:
                rl_bottom.setVisibility(View.GONE);
                rlTag.setVisibility(View.GONE);
                break;
            case 0:
                tvShenHe.setVisibility(View.VISIBLE);
                //1通过 2拒绝 0待审核
                break;
            case 1:
                // Status 1 shows the pass badge, and shows the listing badge only when state is 1
                // or 2.
                tvPass.setVisibility(View.VISIBLE);
                //1上架 2下架
                if (item.state == 1) {
                    tvUp.setVisibility(View.VISIBLE);
                    tvUp.setText("已上架");
                } else if (item.state == 2) {
                    tvUp.setVisibility(View.VISIBLE);
                    tvUp.setText("已下架");
                } else {
                    tvUp.setVisibility(View.GONE);
                }
                break;
            case 2:
                tvReject.setVisibility(View.VISIBLE);
                // Only rejected videos show the bottom bar with the reason.
                rl_bottom.setVisibility(View.VISIBLE);
                tvReson.setText(item.reason);
                break;
            case 3:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        // Returns early when ClickUtil.isFastClick reports a repeated tap, before any dialog is
        // built.
        if (ClickUtil.isFastClick()) return;
        int id = view.getId();
        if (id == R.id.img_more) {
            PostVideoRM item = (PostVideoRM) view.getTag();
            // A view with no item tag opens nothing.
            if (item == null) return;
            // The callback captures the tapped item, so the result is applied to that item
            // whichever row it is later bound to.
            VideoOperateDialog dialog = new VideoOperateDialog(mContext, (newVideo, operation) -> handleOperateResult(item, newVideo, operation));
            dialog.setVideoData(item);
            DialogUtil.showDialog(mContext, dialog);
        }
    }

    private void handleOperateResult(PostVideoRM currVideo, PostVideoRM newVideo, int operation) {
        // Operations 1 and 2 both copy only state from the dialog's video into the listed item.
        // The rebind then redraws its listing badge.
        if (operation == 1) {
            currVideo.state = newVideo.state;
            notifyDataSetChanged();
        } else if (operation == 2) {
            currVideo.state = newVideo.state;
            notifyDataSetChanged();
        } else if (operation == 3) {
            // Operation 3 removes the item from the adapter's data list, and notifyDataSetChanged
            // redraws every row. Any other operation value changes nothing.
            getData().remove(currVideo);
            notifyDataSetChanged();
        }
    }
}
