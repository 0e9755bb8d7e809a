/*
 * Video cover card: setInfo takes a VideoModel and loads its cover URL into the image view, and
 * tapping the cover starts PLVideoTextureActivity with the model's video path. The model is kept
 * between these two calls, so a tap is ignored until setInfo has stored one.
 */
package com.torrerel.zcqapp.jobdetails.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.jobdetails.model.VideoModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.videos.ui.PLVideoTextureActivity;

/**
 * @function：视频的封面
 */
public class PostMessageCardview extends BaseCardView implements View.OnClickListener {

    private ImageView coverImageView;
    private VideoModel videoModel;


    public PostMessageCardview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PostMessageCardview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostMessageCardview(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        coverImageView = (ImageView) findView(R.id.left_image_view);
        coverImageView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_video_layout;
    }

    /**
     * Fixes the inner view width at 85 dp, converted to pixels.
     */
    public void setInnerWidth() {
        setInnerViewForRecyclerViewWidth(DensityUtils.dp2px(85f));
    }

    @Override
    public void setInfo(Object mData) {
        // Data that is not a VideoModel is ignored, leaving any earlier model and cover in place.
        if (mData instanceof VideoModel) {
            videoModel = (VideoModel) mData;
            if (videoModel == null) {
                return;
            }
            ImageLoader2.loadUrl(coverImageView, videoModel.getVideoCover());
        }
    }


    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) return;
        if (v == coverImageView) {
            if (videoModel != null) {
                Intent intent = new Intent(getBaseActivity(), PLVideoTextureActivity.class);
                // The cover is only the preview; the player receives the separate video path, with
                // the mediaCodec and liveStreaming extras both passed as 0.
                intent.putExtra("videoPath", videoModel.getVideo());
                intent.putExtra("mediaCodec", 0);
                intent.putExtra("liveStreaming", 0);
                getBaseActivity().startActivity(intent);
            }

        }
    }
}
