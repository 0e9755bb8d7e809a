/*
 * Lists who received a live red packet, with name, amount in 元, receive time and avatar. Rows
 * whose amount equals the view model's maxValue also get the 大手气 label and icon. Each row reads
 * only its own view model, so every view model must carry the max.
 */
package com.torrerel.zcqapp.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.adapter.BaseBravhAdapter;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.live.viewmodel.LiveRedPacketDetailVM;
import com.torrerel.zcqapp.utils.DateUtils;

/**
 * @Description: 直播红包详情列表adapter
 */

public class LiveRedPacketDetailAdapter extends BaseBravhAdapter<LiveRedPacketDetailVM, BaseViewHolder> {
    public LiveRedPacketDetailAdapter() {
        super(R.layout.live_cellview_red_packet_detail);
    }

    @Override
    public void convert(BaseViewHolder helper, LiveRedPacketDetailVM item) {
        bindPacket(helper,item);
    }

    public void bindPacket(BaseViewHolder holder, LiveRedPacketDetailVM vm) {
        // Returning early leaves whatever a recycled holder showed before.
        if (vm == null || vm.data == null) {
            return;
        }

        //用户名
        ViewUtils.setText(holder.getView(R.id.tv_live_cell_red_packet_name), vm.data.userName);

        //红包金额
        TextView tvAmount = holder.getView(R.id.tv_live_cell_red_packet_price);
        // When amount is null the price text is cleared.
        if (vm.data.amount != null) {
            // The amount is formatted by DateUtils.formatPrice from its double value, with 元
            // appended.
            tvAmount.setText(DateUtils.formatPrice(vm.data.amount.doubleValue()) + "元");
        } else {
            tvAmount.setText("");
        }

        //"大手气"标志
        TextView maxLogo = holder.getView(R.id.tv_live_cell_red_packet_max);
        ImageView face = holder.getView(R.id.iv_live_cell_red_packet_max);
        // A null amount never shows the badge. Otherwise compareTo equal to zero marks every row
        // that ties the max, and maxValue must not be null when the amount is present.
        if (vm.data.amount != null && vm.maxValue.compareTo(vm.data.amount) == 0) {
            maxLogo.setVisibility(View.VISIBLE);
            face.setVisibility(View.VISIBLE);
        } else {
            maxLogo.setVisibility(View.GONE);
            face.setVisibility(View.GONE);
        }

        //大头像
        ImageView ivHead = holder.getView(R.id.iv_live_cell_red_packet_header);
        ImageLoader2.loadUrl(mContext, ivHead, vm.data.userCover, R.drawable.icon_photo_image_fail, new Transformation[0]);

        // The receive time is formatted by TimeUtils.formatDate.
        holder.setText(R.id.tv_live_cell_red_packet_time, TimeUtils.formatDate(vm.data.reciveTime));
    }
}
