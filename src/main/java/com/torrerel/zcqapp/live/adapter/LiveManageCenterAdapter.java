/*
 * Binds rows of the live management list, each a LiveManageCenterVM wrapping one live record whose
 * type picks a playback row or a preview row. bindItem resets the optional views, then sets the
 * tag, cover, review-status badges, audience labels and cover corners from the record. It also
 * attaches fresh click handlers that capture the row's VM. The more button opens a
 * LiveManageDialog whose result either copies the shelf status back or removes the VM, followed by
 * a full refresh. A row tap opens the replay screen or, for previews, logs an event and opens the
 * poster screen.
 */
package com.torrerel.zcqapp.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.adapter.BaseBravhAdapter;
import com.torrerel.zcqapp.live.ui.LiveCenterPosterActivity;
import com.torrerel.zcqapp.live.ui.LiveRePlayActivity;
import com.torrerel.zcqapp.live.view.LiveManageDialog;
import com.torrerel.zcqapp.live.viewmodel.LiveManageCenterVM;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.DisplayUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Live - 直播管理中心
 */
public class LiveManageCenterAdapter extends BaseBravhAdapter<LiveManageCenterVM, BaseViewHolder> {


    public LiveManageCenterAdapter() {
        super(R.layout.live_cellview_manage_center);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveManageCenterVM item) {
        bindItem(helper, item);
    }

    protected void bindItem(@NonNull BaseViewHolder holder, LiveManageCenterVM vm) {
        // A row with no record is left exactly as the recycled view had it.
        if(vm.data == null){
            return;
        }
        RoundedImageView imageView = holder.getView(R.id.iv_live_cell_manage_center_icon);
        LinearLayout layout = holder.getView(R.id.ll_live_cell_manage_center_refuse_reason);

        holder.setText(R.id.tv_live_cell_manage_center_title,vm.data.name);
        TextView tvTitle = holder.getView(R.id.tv_live_cell_manage_center_title);

        // The pin icon is added only for topStatus 1; an empty name keeps the plain text already
        // set just above.
        if(!StringUtils2.isEmpty(vm.data.name)){
            if (vm.data.topStatus == 1){
                ViewUtils.setTextWithIcon(tvTitle, vm.data.name, ContextCompat.getDrawable(mContext, R.drawable.live_stick_icon));
            }else {
                tvTitle.setText(vm.data.name);
            }
        }
        holder.setText(R.id.tv_live_cell_manage_center_time, TimeUtils.formatDate(vm.data.beginTime));

        TextView reviewTv = holder.getView(R.id.tv_live_cell_manage_center_review);
        TextView refuseTv = holder.getView(R.id.tv_live_cell_manage_center_refuse);
        TextView customerTv = holder.getView(R.id.tv_live_cell_manage_center_customer);
        TextView enterpriseTv = holder.getView(R.id.tv_live_cell_manage_center_enterprise);
        TextView downTv = holder.getView(R.id.tv_live_cell_manage_center_down);
        ImageView more = holder.getView(R.id.iv_live_cell_manage_center_more);
        TextView look = holder.getView(R.id.tv_look);
        TextView sbtSeaCard = holder.getView(R.id.sbt_sea_card);
        TextView tvTag = holder.getView(R.id.tv_live_tag);

        // Recycled rows may still show a preview's views, so the optional views are reset before
        // the type switch turns them back on. Types other than 1 and 2 get no tag.
        look.setVisibility(View.GONE);
        sbtSeaCard.setVisibility(View.GONE);
        tvTag.setVisibility(View.GONE);
        more.setVisibility(View.VISIBLE);

        switch (vm.data.type){
            case 1:
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText("回放");
                tvTag.setBackgroundResource(R.drawable.live_tag_playback);
                break;
            case 2:
                tvTag.setVisibility(View.VISIBLE);
                sbtSeaCard.setVisibility(View.VISIBLE);
                look.setVisibility(View.VISIBLE);
                more.setVisibility(View.GONE);
                tvTag.setText("预告");
                tvTag.setBackgroundResource(R.drawable.live_tag_advance);
                look.setText(String.format("%s人订阅", vm.data.subNum));
                break;
        }
        //加载图片
        RequestOptions options = new RequestOptions();
        // The cover is decoded to 220 x 260 px and center-cropped, and a failed load shows the
        // default image.
        options.override(220, 260);
        options.centerCrop();
        options.error(R.drawable.default_image_loading);
        Glide.with(mContext).load(vm.data.cover).apply(options).into(imageView);

        // One badge per review status: 2 (rejected) shows the reason panel, 0 means in review, 1
        // (approved) shows the on- or off-shelf label, and any other value hides them all. Preview
        // rows (type 2) never show the rejected, reviewing or shelf badge.
        if(vm.data.reviewStatus == 2){
            //驳回
            layout.setVisibility(View.VISIBLE);
            reviewTv.setVisibility(View.GONE);
            refuseTv.setVisibility(vm.data.type == 2 ? View.GONE : View.VISIBLE);
            downTv.setVisibility(View.GONE);
            // The chosen reason text is looked up from refuseId; the free-text reason shows only
            // when refuseMessage is not empty.
            holder.setText(R.id.tv_live_cell_manage_center_reason_choose, DateUtils.getRefuseReason(mContext,vm.data.refuseId));
            TextView reasonWrite = holder.getView(R.id.tv_live_cell_manage_center_reason_write);
            if(!StringUtils2.isEmpty(vm.data.refuseMessage)){
                reasonWrite.setVisibility(View.VISIBLE);
                reasonWrite.setText(vm.data.refuseMessage);
            }else {
                reasonWrite.setVisibility(View.GONE);
            }
        }else if(vm.data.reviewStatus == 0){
            //审核中
            layout.setVisibility(View.GONE);
            reviewTv.setVisibility(vm.data.type == 2 ? View.GONE : View.VISIBLE);
            refuseTv.setVisibility(View.GONE);
            downTv.setVisibility(View.GONE);
        }else if(vm.data.reviewStatus == 1){
            //通过
            layout.setVisibility(View.GONE);
            reviewTv.setVisibility(View.GONE);
            refuseTv.setVisibility(View.GONE);
            downTv.setVisibility(vm.data.type == 2 ? View.GONE : View.VISIBLE);
            // onStatus 0 reads as off the shelf, and any other value reads as on.
            if(vm.data.onStatus == 0){
                //下架
                downTv.setText("已下架");
            }else {
                //上架
                downTv.setText("已上架");
            }
        } else {
            //取消显示
            layout.setVisibility(View.GONE);
            reviewTv.setVisibility(View.GONE);
            refuseTv.setVisibility(View.GONE);
            downTv.setVisibility(View.GONE);
        }

        //0:面向C端,1：企业内部(B端),2:都行
        if(vm.data.liveClient == 0){
            customerTv.setVisibility(View.VISIBLE);
            enterpriseTv.setVisibility(View.GONE);
        }else if(vm.data.liveClient == 1){
            customerTv.setVisibility(View.GONE);
            enterpriseTv.setVisibility(View.VISIBLE);
        }else if(vm.data.liveClient == 2){
            customerTv.setVisibility(View.VISIBLE);
            enterpriseTv.setVisibility(View.VISIBLE);
        }else {
            customerTv.setVisibility(View.GONE);
            enterpriseTv.setVisibility(View.GONE);
        }

        //设置图片圆角
        if(layout.getVisibility() == View.VISIBLE) {
            imageView.setCornerRadius(DisplayUtils.dp2px(5.0F), 0, 0, 0);
        }else {
            imageView.setCornerRadius(DisplayUtils.dp2px(5.0F), 0, DisplayUtils.dp2px(5.0F), 0);
        }

        //点击
        more.setOnClickListener((v)->showManageDialog(vm,v));
        //详情
        holder.getView(R.id.rl_live_cell_manage_center_total).setOnClickListener(v -> onItemClick(vm,holder,v));

    }

