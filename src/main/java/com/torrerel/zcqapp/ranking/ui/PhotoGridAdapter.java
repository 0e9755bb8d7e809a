package com.torrerel.zcqapp.ranking.ui;

import android.content.Context;
import android.widget.ImageView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.adapter.ApplyPhotoAdapter;

import java.util.ArrayList;

/**
 * The picked photos followed by one "add photo" cell, whose view type is 1; the photos are the
 * caller's list, so a notifyDataSetChanged after changing it shows the change.
 */
public class PhotoGridAdapter extends ApplyPhotoAdapter {
    private final ArrayList<String> photos;

    public PhotoGridAdapter(Context context, ArrayList<String> photos) {
        super(context, photos);
        this.photos = photos;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == photos.size() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            ((ImageView) holder.itemView.findViewById(R.id.iv_photo)).setImageResource(R.drawable.ic_beginner_add_post);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }
}
