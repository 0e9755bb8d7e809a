/*
 * Binds one video row per list item: convert casts each item to PostVideoRM, and bindVideo fills
 * the praise count, a pinned marker and the cover image.
 */
package com.torrerel.zcqapp.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.commonbase.util.TextViewUtil;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.addvideo.model.PostVideoRM;
import com.torrerel.zcqapp.base.adapter.BaseBravhAdapter;
import com.torrerel.zcqapp.base.image.ImageLoader2;

/**
 * 描述：主播的视频列表适配器
 */
public class LiveAnchorVideoAdapter extends BaseBravhAdapter {
    /**
     * Holds only the praise view of the most recently bound row; each bind overwrites it.
     */
    TextView mtvPraise;

    public LiveAnchorVideoAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        bindVideo(helper, (PostVideoRM) item);
    }

    /**
     * 绑定视频的数据
     */
    protected void bindVideo(@NonNull BaseViewHolder helper, PostVideoRM item) {
        mtvPraise = helper.getView(R.id.tv_praise_num);
        TextViewUtil.resetTextStyle(mtvPraise);
        // Appending "" turns the count into text, so 7 becomes "7".
        mtvPraise.setText(item.praiseCount + "");

        ImageView imgMove = helper.getView(R.id.tv_top);
        // The pinned marker shows only when topStatus is 1.
        imgMove.setVisibility(item.topStatus == 1 ? View.VISIBLE : View.GONE);

        ImageView imgVideo = helper.getView(R.id.img_video);
        ImageLoader2.loadUrl(mContext, imgVideo, item.cover);
    }
}
