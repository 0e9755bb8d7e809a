/*
 * Renders a dated post whose first image is the cover of a video, and plays the first video in
 * PLVideoTextureActivity when the cover area is tapped. initViews finds the views inside an
 * included layout plus two divider lines that setFirst toggles. setInfo fills the text and cover
 * from a NewCompanyImageModel, then sets or clears the click handler according to the model's
 * video list.
 */
package com.torrerel.zcqapp.users.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.BaseRelativeLayout;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.users.model.NewCompanyImageModel;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.videos.ui.PLVideoTextureActivity;

import java.util.ArrayList;

/**
 * @function 视频
 */
public class NewVideosCardView extends BaseCardView {

    private TextView timeView;
    private TextView contentView;

    private BaseRelativeLayout videoLayout;
    private ImageView image;

    private NewCompanyImageModel model;
    private View firstLine;
    private View lineNoFirst;

    public NewVideosCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NewVideosCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewVideosCardView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_new_company_videos;
    }

    @Override
    protected void initViews() {
        View view = findView(R.id.view_video_include);
        timeView = view.findViewById(R.id.videos_time_view);
        contentView = view.findViewById(R.id.videos_content_view);

        videoLayout = view.findViewById(R.id.view_videos_layout);

        image = view.findViewById(R.id.left_image_view);

        firstLine = findView(R.id.line);
        lineNoFirst = findView(R.id.line_nofirst);
    }


    @Override
    public void setInfo(Object function) {
        // Anything other than a NewCompanyImageModel, null included, leaves the previous content
        // and click handler in place.
        if (!(function instanceof NewCompanyImageModel)) {
            return;
        }

        model = (NewCompanyImageModel) function;

        timeView.setText(DateUtils.formatTime(model.getCreateAt()));
        //内容
        if (!TextUtils.isEmpty(model.getText())) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(model.getText());
        } else {
            contentView.setVisibility(View.GONE);
        }
        //图片
        ArrayList<String> imageUrls = model.getImage();
        // When there is no image URL, the video area is hidden even if the model has videos; the
        // click handler below is still set on the hidden layout.
        if (imageUrls == null || imageUrls.size() == 0) {
            videoLayout.setVisibility(GONE);
        } else {
            videoLayout.setVisibility(VISIBLE);
            ImageLoader2.loadUrl(image, imageUrls.get(0));
        }

        //视频
        final ArrayList videos = model.getVideo();
        // The handler captures the list held at bind time and plays its first entry. The else
        // branch removes any handler left from an earlier bind, so a card reused for a post
        // without video is not clickable.
        if (videos != null && videos.size() > 0) {
            videoLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getBaseActivity(), PLVideoTextureActivity.class);
                    // The entry is cast to String, and the extras pass 0 for both mediaCodec and
                    // liveStreaming.
                    intent.putExtra("videoPath", (String) videos.get(0));
                    intent.putExtra("mediaCodec", 0);
                    intent.putExtra("liveStreaming", 0);
                    getBaseActivity().startActivity(intent);
                }
            });
        } else {
            videoLayout.setOnClickListener(null);
        }
    }

    /**
     * 是否是第一个
     */
    public void setFirst(boolean first) {
        // Shows exactly one of the two dividers: firstLine for the first card and lineNoFirst for
        // every other card.
        lineNoFirst.setVisibility(first ? GONE : View.VISIBLE);
        firstLine.setVisibility(first ? VISIBLE : View.GONE);
    }
}
