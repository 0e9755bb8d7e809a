/*
 * Binds live-stream cards for a two-column staggered grid. For each item, bindLiveItem sets
 * margins by span index, sizes the cover from a fixed column width, and loads the cover and avatar
 * images. It then switches between the live and replay badges by item type and fills the title,
 * anchor name and viewer count. The view fields are reassigned on every bind and so hold only the
 * views of the row bound last. adjustCoverHeight reads coverImage, so it must run after that field
 * is set.
 */
package com.torrerel.zcqapp.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.adapter.BaseBravhAdapter;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.live.model.LivePortletListRM;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.DensityUtils;

import java.util.List;

public class LivePortletAdapter extends BaseBravhAdapter<LivePortletListRM.LiveListRM, BaseViewHolder> {

    private LinearLayout liveLayout;
    private LinearLayout bottomLayout;
    private ImageView redPacketImage;
    private ImageView coverImage;
    private TextView contentText;
    private ImageView headImage;
    private TextView nameText;
    private TextView numText;
    private RelativeLayout itemRoot;
    private TextView liveTag;
    private ImageView liveIcon;
    /**
     * Computed once when the class loads: screen width minus 18dp, halved. For example, a 1080px
     * screen at density 3 gives (1080 - 54) / 2 = 513px.
     */
    private static int itemWidth = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(18.0F))/2;


    public LivePortletAdapter(int layoutResId, @Nullable List<LivePortletListRM.LiveListRM> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LivePortletListRM.LiveListRM item) {
        bindLiveItem(helper,item);
    }
    /**
     * 绑定直播项
     */
    protected void bindLiveItem(@NonNull BaseViewHolder helper, LivePortletListRM.LiveListRM item) {

        RelativeLayout llContent = helper.getView(R.id.zongLayout);
        // The cast needs zongLayout to be the item's root view, whose params are
        // RecyclerView.LayoutParams.
        RecyclerView.LayoutParams paramsContent = (RecyclerView.LayoutParams) llContent.getLayoutParams();
        paramsContent.topMargin =  DensityUtils.dp2px(5.0F);
        int staggeredPosition = 0;
        // If the layout manager is not staggered, the cast throws, the exception is printed, and
        // the span index stays 0, so the card gets left-column margins.
        try {

            StaggeredGridLayoutManager.LayoutParams staggeredLayoutParams = (StaggeredGridLayoutManager.LayoutParams) helper.itemView.getLayoutParams();
            staggeredPosition = staggeredLayoutParams.getSpanIndex();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //判断是左边还是右边
        if ( staggeredPosition % 2 != 0){
            paramsContent.leftMargin =  DensityUtils.dp2px(5.0F);
            paramsContent.rightMargin =  DensityUtils.dp2px(0.0F);
        }else {
            paramsContent.leftMargin =  DensityUtils.dp2px(5.0F);
            paramsContent.rightMargin =  DensityUtils.dp2px(5.0F);
        }
        coverImage =  helper.getView(R.id.showImageView);
        liveLayout = helper.getView(R.id.liveLayout);
        redPacketImage = helper.getView(R.id.redPacketImageView);

        liveLayout.setVisibility(View.VISIBLE);
        liveIcon = helper.getView(R.id.iv_live_icon);
        liveTag = helper.getView(R.id.tv_live_tag);
        itemRoot = helper.getView(R.id.rl_live_item);

        // Must follow the coverImage assignment above, since adjustCoverHeight works on that
        // field.
        adjustCoverHeight();

        ImageLoader2.loadUrl(mContext,coverImage, item.getCover());
        ImageLoader2.loadResource(mContext, R.drawable.live_gif,liveIcon);
        ImageView ivReplayIcon = helper.getView(R.id.iv_replay_icon);
        // Type 0 means live, with the animated icon and 直播中; every other type shows the replay
        // icon and 回放.
        if (item.getType() == 0){
            liveIcon.setVisibility(View.VISIBLE);
            ivReplayIcon.setVisibility(View.GONE);
            liveTag.setText("直播中");
        }else {
            liveIcon.setVisibility(View.GONE);
            ivReplayIcon.setVisibility(View.VISIBLE);
            liveTag.setText("回放");
        }
        if(item.isIsHaveRed()){
            redPacketImage.setVisibility(View.VISIBLE);
        }else {
            redPacketImage.setVisibility(View.GONE);
        }

        bottomLayout = helper.getView(R.id.ll_item_bottom);
        contentText = helper.getView(R.id.contentTextView);
        headImage =  helper.getView(R.id.headImageView);
        nameText =  helper.getView(R.id.nameTextView);
        numText =  helper.getView(R.id.numTextView);

        ImageLoader2.loadUrl(mContext, headImage, item.getAnchorAvatar());

        // Text colors are set again on every bind so recycled views never keep other colors.
        numText.setTextColor(mContext.getResources().getColor(R.color.customer_text_black_color));
        nameText.setTextColor(mContext.getResources().getColor(R.color.customer_text_assist_color));
        contentText.setTextColor(mContext.getResources().getColor(R.color.customer_text_black_color));

        if (!StringUtils2.isEmpty(item.getName())){
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(item.getName());
        }else {
            contentText.setVisibility(View.GONE);
        }
        if (!StringUtils2.isEmpty(item.getAnchorName())){
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(item.getAnchorName());
        }else {
            nameText.setVisibility(View.GONE);
        }

        //底部的观看人数
        ViewUtils.resetView(numText);
        // The viewer count is formatted through DateUtils.formatCount.
        numText.setText(DateUtils.formatCount(item.getSeeNum()));
    }

    private void adjustCoverHeight() {
        RelativeLayout.LayoutParams coverParam = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        // The cover is 1.4 times the column width; with 513px that is (int) 718.2 = 718px.
        coverParam.height = (int) (itemWidth * 1.4);
    }
}
