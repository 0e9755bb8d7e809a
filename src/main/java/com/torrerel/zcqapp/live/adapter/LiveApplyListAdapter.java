/*
 * Binds one row per live-stream application: convert casts each item to LiveApplyRM, and bindApply
 * fills the cover, title, scheduled time range, a Beijing-time line, client badges and a
 * review-status block. The review status decides which of the status label, start button, refusal
 * box and center panel are shown. The shared calendar field is rewritten on each bind before it is
 * read. Taps on the delete icon and the start button go to the adapter's child-click listener.
 */
package com.torrerel.zcqapp.live.adapter;

import android.view.View;
import android.widget.LinearLayout;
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
import com.torrerel.commonbase.util.TimeUtil;
import com.torrerel.commonbase.view.SuperButton;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.live.model.LiveApplyRM;
import com.torrerel.zcqapp.users.image.StringUtils2;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.DisplayUtil;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 描述：直播申请列表
 */
public class LiveApplyListAdapter extends BaseQuickAdapter {

    /**
     * Fixed to the Asia/Shanghai zone, so its fields give Beijing wall-clock time whatever the
     * device zone is. One instance is reused by every bind.
     */
    private Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));

    public LiveApplyListAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        bindApply(helper, (LiveApplyRM) item);
    }

    protected void bindApply(@NonNull BaseViewHolder helper, LiveApplyRM item) {
        RoundedImageView liveCover = helper.getView(R.id.iv_live_cover);
        // Only the two left corners are rounded, by 5dp.
        liveCover.setCornerRadius(DisplayUtil.dp2px(5.0F), 0f, DisplayUtil.dp2px(5.0F), 0f);
        RequestOptions options = new RequestOptions();
        // Decodes the cover at 220 by 260 pixels with a center crop. A failed load falls back to
        // the default image.
        options.override(220, 260).centerCrop();
        options.error(R.drawable.default_image_loading);
        Glide.with(mContext).load(item.getLiveCover()).apply(options).into(liveCover);

        // The time text is the start as "yyyy-MM-dd HH:mm", a hyphen, then the end as "HH:mm"
        // only, so the end shows no date.
        helper.setText(R.id.tv_live_title, item.getLiveName())
                .setText(R.id.tv_live_time, String.format("%s-%s", TimeUtil.formatDate(item.getLiveTimeStart(), "yyyy-MM-dd HH:mm"), TimeUtil.formatDate(item.getLiveTimeEnd(), "HH:mm")));


        TextView tvZoneTime = helper.getView(R.id.tv_zone_time);
        // The Beijing-time line is hidden when TimeUtil.isSameAsBeijingTime reports a match.
        // Otherwise the start time is restated from the Shanghai-zoned calendar.
        if (TimeUtil.isSameAsBeijingTime()) {
            tvZoneTime.setVisibility(View.GONE);
        } else {
            tvZoneTime.setVisibility(View.VISIBLE);
            // The start time is loaded into the shared calendar right before its fields are read,
            // so no value from an earlier row leaks in.
            calendar.setTimeInMillis(item.getLiveTimeStart());
            // MONTH is zero-based, hence the +1. Minutes are shown as two digits.
            tvZoneTime.setText(String.format("北京时间：%s %s开播", String.format("%s月%s日", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)), TimeUtil.formatHour(calendar.get(Calendar.HOUR_OF_DAY)) + String.format(":%02d", calendar.get(Calendar.MINUTE))));
        }
        LinearLayout llCenter = helper.getView(R.id.ll_live_cell_manage_center_refuse_reason);
        SuperButton SBtButton = helper.getView(R.id.sbt_live_start);
        RelativeLayout rlRefuse = helper.getView(R.id.rl_live_refuse);
        TextView tvTile = helper.getView(R.id.tv_live_refuse_title);
        TextView tvContent = helper.getView(R.id.tv_live_refuse_reason);
        TextView tvShenHe = helper.getView(R.id.tv_live_apply_review);
        TextView tvRight = helper.getView(R.id.tv_live_c);
        TextView tvLeft = helper.getView(R.id.tv_live_b);
        // The refusal title is filled for every status, but it only shows when the refusal box is
        // visible.
        tvTile.setText(DateUtils.getRefuseReason(mContext, item.getRefuseId()));

        // A liveClient of 0 shows only tv_live_c, 1 shows only tv_live_b, and any other value
        // shows both.
        if (item.getLiveClient() == 0) {
            tvRight.setVisibility(View.VISIBLE);
            tvLeft.setVisibility(View.GONE);
        } else if (item.getLiveClient() == 1) {
            tvRight.setVisibility(View.GONE);
            tvLeft.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.VISIBLE);
            tvLeft.setVisibility(View.VISIBLE);
        }

        // Status 0 is pending review: the label is green, and the start button, refusal box and
        // center panel are all hidden.
        if (item.getStatus() == 0) {
            tvShenHe.setVisibility(View.VISIBLE);
            tvShenHe.setText("审核中");
            tvShenHe.setTextColor(mContext.getResources().getColor(R.color.enterprise_label_green_color));
            tvShenHe.setBackground(mContext.getResources().getDrawable(R.drawable.enterprise_button_label_green_light_bg_5));
            SBtButton.setVisibility(View.GONE);
            rlRefuse.setVisibility(View.GONE);
            llCenter.setVisibility(View.GONE);

        } else if (item.getStatus() == 1) {
            tvShenHe.setVisibility(View.VISIBLE);
            tvShenHe.setText("已通过");
            tvShenHe.setTextColor(mContext.getResources().getColor(R.color.enterprise_label_green_color));
            tvShenHe.setBackground(mContext.getResources().getDrawable(R.drawable.enterprise_button_label_green_light_bg_5));
            rlRefuse.setVisibility(View.GONE);
            // An approved application shows the start button and center panel only when
            // isToLiveSwitch is true.
            if (item.isToLiveSwitch()) {
                SBtButton.setVisibility(View.VISIBLE);
                llCenter.setVisibility(View.VISIBLE);
            } else {
                SBtButton.setVisibility(View.GONE);
                llCenter.setVisibility(View.GONE);
            }

        } else if (item.getStatus() == 2) {
            // Status 2 is rejected: the label is red, the start button is hidden, and the refusal
            // box and center panel are shown.
            tvShenHe.setVisibility(View.VISIBLE);
            tvShenHe.setText("已拒绝");
            tvShenHe.setTextColor(mContext.getResources().getColor(R.color.enterprise_text_color_F99574));
            tvShenHe.setBackground(mContext.getResources().getDrawable(R.drawable.enterprise_button_label_red_light_bg_5));
            SBtButton.setVisibility(View.GONE);
            rlRefuse.setVisibility(View.VISIBLE);

            if (!StringUtils2.isBlank(item.getRefuseMessage())) {
                tvContent.setText(item.getRefuseMessage());
                tvContent.setVisibility(View.VISIBLE);
            } else {
                tvContent.setText("");
                // INVISIBLE rather than GONE keeps the reason view's space in the layout when
                // there is no message.
                tvContent.setVisibility(View.INVISIBLE);
            }
            llCenter.setVisibility(View.VISIBLE);


        }

        // Registers the delete icon and the start button with the adapter's item-child click
        // listener.
        helper.addOnClickListener(R.id.iv_live_delete)
                .addOnClickListener(R.id.sbt_live_start);

    }

}
