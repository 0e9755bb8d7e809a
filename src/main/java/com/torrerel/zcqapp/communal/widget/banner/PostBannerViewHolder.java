/*
 * Binds one MediaCoversModel into a banner page from post_info_header_desc_banner. A tag of 2
 * shows the video icon and loads the cover URL instead of the content URL. When isShowTips is true
 * a fixed drawable and the more layout replace the media, and tapping the operate view opens
 * JobWantToKnowPopupWindow for jobId.
 */
package com.torrerel.zcqapp.communal.widget.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zhpan.bannerview.holder.ViewHolder;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.communal.widget.JobWantToKnowPopupWindow;
import com.torrerel.zcqapp.main.model2.MediaCoversModel;

public class PostBannerViewHolder implements View.OnClickListener, ViewHolder<MediaCoversModel> {

    /**
     * Handed to the popup on click; the no-argument constructor leaves it null.
     */
    private String jobId;

    public PostBannerViewHolder() {
    }

    public PostBannerViewHolder(String jobId) {
        this.jobId = jobId;
    }

    @Override
    public void onBind(View view, MediaCoversModel data, int index, int size) {
        Context context = view.getContext();

        ImageView videoIcon = view.findViewById(R.id.iv_video);
        // equals returns false when getTag is null or not the Integer 2, so in those cases the
        // icon is hidden.
        videoIcon.setVisibility(Integer.valueOf(2).equals(data.getTag()) ? View.VISIBLE : View.GONE);

        ImageView imageView = view.findViewById(R.id.iv_image);
        LinearLayout moreLayout = view.findViewById(R.id.ll_banner_more);
        if (data.isShowTips()) {
            imageView.setImageResource(R.drawable.ic_post_info_banner_vague);
            moreLayout.setVisibility(View.VISIBLE);
            View operateView = view.findViewById(R.id.tv_banner_operate);
            // The holder itself is the listener; onClick filters on the operate view's id.
            operateView.setOnClickListener(this);
        } else {
            moreLayout.setVisibility(View.GONE);
            // With tag 2 the cover URL is loaded, for any other tag the content URL is loaded as
            // the image.
            String url = data.getTag() == 2 ? data.getCoverUrl() : data.getContentUrl();
            ImageLoader2.loadUrl(imageView.getContext(), imageView, url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_banner_operate) {
            // The popup's constructor needs a BaseActivity, so from any other context the tap does
            // nothing.
            if (v.getContext() instanceof BaseActivity) {
                new JobWantToKnowPopupWindow((BaseActivity) v.getContext(), jobId).show();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.post_info_header_desc_banner;
    }

}
