/*
 * Card that shows one media item as either an image or a video cover, chosen by the item's tag,
 * and opens a viewer when tapped. setInfo stores the item, and refreshMedia sets which layout is
 * visible, loads the picture and then rebuilds imageUrls from the adapter's whole list. onClick
 * plays the video for the cover. For the image it opens either a multi-image viewer placed at this
 * item or a single-image screen.
 */
package com.torrerel.zcqapp.communal.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.PlayVideoActivity;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.BaseRelativeLayout;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.chitchat.ui.SelectImageActivity;
import com.torrerel.zcqapp.main.model2.MediaCoversModel;
import com.torrerel.zcqapp.users.ui.NewLargeImageActivity;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;

import java.util.ArrayList;

public class PostInfoImageVideoCardview extends BaseCardView implements View.OnClickListener {
    private BaseRelativeLayout videoLayout;
    private RoundedImageView videoCover;
    private BaseRelativeLayout imageLayout;
    private RoundedImageView imagesView;
    private MediaCoversModel mediaData;
    /**
     * Adapter that supplies the sibling items; only the three-argument constructor with an adapter
     * sets it, and without it imageUrls stays null and image taps do nothing.
     */
    private PostInfoImageVideoAdapter provider;
    private ArrayList<MediaCoversModel> mediaList;
    /**
     * Content URLs of every tag-1 item in the adapter's list, in list order.
     */
    private ArrayList<String> imageUrls;


    public PostInfoImageVideoCardview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public PostInfoImageVideoCardview(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PostInfoImageVideoCardview(Context context, PostInfoImageVideoAdapter provider) {
        super(context);
        this.provider = provider;
    }


    @Override
    protected void initViews() {
        videoLayout = this.findView(R.id.view_videos_layout);
        videoCover = this.findView(R.id.left_image_view);
        videoCover.setOnClickListener(this);
        imageLayout = this.findView(R.id.view_image_layout);
        imagesView = this.findView(R.id.left_images_view);
        imagesView.setOnClickListener(this);
    }

    public void setCardInnerWidth() {
        // 96 dp converted to pixels before being handed to the base card.
        setInnerViewForRecyclerViewWidth(DensityUtils.dp2px(96.0F));
    }

    @Override
    public void setInfo(Object itemData) {
        if (itemData instanceof MediaCoversModel) {
            mediaData = (MediaCoversModel) itemData;
            refreshMedia();
        }
    }

    /**
     * 绑定信息展示
     */
    private void refreshMedia() {
        if (mediaData == null) {
            return;
        }
        // Tag 1 shows the image layout with the content URL, tag 2 shows the video layout with the
        // cover URL, and any other tag hides both.
        if (mediaData.getTag() == 1) {
            videoLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrl(imagesView, mediaData.getContentUrl());
        } else if (mediaData.getTag() == 2) {
            videoLayout.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
            ImageLoader2.loadUrl(videoCover, mediaData.getCoverUrl());
        } else {
            videoLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
        }
        getImageListData();
    }

    /**
     * 获取图片list数据
     */
    private void getImageListData() {
        // Rebuilt on every bind so it follows the adapter's current list; a null or empty list
        // leaves it empty rather than null.
        if (provider != null) {
            imageUrls = new ArrayList<>();
            mediaList = provider.getDataList();
            if (mediaList == null || mediaList.size() == 0) {
                return;
            }
            for (int i = 0; i < mediaList.size(); i++) {
                if (mediaList.get(i).getTag() == 1) {
                    imageUrls.add(mediaList.get(i).getContentUrl());
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) return;
        Intent intent = new Intent();
        // Plays the content URL, not the cover URL shown on the card.
        if (view == videoCover && mediaData != null) {
            PlayVideoActivity.startActivity(getBaseActivity(), mediaData.getContentUrl(), true);
        } else if (view == imagesView && mediaData != null && imageUrls != null) {
            // Example: list [image A, video, image B]; tapping B sends IMAGE_POSITION 1 with [A,
            // B]. With one image or none, the single-image screen gets just this URL.
            if (imageUrls.size() >= 2) {
                intent.setClass(getBaseActivity(), NewLargeImageActivity.class);
                intent.putExtra("IMAGE_POSITION", imageUrls.indexOf(mediaData.getContentUrl()));
                intent.putExtra("IMAGE_ARRAY", imageUrls);
            } else {
                intent.setClass(getBaseActivity(), SelectImageActivity.class);
                intent.putExtra("PICPATH", mediaData.getContentUrl());

            }
            getBaseActivity().startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_post_info_image_video_layout;
    }
}