    /**
     * 处理管理
     */
    private void showManageDialog(LiveManageCenterVM vm, View v){
        // The callback captures this row's VM, so onManageResult updates the listed item rather
        // than the VM the dialog reports back.
        final LiveManageDialog dialog = new LiveManageDialog(mContext,(centerVM,type)->onManageResult(vm,centerVM,type));
        dialog.bindCenterVM(vm);
        DialogUtils.showDialog(mContext, dialog);
    }

    /**
     * type 0 copies only onStatus back onto the listed item, type 1 removes it by identity, and
     * other types change nothing. Both changes redraw every row.
     */
    private void onManageResult(LiveManageCenterVM vm, LiveManageCenterVM centerVM, int type){
        if(type == 0){
            vm.data.onStatus = centerVM.data.onStatus;
            notifyDataSetChanged();
        } else if(type == 1){
            //删除
            getData().remove(vm);
            notifyDataSetChanged();
        }
    }


    /**
     * 处理Item点击事件
     */
    private void onItemClick(LiveManageCenterVM vm, @NonNull BaseViewHolder holder,View v){
        // Preview taps log the poster event with the current adapter position, then open the
        // poster screen in mode 1. All other types open the replay screen with the id and review
        // status.
        if(vm.data.type == 2){
            //预告生成海报跳转
            generatePoster(vm.data.name,vm.data.id,holder.getAdapterPosition());
            LiveCenterPosterActivity.onStartActivity(mContext, vm.data,1);
        }else {
            //回放跳转
            LiveRePlayActivity.startActivity(mContext,vm.data.id,vm.data.reviewStatus);
        }
    }

    //打点--直播海报
    public void generatePoster(String title, String mediaid, int id) {
        // The id key holds the caller's int as a string, which is the row position when called
        // from onItemClick, while mediaid holds the live's own id.
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("mediaid", mediaid);
        params.put("id", id + "");
        EventTracker.track("LiveGeneratePoster", params);

    }
}
