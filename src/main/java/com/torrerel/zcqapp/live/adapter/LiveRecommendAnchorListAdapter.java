/*
 * Lists recommended anchors with avatar, name and a follow button whose text, color and background
 * follow isAtt. Taps on the follow button and on re_follow are only registered as child clicks, so
 * the adapter's child-click listener has to handle them.
 */
package com.torrerel.zcqapp.live.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.live.model.LiveRecommendAnchorRM;

public class LiveRecommendAnchorListAdapter extends BaseQuickAdapter<LiveRecommendAnchorRM, BaseViewHolder> {

    public LiveRecommendAnchorListAdapter() {
        super(R.layout.live_cellview_myfollow);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveRecommendAnchorRM item) {
        bindAnchor(helper, item);
    }

    protected void bindAnchor(@NonNull BaseViewHolder helper, LiveRecommendAnchorRM item) {
        ImageView ivHeader = helper.getView(R.id.iv_live_cell_myfollow_header);
        TextView tvName = helper.getView(R.id.tv_live_cell_myfollow_name);
        TextView tvFollow = helper.getView(R.id.tv_live_cell_myfollow_follow);
        // Followed anchors show 已关注 in black with a gray outline; the others show 关注 in the theme
        // color with a green outline.
        if (item.isAtt){
            tvFollow.setText("已关注");
            tvFollow.setTextColor(ContextCompat.getColor(mContext,R.color.customer_text_black_color));
            tvFollow.setBackgroundResource(R.drawable.gray2_line_100_1);
        }else {
            tvFollow.setText("关注");
            tvFollow.setBackgroundResource(R.drawable.green_line_100);
            tvFollow.setTextColor(ContextCompat.getColor(mContext,R.color.customer_them_color));
        }

        // The avatar loads with icon_photo_image_fail as the failure image and an empty
        // transformation array.
        ImageLoader2.loadUrl(mContext,ivHeader,item.avatar,R.drawable.icon_photo_image_fail, new Transformation[0]);
        tvName.setText(item.name);
        helper.addOnClickListener(R.id.tv_live_cell_myfollow_follow);
        helper.addOnClickListener(R.id.re_follow);
    }
}
