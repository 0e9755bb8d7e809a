/*
 * Shows the caller's list of photo paths in a RecyclerView and, while there is room, one extra
 * cell that adds more. The adapter reads the list it was given, so the caller changes that list
 * and then notifies the adapter. Both kinds of cell share one layout and one holder and differ
 * only in the image bound.
 */
package com.torrerel.zcqapp.ranking.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torrerel.zcqapp.R;

import java.util.ArrayList;

/**
 * The photos picked for a form, in a grid, and after them (while fewer than MAX are picked) the
 * cell that adds more: its view type is 1.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoHolder> {
    public static final int MAX = 9;
    private static final int TYPE_ADD = 1;

    private final Context context;
    private final ArrayList<String> photos;

    public PhotoGridAdapter(Context context, ArrayList<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell is the position just past the last photo. With MAX photos the count stops
        // before it, so that position never shows.
        return position == photos.size() ? TYPE_ADD : 0;
    }

    @Override
    public int getItemCount() {
        // With 3 photos the count is 4, the add cell last; with 9 photos it is 9 and there is no
        // add cell.
        return photos.size() < MAX ? photos.size() + 1 : photos.size();
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.cellview_show, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.photoView.setImageResource(R.drawable.ic_beginner_add_post);
        } else {
            Glide.with(context).load(photos.get(position)).into(holder.photoView);
        }
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView photoView;

        PhotoHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
        }
    }
}
