/*
 * A card cell that shows the cover image of a resume video and plays the video when any part of
 * the card is tapped. initViews binds the image and attaches the click listener to the inner view.
 * setInfo stores the bound ResumeCellVM and loads the cover. The listener reads that stored model
 * when tapped, preferring the local video path over the remote URL. getInnerViewForRecyclerView
 * hands the content view to a RecyclerView sized to its content.
 */
package com.torrerel.zcqapp.newresume.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.newresume.videorecord.VideoPlayActivity;
import com.torrerel.zcqapp.newresume.viewmodel.ResumeCellVM;

public class ResumeVideoCellView extends BaseCardView {
    ImageView coverImage;

    ResumeCellVM cellVM;

    public ResumeVideoCellView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        coverImage = (ImageView) findView(R.id.showImageView);
        getInnerView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the model stored by setInfo, so a cell bound without a video ignores taps.
                if (cellVM.videoSM == null)
                    return;

                if (!StringUtils2.isEmpty(cellVM.videoSM.videoPath)) {
                    VideoPlayActivity.startActivity(getContext(), cellVM.videoSM.id, cellVM.videoSM.videoPath);
                } else {
                    VideoPlayActivity.startActivity(getContext(), cellVM.videoSM.id, cellVM.videoSM.videoUrl);
                }
            }
        });
    }

    @Override
    public void setInfo(Object info) {
        // info must be a ResumeCellVM; any other type throws ClassCastException.
        cellVM = (ResumeCellVM) info;

        if (cellVM.videoSM == null)
            return;

        // Without a video the earlier cover image stays in place.
        ImageLoader2.loadUrl(coverImage, cellVM.videoSM.coverUrl);
    }

    @Override
    public View getInnerViewForRecyclerView() {
        // Wrap-content in both directions makes the card take its content size inside the
        // RecyclerView.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        return contentView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.resume_cellview_video;
    }
}
