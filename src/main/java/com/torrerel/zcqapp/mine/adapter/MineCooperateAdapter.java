/*
 * Fills each cooperation card from an AdverEntityModel: the image is loaded from its image URL
 * through ImageLoader2, and name and desc are set as text.
 */
package com.torrerel.zcqapp.mine.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.users.model.AdverEntityModel;

/**
 * Two-column "cooperation" cards of the "mine" tab: picture, name and a line of description.
 */
public class MineCooperateAdapter extends BaseQuickAdapter<AdverEntityModel, BaseViewHolder> {

    public MineCooperateAdapter() {
        super(R.layout.mine_item_cooperate);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AdverEntityModel item) {
        // The image is loaded on every bind, so a recycled card fetches the picture of each new
        // entry it shows.
        ImageLoader2.loadUrl(mContext, (ImageView) helper.getView(R.id.iv_mine_cooperate_image), item.image);
        helper.setText(R.id.tv_mine_cooperate_name, item.name)
                .setText(R.id.tv_mine_cooperate_desc, item.desc);
    }
}
