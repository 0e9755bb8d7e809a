/*
 * Binds one followed-anchor row per list item: convert casts each item to MyFansFollowRM, and
 * bindFollow fills the anchor name, avatar and fan count. It also fills a live-or-replay card with
 * cover, tag, time, view count and title, and hides that card when liveOrVideoId is blank. Taps on
 * the follow button, the card and the anchor bar go to the adapter's child-click listener.
 */
package com.torrerel.zcqapp.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torrerel.commonbase.util.StringUtil;
import com.torrerel.commonbase.util.TimeUtil;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.live.model.MyFansFollowRM;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.DisplayUtil;

import java.util.List;

/**
 * 描述：关注主播适配器
 */
public class LiveFollowAdapter extends BaseQuickAdapter {

    public LiveFollowAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        // Every item must be a MyFansFollowRM, or this cast throws ClassCastException.
        bindFollow(helper, (MyFansFollowRM) item);
    }

    /**
     * 绑定关注主播的数据
     */
    protected void bindFollow(@NonNull BaseViewHolder helper, MyFansFollowRM item) {
        //昵称
        helper.setText(R.id.tv_anchor_name, StringUtil.isBlank(item.anchorName) ? item.name : item.anchorName);
        //显示主播栏，隐藏关注按钮
        helper.setVisible(R.id.rl_anchor, true);
        // The follow button is hidden on every row, even though it still gets a click registration
        // below. The name above falls back to name when anchorName is blank.
        helper.setVisible(R.id.sbt_follow, false);

        //头像
        ImageView ivHead = helper.getView(R.id.iv_head);
        // The avatar load passes icon_photo_image_fail as its fallback image.
        ImageLoader2.loadUrl(ivHead, item.anchorAvatar, R.drawable.icon_photo_image_fail);

        //直播中封面
        RoundedImageView liveCover = helper.getView(R.id.iv_live_cover);
        // All four corners get the 5dp radius here.
        liveCover.setCornerRadius(DisplayUtil.dp2px(5.0F), DisplayUtil.dp2px(5.0F), DisplayUtil.dp2px(5.0F), DisplayUtil.dp2px(5.0F));
        if (!StringUtil.isBlank(item.liveOrVideoCover)) {
            RequestOptions options = new RequestOptions();
            options.override(180, 216).centerCrop();
            options.error(R.drawable.default_image_loading);
            Glide.with(mContext).load(item.liveOrVideoCover).apply(options).into(liveCover);
        } else {
            // With no cover, any earlier request on this reused view is cancelled and the view is
            // left empty.
            Glide.with(mContext).clear(liveCover);
            liveCover.setImageDrawable(null);
        }

        //直播中标签
        TextView liveTag = helper.getView(R.id.tv_live_tag);
        // A type of 0 shows the live tag; every other value shows the replay tag.
        if (item.type == 0) {
            liveTag.setText("直播中");
            liveTag.setBackgroundResource(R.drawable.live_tag_broadcast);
        } else {
            liveTag.setText("回放");
            liveTag.setBackgroundResource(R.drawable.live_tag_playback);
        }
        //直播时间
        TextView tvLiveTime = helper.getView(R.id.tv_live_time);
        //粉丝数量
        TextView tvFansNumber = helper.getView(R.id.tv_fans_number);
        // The fan count goes through DateUtils.formatCount before it fills the "粉丝·%s" text.
        tvFansNumber.setText(String.format("粉丝·%s", DateUtils.formatCount(item.fanNum)));
        // A non-blank beginTime must parse as a long, or Long.parseLong throws
        // NumberFormatException.
        if (!StringUtil.isBlank(item.beginTime))
            tvLiveTime.setText(TimeUtil.formatTime(Long.parseLong(item.beginTime)));
        else
            tvLiveTime.setText("");
        // A seeNum of 30, for example, gives "30次观看".
        helper.setText(R.id.tv_see_num, String.format("%s次观看", item.seeNum));
        //直播标题
        TextView tvLiveTitle = helper.getView(R.id.tv_live_title);
        if (!StringUtil.isBlank(item.liveOrVideoName))
            tvLiveTitle.setText(item.liveOrVideoName);
        else
            tvLiveTitle.setText("");
        RelativeLayout rlLive = helper.getView(R.id.rl_live);
        // A blank liveOrVideoId hides the whole card, leaving only the anchor bar.
        if (StringUtil.isBlank(item.liveOrVideoId)) {
            rlLive.setVisibility(View.GONE);
        } else {
            rlLive.setVisibility(View.VISIBLE);
        }

        helper.addOnClickListener(R.id.sbt_follow).addOnClickListener(R.id.rl_live).addOnClickListener(R.id.rl_anchor);

    }
}
