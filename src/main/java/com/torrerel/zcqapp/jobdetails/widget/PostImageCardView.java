/*
 * Thumbnail card for one image path: setInfo loads the path into the image view, and tapping the
 * image opens SelectImageActivity with that path to show it large.
 */
package com.torrerel.zcqapp.jobdetails.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.chitchat.ui.SelectImageActivity;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;

/**
 * @function：图文
 */
public class PostImageCardView extends BaseCardView implements View.OnClickListener {


    private ImageView imageView;
    private String imagePath;

    public PostImageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PostImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostImageCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        imageView = (ImageView) findView(R.id.post_image);
        imageView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_post_message_image_layout;
    }

    /**
     * Sets the inner view width to 85 dp, turned into pixels by DensityUtils.
     */
    public void setInnerWidth() {
        setInnerViewForRecyclerViewWidth(DensityUtils.dp2px(85f));
    }

    @Override
    public void setInfo(Object o) {
        // The cast expects a String and throws ClassCastException for other types; null and empty
        // paths skip loading.
        imagePath = (String) o;

        if (!TextUtils.isEmpty(imagePath)) {
            ImageLoader2.loadUrl(imageView, imagePath);
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) return;
        if (v == imageView) {
            // With no path there is nothing to open. The path goes under the extra key "PICPATH".
            if (!TextUtils.isEmpty(imagePath)) {
                //选项图片大图显示
                Intent intent = new Intent(getBaseActivity(), SelectImageActivity.class);
                intent.putExtra("PICPATH", imagePath);
                getBaseActivity().startActivity(intent);
            }

        }
    }
}
