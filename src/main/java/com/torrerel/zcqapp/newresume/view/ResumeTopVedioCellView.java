/*
 * Shows a resume video's cover image and its length, and opens the video player when the cover is
 * tapped. The constructor inflates the layout and wires the click listener once. setData stores
 * the model that the listener reads at tap time, so a tap before setData, or after setData(null),
 * does nothing. Playback uses the local video path when it is non-empty and otherwise the remote
 * URL.
 */
package com.torrerel.zcqapp.newresume.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.newresume.model.ResumeVideoSM;
import com.torrerel.zcqapp.newresume.videorecord.VideoPlayActivity;
import com.torrerel.zcqapp.utils.LogUtils2;

public class ResumeTopVedioCellView extends FrameLayout {

    ImageView coverImage;
    TextView durationText;

    ResumeVideoSM video;

    public ResumeTopVedioCellView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.resume_cellview_top_vedio, this);
        coverImage = findViewById(R.id.topVideoImageView);
        durationText = findViewById(R.id.timeTextView);

        coverImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video == null)
                    return;

                if (!StringUtils2.isEmpty(video.videoPath)) {
                    VideoPlayActivity.startActivity(getContext(), video.id, video.videoPath);
                } else {
                    VideoPlayActivity.startActivity(getContext(), video.id, video.videoUrl);
                }
            }
        });
    }

    public void setData (ResumeVideoSM videoSM) {
        this.video = videoSM;
        // A null model leaves the old cover and text on screen, but taps stop working because
        // video is now null.
        if (this.video == null)
            return;

        ImageLoader2.loadUrl(coverImage, this.video.coverUrl);

        // Whole minutes are not padded and seconds get two digits, e.g. 125 gives "2:05" and 3725
        // gives "62:05".
        durationText.setText(this.video.second / 60 +":"+ String.format("%02d", this.video.second % 60));

        LogUtils2.log("devtag", "ResumeTopVedioCellView=" + getContext());
    }
}
