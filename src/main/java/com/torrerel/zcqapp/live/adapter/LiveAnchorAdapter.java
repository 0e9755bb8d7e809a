/*
 * Binds one live-stream row per list item: convert casts each item to MyFansFollowRM and hands it
 * to bindAnchor, which fills the title, start time, cover, view or subscriber count, status tag
 * and subscribe badge. Each view is set again on every bind because holders are reused. Taps on
 * the row and on the subscribe badge go to the adapter's child-click listener.
 */
package com.torrerel.zcqapp.live.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torrerel.commonbase.util.StringUtil;
import com.torrerel.commonbase.util.TextViewUtil;
import com.torrerel.commonbase.util.TimeUtil;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.adapter.BaseBravhAdapter;
import com.torrerel.zcqapp.live.model.MyFansFollowRM;
import com.torrerel.zcqapp.utils.DisplayUtil;

import java.util.List;

/**
 * 描述：主播的直播列表适配器
 */
public class LiveAnchorAdapter extends BaseBravhAdapter {

    public LiveAnchorAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        // Every item must be a MyFansFollowRM, or this cast throws ClassCastException.
        bindAnchor(helper, (MyFansFollowRM) item);
    }

    /**
     * 绑定直播条目的数据
     */
    protected void bindAnchor(@NonNull BaseViewHolder helper, MyFansFollowRM item) {


        TextView tvLiveTitle = helper.getView(R.id.tv_live_title);
        if (!StringUtil.isBlank(item.name)) {
            // A topStatus of 1 marks a pinned entry, whose title goes through
            // TextViewUtil.setStickText with the stick icon; any other value gets plain text.
            if (item.topStatus == 1) {
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.live_stick_icon);
                TextViewUtil.setStickText(tvLiveTitle, item.name, drawable);
            } else {
                tvLiveTitle.setText(item.name);
            }
        } else {
            // A blank name clears the text, so a reused holder does not keep the previous row's
            // title.
            tvLiveTitle.setText("");
        }
        TextView tvLiveTime = helper.getView(R.id.tv_live_time);
        if (!StringUtil.isBlank(item.beginTime)) {
            // A non-blank beginTime must be a decimal number string, or Long.parseLong throws
            // NumberFormatException.
            tvLiveTime.setText(TimeUtil.formatTime(Long.parseLong(item.beginTime)));
        } else {
            tvLiveTime.setText("");
        }

        RoundedImageView liveCover = helper.getView(R.id.iv_live_cover);
        // The arguments are top-left, top-right, bottom-left and bottom-right, so only the two
        // left corners are rounded by 5dp.
        liveCover.setCornerRadius(DisplayUtil.dp2px(5.0F), 0f, DisplayUtil.dp2px(5.0F), 0f);
        if (!StringUtil.isBlank(item.cover)) {
            RequestOptions options = new RequestOptions();
            // Glide decodes the cover at 180 by 216 pixels and crops it to fill the view. A failed
            // load shows the default image.
            options.override(180, 216).centerCrop();
            options.error(R.drawable.default_image_loading);
            Glide.with(mContext).load(item.cover).apply(options).into(liveCover);
        } else {
            // Clearing cancels any request started earlier for this reused view, so a late image
            // cannot land on a row that has no cover.
            Glide.with(mContext).clear(liveCover);
            liveCover.setImageResource(R.drawable.default_image_loading);
        }

        TextView tvSeaCard = helper.getView(R.id.tv_sea_card);
        // The subscribe badge starts hidden, and only the preview case turns it back on.
        tvSeaCard.setVisibility(View.GONE);
        //直播中标签
        TextView liveTag = helper.getView(R.id.tv_live_tag);
        liveTag.setVisibility(View.VISIBLE);
        //type 直播状态 0正在直播 1回放  2 预告
        helper.setText(R.id.tv_see_num, String.format("%s次观看", item.seeNum));
        // tv_see_num first gets the view count, so a seeNum of 12 gives "12次观看". Type 2 overwrites
        // it with the subscriber count, and any type outside 0–2 hides the status tag.
        switch (item.type) {
            case 0:
                liveTag.setText("直播中");
                liveTag.setBackgroundResource(R.drawable.live_tag_broadcast);
                break;
            case 1:
                liveTag.setText("回放");
                liveTag.setBackgroundResource(R.drawable.live_tag_playback);
                break;
            case 2:
                tvSeaCard.setVisibility(View.VISIBLE);
                // isSub picks the grey "已订阅" badge; otherwise the highlighted "订阅" badge is shown.
                if (item.isSub) {
                    tvSeaCard.setText("已订阅");
                    tvSeaCard.setBackgroundResource(R.drawable.live_poster_tag_gray_bg);
                } else {
                    tvSeaCard.setText("订阅");
                    tvSeaCard.setBackgroundResource(R.drawable.live_poster_tag_bg);
                }
                liveTag.setText("预告");
                liveTag.setBackgroundResource(R.drawable.live_tag_advance);
                helper.setText(R.id.tv_see_num, String.format("%s人订阅", item.subNum));
                break;
            default:
                liveTag.setVisibility(View.GONE);
                break;
        }
        // Registers both ids so taps on them reach the adapter's item-child click listener rather
        // than the whole-row click.
        helper.addOnClickListener(R.id.rl_live);
        helper.addOnClickListener(R.id.tv_sea_card);

    }
}
