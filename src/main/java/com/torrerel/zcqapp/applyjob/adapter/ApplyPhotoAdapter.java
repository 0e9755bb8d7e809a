/*
 * Shows a list of photo paths or URLs as image cells, each loaded with Glide into the ImageView
 * that its holder looks up once. The constructor routes its list through setPhotos. RecyclerView's
 * create and bind callbacks hand off to the public createPhotoHolder and bindPhoto helpers.
 */
package com.torrerel.zcqapp.applyjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrerel.zcqapp.R;

import java.util.ArrayList;

public class ApplyPhotoAdapter extends RecyclerView.Adapter<ApplyPhotoAdapter.PhotoViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> photos = new ArrayList<>();
    
    public ApplyPhotoAdapter(Context context, ArrayList<String> photos) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.setPhotos(photos);
    }


    /**
     * A null list becomes an empty one, so getItemCount returns 0 instead of failing. The given
     * list is kept by reference, and nothing here refreshes the RecyclerView.
     */
    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos == null ? new ArrayList<String>() : photos;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        bindPhoto(holder,position);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoHolder(parent,viewType);
    }

    public PhotoViewHolder createPhotoHolder(ViewGroup parent, int viewType) {
        // The cell is inflated against the parent but not attached, so the parent's layout params
        // apply and RecyclerView can attach it itself.
        View itemView = inflater.inflate(R.layout.cellview_show, parent, false);
        return new PhotoViewHolder(itemView);
    }

    /**
     * The image is centre-cropped, with a placeholder while it loads and a broken-image drawable
     * on failure. thumbnail(0.1f) first shows a tenth-size version of the same source. pos must
     * index the current list.
     */
    public void bindPhoto(PhotoViewHolder holder, final int pos) {
        RequestOptions options = new RequestOptions();
        options.centerCrop().placeholder(R.drawable.__picker_ic_photo_black_48dp).error(R.drawable.__picker_ic_broken_image_black_48dp);
        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(ApplyPhotoAdapter.this.photos.get(pos))
                .thumbnail(0.1f)
                .into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return photos.size();
    }
    
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        
        private ImageView imageView;
        
        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_photo);
        }

    }
}
