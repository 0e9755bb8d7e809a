/*
 * Turns each AdverEntityModel into a grid cell, with the icon loaded from its image URL through
 * ImageLoader2 and its name as the label. Only image and name are read; desc is not shown here.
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
 * Entry grid of the "mine" tab: one icon and name per operated entry.
 */
public class MineMenuAdapter extends BaseQuickAdapter<AdverEntityModel, BaseViewHolder> {

    public MineMenuAdapter() {
        super(R.layout.mine_item_menu);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AdverEntityModel item) {
        // Loads on every bind, so a reused cell shows the icon of the entry it is bound to now.
        ImageLoader2.loadUrl(mContext, (ImageView) helper.getView(R.id.iv_mine_menu_icon), item.image);
        helper.setText(R.id.tv_mine_menu_name, item.name);
    }
}
